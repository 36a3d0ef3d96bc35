/*
 * Holds a log category row: a ConstraintLayout root, exposed both through getRoot and as the
 * layout field, with a nested RecyclerView and a date TextView. inflate loads the row and calls
 * bind. bind finds the RecyclerView and date view by id and fails with a NullPointerException
 * naming the first one absent.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class RecyclerItemLogCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RecyclerView rvItem;

  @NonNull
  public final TextView tvDate;

  private RecyclerItemLogCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull RecyclerView rvItem, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.layout = layout;
    this.rvItem = rvItem;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemLogCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_log_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemLogCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // layout is the root itself, not a looked-up child, so it and getRoot return the same
      // object. The cast runs before any lookup, so a root of another type fails with
      // ClassCastException before any missing id is checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.rv_item;
      RecyclerView rvItem = rootView.findViewById(id);
      if (rvItem == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      return new RecyclerItemLogCategoryBinding((ConstraintLayout) rootView, layout, rvItem, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
