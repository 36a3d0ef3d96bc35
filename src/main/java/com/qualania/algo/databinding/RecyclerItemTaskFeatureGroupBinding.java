/*
 * Binds a layout whose root is itself a RecyclerView, exposed as featureList. With no child to
 * look up, bind fails only on a null root or a root of another type.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class RecyclerItemTaskFeatureGroupBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final RecyclerView featureList;

  private RecyclerItemTaskFeatureGroupBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView featureList) {
    this.rootView = rootView;
    this.featureList = featureList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemTaskFeatureGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because the list is added to it.
    View root = inflater.inflate(R.layout.recycler_item_task_feature_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemTaskFeatureGroupBinding bind(@NonNull View rootView) {
    // A null root is rejected with the message rootView, as there is no resource id to name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException here.
    RecyclerView featureList = (RecyclerView) rootView;

    return new RecyclerItemTaskFeatureGroupBinding((RecyclerView) rootView, featureList);
  }
}
