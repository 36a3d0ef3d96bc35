/*
 * Inflates or wraps the fragment_task_detail_wifi layout and holds a ClearableTextInputEditText, a
 * ProgressBar and a RoundedRecyclerView with the LinearLayout root. inflate builds the tree and
 * passes the root to bind, which looks up the three children in order and throws for the first one
 * absent.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.algo.custom.ClearableTextInputEditText;
import com.qualania.algo.custom.RoundedRecyclerView;

public final class TaskDetailWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearableTextInputEditText ctietSsid;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RoundedRecyclerView rvWifi;

  private TaskDetailWifiBinding(@NonNull LinearLayout rootView,
      @NonNull ClearableTextInputEditText ctietSsid, @NonNull ProgressBar pbLoading,
      @NonNull RoundedRecyclerView rvWifi) {
    this.rootView = rootView;
    this.ctietSsid = ctietSsid;
    this.pbLoading = pbLoading;
    this.rvWifi = rvWifi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskDetailWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned unattached for bind. If attachToParent is true it is added to parent
    // afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_task_detail_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskDetailWifiBinding bind(@NonNull View rootView) {
    // A missing view breaks out to report its resource name.
    int id;
    // id is set before each lookup so that after a break it names the missing child. With
    // pb_loading absent, ctiet_ssid passes and the message reports pb_loading.
    missingId: {
      id = R.id.ctiet_ssid;
      ClearableTextInputEditText ctietSsid = rootView.findViewById(id);
      if (ctietSsid == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_wifi;
      RoundedRecyclerView rvWifi = rootView.findViewById(id);
      if (rvWifi == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new TaskDetailWifiBinding((LinearLayout) rootView, ctietSsid, pbLoading, rvWifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
