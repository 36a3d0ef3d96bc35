/*
 * Holds a CardView list item with two image views (a gradient and an image) and two text views for
 * title and description. There is no inflate method, so the card must be inflated elsewhere and
 * passed to bind. bind looks up the four children by id and builds the holder only when all of
 * them exist.
 */
package com.qualania.algo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class RecyclerItemDiscoverRoutineBinding implements ViewBinding {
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

  private RecyclerItemDiscoverRoutineBinding(@NonNull CardView rootView, @NonNull ImageView ivGradient,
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
  public static RecyclerItemDiscoverRoutineBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run gradient, image, description, title; the first null one breaks out with id still
    // set to it, so only that view is reported.
    missingId: {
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

      // The cast requires the passed view itself to be a CardView.
      return new RecyclerItemDiscoverRoutineBinding((CardView) rootView, ivGradient, ivImage, tvDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
