/*
 * Gives typed access to a LinearLayout with a button, a ScrollView and a log text view. The
 * one-argument inflate delegates to the three-argument form. That form inflates the layout and
 * passes the tree to bind, which resolves the three children or throws for the first one missing.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class TestActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button testButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView logView;

  private TestActivityBinding(@NonNull LinearLayout rootView, @NonNull Button testButton,
      @NonNull ScrollView scrollView, @NonNull TextView logView) {
    this.rootView = rootView;
    this.testButton = testButton;
    this.scrollView = scrollView;
    this.logView = logView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false needs no parent at all: the root gets no layout
    // params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // The button is checked first, then scroll_view, then tv_log. The first absent one ends the
    // lookups and is the only id reported.
    missingId: {
      id = R.id.btn_test;
      Button testButton = rootView.findViewById(id);
      if (testButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_log;
      TextView logView = rootView.findViewById(id);
      if (logView == null) {
        break missingId;
      }

      return new TestActivityBinding((LinearLayout) rootView, testButton, scrollView, logView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
