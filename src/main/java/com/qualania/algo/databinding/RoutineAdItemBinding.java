/*
 * Gives typed access to a card that shows a native ad's text, icon, rating and action button
 * inside a NativeAdView. The card also holds a shimmer loading layout, a failure label and three
 * plain placeholder views. inflate builds the card, and bind resolves all fifteen children,
 * returning a binding only if every one is found. The binding holds references and no state of its
 * own, so it does not choose which of the ad, loading or failure views is visible.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.qualania.algo.R;

public final class RoutineAdItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView advertiserLabel;

  @NonNull
  public final TextView attributionLabel;

  @NonNull
  public final TextView bodyLabel;

  @NonNull
  public final MaterialButton callToActionButton;

  @NonNull
  public final TextView headlineLabel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView priceLabel;

  /**
   * The view under ad_stars must be a RatingBar or a subclass, or the assignment in bind fails
   * with ClassCastException.
   */
  @NonNull
  public final RatingBar starsBar;

  @NonNull
  public final TextView storeLabel;

  @NonNull
  public final NativeAdView nativeAdView;

  /**
   * ShimmerFrameLayout comes from the Facebook shimmer library, and the layout's sfl_loading view
   * must be of that type.
   */
  @NonNull
  public final ShimmerFrameLayout loadingLayout;

  @NonNull
  public final TextView failedLabel;

  /**
   * Typed as plain View, so each placeholder may be any view class in the layout; only its
   * presence is checked.
   */
  @NonNull
  public final View descPlaceholder;

  @NonNull
  public final View iconPlaceholder;

  @NonNull
  public final View titlePlaceholder;

  private RoutineAdItemBinding(@NonNull CardView rootView, @NonNull TextView advertiserLabel,
      @NonNull TextView attributionLabel, @NonNull TextView bodyLabel,
      @NonNull MaterialButton callToActionButton, @NonNull TextView headlineLabel,
      @NonNull ImageView icon, @NonNull TextView priceLabel, @NonNull RatingBar starsBar,
      @NonNull TextView storeLabel, @NonNull NativeAdView nativeAdView,
      @NonNull ShimmerFrameLayout loadingLayout, @NonNull TextView failedLabel,
      @NonNull View descPlaceholder, @NonNull View iconPlaceholder, @NonNull View titlePlaceholder) {
    this.rootView = rootView;
    this.advertiserLabel = advertiserLabel;
    this.attributionLabel = attributionLabel;
    this.bodyLabel = bodyLabel;
    this.callToActionButton = callToActionButton;
    this.headlineLabel = headlineLabel;
    this.icon = icon;
    this.priceLabel = priceLabel;
    this.starsBar = starsBar;
    this.storeLabel = storeLabel;
    this.nativeAdView = nativeAdView;
    this.loadingLayout = loadingLayout;
    this.failedLabel = failedLabel;
    this.descPlaceholder = descPlaceholder;
    this.iconPlaceholder = iconPlaceholder;
    this.titlePlaceholder = titlePlaceholder;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutineAdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent while the card is left detached, unless attachToParent
    // asks for addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_item_routine_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutineAdItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Fifteen lookups run in this fixed order and stop at the first miss. If, say, ad_price and
    // v_title are both absent, only ad_price is reported.
    missingId: {
      id = R.id.ad_advertiser;
      TextView advertiserLabel = rootView.findViewById(id);
      if (advertiserLabel == null) {
        break missingId;
      }

      id = R.id.ad_attribution;
      TextView attributionLabel = rootView.findViewById(id);
      if (attributionLabel == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView bodyLabel = rootView.findViewById(id);
      if (bodyLabel == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      MaterialButton callToActionButton = rootView.findViewById(id);
      if (callToActionButton == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView headlineLabel = rootView.findViewById(id);
      if (headlineLabel == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ad_price;
      TextView priceLabel = rootView.findViewById(id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.ad_stars;
      RatingBar starsBar = rootView.findViewById(id);
      if (starsBar == null) {
        break missingId;
      }

      id = R.id.ad_store;
      TextView storeLabel = rootView.findViewById(id);
      if (storeLabel == null) {
        break missingId;
      }

      // ad_view is looked up from the card root like the rest, so the asset views before it are
      // found wherever they sit in the tree, inside or outside the ad view.
      id = R.id.ad_view;
      NativeAdView nativeAdView = rootView.findViewById(id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.sfl_loading;
      ShimmerFrameLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.tv_failed_load;
      TextView failedLabel = rootView.findViewById(id);
      if (failedLabel == null) {
        break missingId;
      }

      id = R.id.v_desc;
      View descPlaceholder = rootView.findViewById(id);
      if (descPlaceholder == null) {
        break missingId;
      }

      id = R.id.v_icon;
      View iconPlaceholder = rootView.findViewById(id);
      if (iconPlaceholder == null) {
        break missingId;
      }

      id = R.id.v_title;
      View titlePlaceholder = rootView.findViewById(id);
      if (titlePlaceholder == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException even after every child
      // was found.
      return new RoutineAdItemBinding((CardView) rootView, advertiserLabel, attributionLabel,
          bodyLabel, callToActionButton, headlineLabel, icon, priceLabel, starsBar, storeLabel,
          nativeAdView, loadingLayout, failedLabel, descPlaceholder, iconPlaceholder,
          titlePlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
