/*
 * Binds a LinearLayout layout holding a ProgressBar and a RoundedRecyclerView from this app's
 * custom package. inflate builds the layout and hands it to bind. bind checks both children by id
 * and returns a binding holding them and the root, or throws naming the first missing id.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualania.algo.R;
import com.qualania.algo.custom.RoundedRecyclerView;

import androidx.viewbinding.ViewBinding;

public final class TaskDetailAppToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RoundedRecyclerView appNameRecycler;

  private TaskDetailAppToggleBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadingProgress, @NonNull RoundedRecyclerView appNameRecycler) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
    this.appNameRecycler = appNameRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskDetailAppToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_task_detail_app_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated view whether or not it was attached, so attaching first
    // does not change which views are found.
    return bind(root);
  }

  @NonNull
  public static TaskDetailAppToggleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.pb_loading;
      ProgressBar loadingProgress = (ProgressBar) rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.rv_app_name;
      // Any view under rv_app_name that is not a RoundedRecyclerView throws ClassCastException
      // here.
      RoundedRecyclerView appNameRecycler = (RoundedRecyclerView) rootView.findViewById(id);
      if (appNameRecycler == null) {
        break missingId;
      }

      return new TaskDetailAppToggleBinding((LinearLayout) rootView, loadingProgress,
          appNameRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
