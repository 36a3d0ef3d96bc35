/*
 * Inflates or wraps the fragment_task_feature layout and exposes its TabLayout and ViewPager2 with
 * the LinearLayout root. inflate builds the tree and passes the root to bind, which finds
 * tl_feature_group and then vp_feature_group and throws for the first one missing. The two widgets
 * are only stored; no code here connects the tabs to the pager.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.qualania.algo.R;

public final class TaskFeatureFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tlFeatureGroup;

  @NonNull
  public final ViewPager2 vpFeatureGroup;

  private TaskFeatureFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tlFeatureGroup, @NonNull ViewPager2 vpFeatureGroup) {
    this.rootView = rootView;
    this.tlFeatureGroup = tlFeatureGroup;
    this.vpFeatureGroup = vpFeatureGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskFeatureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root for bind. parent must be non-null when
    // attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_task_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskFeatureFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.tl_feature_group;
      TabLayout tlFeatureGroup = rootView.findViewById(id);
      if (tlFeatureGroup == null) {
        break missingId;
      }

      id = R.id.vp_feature_group;
      ViewPager2 vpFeatureGroup = rootView.findViewById(id);
      if (vpFeatureGroup == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new TaskFeatureFragmentBinding((LinearLayout) rootView, tlFeatureGroup, vpFeatureGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
