package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

/**
 * The network-error row of recycler_item_discover_network_error; it has no views of its own to bind.
 */
public final class RecyclerItemDiscoverNetworkErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RecyclerItemDiscoverNetworkErrorBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemDiscoverNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_discover_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemDiscoverNetworkErrorBinding bind(@NonNull View rootView) {
    return new RecyclerItemDiscoverNetworkErrorBinding((LinearLayout) rootView);
  }
}
