/*
 * Holds the location detail layout, which has the same three children as the geofence layout (a
 * pin ImageView, a RoundedMapView and a ProgressBar) under a FrameLayout root. inflate and bind
 * work the same way there as here. inflate loads the layout and attaches it only if asked; bind
 * then looks up pin, map and progress bar by id and fails on the first absent one.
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

public final class FragmentTaskDetailLocationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final RoundedMapView mvMap;

  @NonNull
  public final ProgressBar pbLoading;

  private FragmentTaskDetailLocationBinding(@NonNull FrameLayout rootView,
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
  public static FragmentTaskDetailLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from returning parent in place of the new root; parent still
    // decides the root's layout params.
    View root = inflater.inflate(R.layout.fragment_task_detail_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskDetailLocationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the id that failed.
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

      return new FragmentTaskDetailLocationBinding((FrameLayout) rootView, ivPin, mvMap, pbLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
