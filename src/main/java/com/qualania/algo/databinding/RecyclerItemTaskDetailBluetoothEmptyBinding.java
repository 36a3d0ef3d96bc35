package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

/**
 * Binding of R.layout.recycler_item_task_detail_bluetooth_empty: the placeholder text.
 */
public final class RecyclerItemTaskDetailBluetoothEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionText;

  private RecyclerItemTaskDetailBluetoothEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemTaskDetailBluetoothEmptyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_task_detail_bluetooth_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemTaskDetailBluetoothEmptyBinding bind(@NonNull View rootView) {
    TextView descriptionText = rootView.findViewById(R.id.tv_desc);
    if (descriptionText == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.tv_desc)));
    }
    return new RecyclerItemTaskDetailBluetoothEmptyBinding((ConstraintLayout) rootView, descriptionText);
  }
}
