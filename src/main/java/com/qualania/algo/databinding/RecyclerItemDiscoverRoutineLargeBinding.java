/*
 * Gives typed access to the four children of a large discover routine card: gradient and image
 * views plus title and description text. bind takes a view inflated elsewhere and searches it and
 * its descendants for each id in turn. It either returns a holder over all four views or throws a
 * NullPointerException carrying the resource name of the first one that was not found.
 */
package com.qualania.algo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

/**
 * Same view set as RecyclerItemDiscoverRoutineBinding; it only binds an existing view, since there is no inflate
 * method.
 */
public final class RecyclerItemDiscoverRoutineLargeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivGradient;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private RecyclerItemDiscoverRoutineLargeBinding(@NonNull CardView rootView, @NonNull ImageView ivGradient,
      @NonNull ImageView ivImage, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivGradient = ivGradient;
    this.ivImage = ivImage;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemDiscoverRoutineLargeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id variable is reassigned before each lookup so that the error path after the block
      // knows which view was missing.
      id = R.id.iv_gradient;
      ImageView ivGradient = rootView.findViewById(id);
      if (ivGradient == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast to CardView throws ClassCastException
      // if the passed view is some other type.
      return new RecyclerItemDiscoverRoutineLargeBinding((CardView) rootView, ivGradient, ivImage, tvDesc,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
