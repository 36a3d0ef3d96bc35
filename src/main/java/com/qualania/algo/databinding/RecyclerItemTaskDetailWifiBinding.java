/*
 * Holds a list row with a LinearLayout root and one TextView, tvSsid. inflate loads the row and
 * calls bind. bind looks up tvSsid by id and throws a NullPointerException with the id's resource
 * name when it is absent.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class RecyclerItemTaskDetailWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSsid;

  private RecyclerItemTaskDetailWifiBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSsid) {
    this.rootView = rootView;
    this.tvSsid = tvSsid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemTaskDetailWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_task_detail_wifi, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemTaskDetailWifiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_ssid;
      TextView tvSsid = rootView.findViewById(id);
      if (tvSsid == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; the cast fails otherwise, even with tvSsid present.
      return new RecyclerItemTaskDetailWifiBinding((LinearLayout) rootView, tvSsid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
