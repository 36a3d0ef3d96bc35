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
import com.qualania.algo.custom.RoundedRecyclerView;

/**
 * Binding of R.layout.fragment_task_detail_bluetooth: the paired-device list and its progress bar.
 */
public final class FragmentTaskDetailBluetoothBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedRecyclerView deviceList;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentTaskDetailBluetoothBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedRecyclerView deviceList, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.deviceList = deviceList;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskDetailBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_task_detail_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskDetailBluetoothBinding bind(@NonNull View rootView) {
    int id = R.id.rv_bluetooth;
    RoundedRecyclerView deviceList = rootView.findViewById(id);
    if (deviceList != null) {
      id = R.id.pb_loading;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar != null) {
        return new FragmentTaskDetailBluetoothBinding((LinearLayout) rootView, deviceList, progressBar);
      }
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
