/*
 * Watches Wi-Fi and cellular connectivity and reports connect and disconnect events to an optional
 * Listener. register chooses by API level. On Android P and later it registers two NetworkCallback
 * objects with the ConnectivityManager, one per network request; on earlier versions it registers
 * a BroadcastReceiver for the connectivity-change action. The callbacks and the receiver are
 * created lazily and cached in fields, so unregister hands the platform the same instances that
 * register passed. Before registering, the current state from isConnected seeds two flags that let
 * each callback drop its first onAvailable when that network was already up.
 */
package com.qualania.algo.network;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.qualania.algo.manager.TaskManager;
import com.qualania.algo.util.LogUtilsKt;

import java.util.concurrent.atomic.AtomicBoolean;

public final class NetworkMonitor {
   public static final Companion Companion = new Companion();
   private static final String TAG = NetworkMonitor.class.getSimpleName();
   /**
    * The three handlers start null and are filled on first use by their getters.
    */
   private BroadcastReceiver networkReceiver;
   private ConnectivityManager.NetworkCallback wifiCallback;
   private ConnectivityManager.NetworkCallback cellularCallback;
   private final Context context;
   private final Listener listener;
   /**
    * Stays null when the service lookup does not return a ConnectivityManager; every use checks
    * for that, and then no callbacks are registered and isConnected returns false.
    */
   private ConnectivityManager connectivityManager;
   // Set when the network is already connected at registration, so the first callback is skipped
   private AtomicBoolean isInitialWifiCallback;
   private AtomicBoolean isInitialCellularCallback;

   public NetworkMonitor(Context context, Listener listener) {
      this.context = context;
      this.listener = listener;
      // Looks up the connectivity service by its string key. The instanceof check leaves the field
      // null instead of throwing on an unexpected type.
      Object systemService = context.getSystemService("connectivity");
      connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
      isInitialWifiCallback = new AtomicBoolean(false);
      isInitialCellularCallback = new AtomicBoolean(false);
   }

   /**
    * Builds a monitor without a listener, so events are still received but reported to no one.
    */
   public NetworkMonitor(Context context) {
      this(context, null);
   }

   /**
    * Created once and cached, because unregisterNetworkCallback needs the same object that was
    * registered.
    */
   private final ConnectivityManager.NetworkCallback getCellularCallback() {
      if (cellularCallback == null) {
         cellularCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
               // getAndSet reads and clears the flag in one atomic step. If cellular was already
               // connected at registration, one onAvailable is dropped, and every later call
               // passes through.
               if (isInitialCellularCallback.getAndSet(false)) {
                  return;
               }
               Listener currentListener = NetworkMonitor.this.getListener();
               if (currentListener != null) {
                  currentListener.onCellularConnected();
               }
            }

            // onLost is never filtered by the flag, so a loss reported before any onAvailable
            // still reaches the listener.
            @Override
            public void onLost(Network network) {
               Listener currentListener = NetworkMonitor.this.getListener();
               if (currentListener != null) {
                  currentListener.onCellularDisconnected();
               }
            }
         };
      }
      return cellularCallback;
   }

   private final ConnectivityManager.NetworkCallback getWifiCallback() {
      if (wifiCallback == null) {
         wifiCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
               LogUtilsKt.logD(TAG, "onAvailable = " + isInitialWifiCallback);
               if (isInitialWifiCallback.getAndSet(false)) {
                  return;
               }
               // The SSID comes from TaskManager at the time of the callback, not from the Network
               // argument.
               String connectedSsid = TaskManager.Wifi.INSTANCE.getConnectedSsid(context);
               Listener currentListener = NetworkMonitor.this.getListener();
               if (currentListener != null) {
                  currentListener.onWifiConnected(connectedSsid);
               }
            }

            @Override
            public void onLost(Network network) {
               LogUtilsKt.logD(TAG, "onLost = " + isInitialWifiCallback);
               Listener currentListener = NetworkMonitor.this.getListener();
               if (currentListener != null) {
                  currentListener.onWifiDisconnected();
               }
            }
         };
      }
      return wifiCallback;
   }

   /**
    * Used only on the pre-P path. The receiver is cached so that unregisterReceiver gets the
    * instance that was registered.
    */
   @TargetApi(20)
   private final BroadcastReceiver getNetworkReceiver() {
      if (networkReceiver == null) {
         networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
               // isInitialStickyBroadcast is true for the stored broadcast delivered at
               // registration. The state replayed then is ignored, and only later changes are
               // reported.
               if (intent != null && !isInitialStickyBroadcast()
                       && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                  NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                  if (networkInfo != null) {
                     Listener currentListener = NetworkMonitor.this.getListener();
                     // Type 0 is handled as cellular and type 1 as Wi-Fi, the same pairing
                     // isConnected uses. Any other type is ignored.
                     int type = networkInfo.getType();
                     if (type != 0) {
                        if (type == 1) {
                           if (networkInfo.isConnected()) {
                              String extraInfo = networkInfo.getExtraInfo();
                              // Every double quote is removed from the extra info, so a value
                              // written as "home" with quotes becomes home. A null extra info
                              // passes null to the listener.
                              String ssid = extraInfo == null ? null : extraInfo.replace("\"", "");
                              if (currentListener != null) {
                                 currentListener.onWifiConnected(ssid);
                              }
                           } else {
                              if (currentListener != null) {
                                 currentListener.onWifiDisconnected();
                              }
                           }
                        }
                     } else {
                        if (networkInfo.isConnected()) {
                           if (currentListener != null) {
                              currentListener.onCellularConnected();
                           }
                        } else {
                           if (currentListener != null) {
                              currentListener.onCellularDisconnected();
                           }
                        }
                     }
                  }
               }
            }
         };
      }
      return networkReceiver;
   }

   private final void registerNetworkCallbacks() {
      // The flags are seeded before registering, because registration can deliver onAvailable at
      // once for a network that is already up. That first call must not be reported as a new
      // connection.
      isInitialWifiCallback.set(isConnected(NetworkType.WIFI));
      isInitialCellularCallback.set(isConnected(NetworkType.CELLULAR));
      LogUtilsKt.logD(TAG, "isInitialWifiCallback = " + isInitialWifiCallback);
      LogUtilsKt.logD(TAG, "isInitialCellularCallback = " + isInitialCellularCallback);
      NetworkRequest.Builder wifiRequest = new NetworkRequest.Builder().addTransportType(1);
      ConnectivityManager wifiManager = connectivityManager;
      if (wifiManager != null) {
         wifiManager.registerNetworkCallback(wifiRequest.build(), getWifiCallback());
      }
      // The cellular request adds a capability on top of the transport type, so the cellular
      // callback fires only for networks that also carry that capability.
      NetworkRequest.Builder cellularRequest = new NetworkRequest.Builder().addTransportType(0).addCapability(12);
      ConnectivityManager cellularManager = connectivityManager;
      if (cellularManager != null) {
         cellularManager.registerNetworkCallback(cellularRequest.build(), getCellularCallback());
      }
   }

   @TargetApi(20)
   private final void registerNetworkReceiver() {
      // The filter matches only the connectivity-change action, which onReceive checks again.
      context.registerReceiver(getNetworkReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
   }

   public final Listener getListener() {
      return listener;
   }

   /**
    * Looks only at the active network, so a link that exists but is not active reports false. On P
    * and later the answer comes from the active network's transports; earlier it comes from the
    * active NetworkInfo's type and its isConnected. Any path that finds no manager, no active
    * network or no matching transport falls through to false.
    */
   public final boolean isConnected(NetworkType networkType) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         ConnectivityManager manager = connectivityManager;
         if (manager != null) {
            if (manager.getActiveNetwork() != null) {
               NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
               switch (networkType) {
                  case WIFI:
                     if (networkCapabilities != null && networkCapabilities.hasTransport(1)) {
                        return true;
                     }
                     if (networkCapabilities != null && networkCapabilities.hasTransport(0)) {
                        return false;
                     }
                     break;
                  case CELLULAR:
                     if (networkCapabilities != null && networkCapabilities.hasTransport(0)) {
                        return true;
                     }
                     if (networkCapabilities != null && networkCapabilities.hasTransport(1)) {
                        return false;
                     }
                     break;
                  default:
                     break;
               }
            }
         }
      } else {
         ConnectivityManager manager = connectivityManager;
         if (manager != null) {
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
               switch (networkType) {
                  case WIFI:
                     if (activeNetworkInfo.getType() == 1) {
                        return activeNetworkInfo.isConnected();
                     }
                     break;
                  case CELLULAR:
                     if (activeNetworkInfo.getType() == 0) {
                        return activeNetworkInfo.isConnected();
                     }
                     break;
                  default:
                     break;
               }
            }
         }
      }
      return false;
   }

   /**
    * The API level decides which of the two mechanisms is used, and unregister makes the same
    * check so that both sides match.
    */
   public final void register() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         registerNetworkCallbacks();
      } else {
         registerNetworkReceiver();
      }
   }

   /**
    * Tears down the mechanism that register chose, passing back the cached callback or receiver
    * instances.
    */
   public final void unregister() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         ConnectivityManager wifiManager = connectivityManager;
         if (wifiManager != null) {
            wifiManager.unregisterNetworkCallback(getWifiCallback());
         }
         ConnectivityManager cellularManager = connectivityManager;
         if (cellularManager != null) {
            cellularManager.unregisterNetworkCallback(getCellularCallback());
         }
      } else {
         context.unregisterReceiver(getNetworkReceiver());
      }
   }

   /**
    * Selects which transport isConnected checks.
    */
   public enum NetworkType {
      WIFI,
      CELLULAR
   }

   /**
    * onWifiConnected receives the SSID, which is null when the broadcast carries no extra info.
    */
   public interface Listener {
      void onWifiConnected(String ssid);

      void onWifiDisconnected();

      void onCellularConnected();

      void onCellularDisconnected();
   }

   /**
    * Has no members; its only instance is the static Companion field.
    */
   public static final class Companion {
      private Companion() {
      }
   }
}
