/*
 * Holds the geofence detail layout, a FrameLayout root with a pin ImageView, a RoundedMapView and
 * a loading ProgressBar. inflate loads the layout and hands it to bind. bind finds the three
 * children by id (pin first, then map, then progress bar) and throws a NullPointerException naming
 * the first absent one.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.algo.custom.RoundedMapView;

public final class FragmentTaskDetailGeofenceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final RoundedMapView mvMap;

  @NonNull
  public final ProgressBar pbLoading;

  private FragmentTaskDetailGeofenceBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivPin, @NonNull RoundedMapView mvMap, @NonNull ProgressBar pbLoading) {
    this.rootView = rootView;
    this.ivPin = ivPin;
    this.mvMap = mvMap;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskDetailGeofenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching, when asked,
    // happens through addView below.
    View root = inflater.inflate(R.layout.fragment_task_detail_geofence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskDetailGeofenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_pin;
      ImageView ivPin = rootView.findViewById(id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.mv_map;
      RoundedMapView mvMap = rootView.findViewById(id);
      if (mvMap == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      // Reached only after all three lookups return non-null; rootView itself must be a
      // FrameLayout or the cast fails.
      return new FragmentTaskDetailGeofenceBinding((FrameLayout) rootView, ivPin, mvMap, pbLoading);
    }
    // getResourceName gives the full name of the failing id, so the message points to a layout
    // entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
