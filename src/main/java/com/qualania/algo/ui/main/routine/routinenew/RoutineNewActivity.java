package com.qualania.algo.ui.main.routine.routinenew;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.qualania.algo.R;
import com.qualania.algo.custom.DebouncedClickListener;
import com.qualania.algo.custom.ScrollStateListener;
import com.qualania.algo.custom.SelectableAdapter;
import com.qualania.algo.databinding.ActivityRoutineNewBinding;
import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.model.routine.RoutineItem;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.ui.base.NfcReaderActivity;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.more.purchase.PurchaseActivity;
import com.qualania.algo.ui.main.routine.routinenew.adapter.RoutineTaskAdapter;
import com.qualania.algo.ui.main.routine.routinenew.dialog.RoutineTitleDialog;
import com.qualania.algo.ui.main.routine.routinenew.tasksheet.TaskSheetFragment;
import com.qualania.algo.util.AppUtils;
import com.qualania.algo.util.PermissionUtils;
import com.qualania.algo.util.Utils;

import e.c.a.a.a.b.l;

import g.v.d.k;
import g.v.d.u;

/**
 * Screen for building or editing a routine. It switches between two presenter view types: NEW for
 * adding tasks and EDIT_MODE for selecting tasks to delete. Whether an interstitial ad is shown
 * before finishing depends on the edition reported by the billing query.
 */
public final class RoutineNewActivity extends NfcReaderActivity implements RoutineNewView, RoutineTaskAdapter.OnTaskClickListener, RoutineTaskAdapter.OnTaskLongClickListener, InAppBillingManager.OnQueryListener {

  public static final Companion Companion = new Companion(/* marker= */ null);
  private static final String TAG = RoutineNewActivity.class.getSimpleName();
  /**
   * initContent reads a restored RoutineItem from savedInstanceState under this key. It only does
   * so when no routine item extra came with the intent.
   */
  private static final String ROUTINE_ITEM_KEY = "routine_item_new";

  public RoutineTaskListView adapterView;
  public RoutinePresenterContract presenter;
  private h.a.b.m.a scope;
  private ActivityRoutineNewBinding binding;
  private l adapter;
  private String titleText;
  private InterstitialAd interstitialAd;

  public static final String getRoutineItemKey() {
    return ROUTINE_ITEM_KEY;
  }

  /**
   * The listener is registered under the simple class name, and onDestroy unregisters with the
   * same string, so both keys must stay identical. The query result arrives in
   * onInAppBillingQueried, which decides whether an ad is loaded.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    InAppBillingManager manager = InAppBillingManager.INSTANCE;
    String simpleName = RoutineNewActivity.class.getSimpleName();
    k.f(simpleName, "this::class.java.simpleName");
    manager.registerQueryListener(simpleName, this);
    manager.queryInAppPurchases();
  }

  /**
   * Teardown is gated on isFinishing, so a pause from backgrounding or a configuration change
   * keeps the presenter and scope alive. Only a pause that ends the activity closes the presenter
   * and releases the scope.
   */
  @Override
  protected void onPause() {
    l lVar = adapter;
    if (lVar != null) {
      lVar.c();
    }
    if (isFinishing()) {
      getPresenter().close();
      h.a.b.m.a aVar = scope;
      if (aVar != null) {
        aVar.b();
      }
    }
    super.onPause();
  }

  /**
   * Dropping the ad reference comes before unregistering, and the unregister key must match the
   * one used in onCreate.
   */
  @Override
  protected void onDestroy() {
    clearInterstitialAd();
    InAppBillingManager manager = InAppBillingManager.INSTANCE;
    String simpleName = RoutineNewActivity.class.getSimpleName();
    k.f(simpleName, "this::class.java.simpleName");
    manager.unregisterQueryListener(simpleName);
    super.onDestroy();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    k.g(outState, "outState");
    super.onSaveInstanceState(outState);
    // The presenter writes its state after super, into the same bundle that initContent later
    // reads on recreation.
    getPresenter().saveInstanceState(outState);
  }

  /**
   * The toolbar home button goes through onBackPressed, so it behaves like system back: in
   * EDIT_MODE it returns to NEW instead of closing. It returns true whenever home was handled
   * here.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    k.g(item, "item");
    boolean z = true;
    if (item.getItemId() != android.R.id.home) {
      z = super.onOptionsItemSelected(item);
    } else {
      onBackPressed();
    }
    return z;
  }

  /**
   * Only NEW lets the activity close. EDIT_MODE drops back to NEW. Any other view type consumes
   * back and does nothing.
   */
  @Override
  public void onBackPressed() {
    switch (getPresenter().getViewType()) {
    case NEW:
      super.onBackPressed();
      break;
    case EDIT_MODE:
      getPresenter().changeViewType(RoutineNewPresenter.ViewType.NEW);
      break;
    default:
      break;
    }
  }

  /**
   * Billing errors are ignored, so any interstitial loaded earlier stays in place.
   */
  @Override
  public void onInAppBillingError(int errorCode) {
  }

  /**
   * When the edition has no interstitial, the reference is cleared so that finishWithIntent
   * finishes straight away.
   */
  @Override
  public void onInAppBillingQueried(InAppBillingManager.EditionType editionType) {
    k.g(editionType, "editionType");
    if (editionType.isInterstitialAdEnabled()) {
      loadInterstitialAd();
    } else {
      clearInterstitialAd();
    }
  }

  @Override
  public void hideUpgradeBanner() {
    // This only redraws the task list.
    getAdapterView().refresh();
  }

  /**
   * Applies the toolbar icon and description, title colour, bottom bar done/cancel visibility, add
   * button icon and tint, and adapter flags for the given mode. Done is visible only in NEW and
   * cancel only in EDIT_MODE.
   */
  @Override
  public void setViewType(RoutineNewPresenter.ViewType viewType) {
    k.g(viewType, "viewType");
    ActivityRoutineNewBinding activityRoutineNewBinding = binding;
    if (activityRoutineNewBinding == null) {
      k.s("binding");
      activityRoutineNewBinding = null;
    }
    MenuItem findItem = activityRoutineNewBinding.bottomAppBar.getMenu().findItem(R.id.action_done);
    ActivityRoutineNewBinding activityRoutineNewBinding3 = binding;
    if (activityRoutineNewBinding3 == null) {
      k.s("binding");
      activityRoutineNewBinding3 = null;
    }
    MenuItem findItem2 = activityRoutineNewBinding3.bottomAppBar.getMenu().findItem(R.id.action_cancel);
    switch (viewType) {
    case NEW: {
      ActionBar r03 = r0();
      if (r03 != null) {
        r03.y(R.drawable.ic_close_24px);
      }
      ActionBar r04 = r0();
      if (r04 != null) {
        r04.x(R.string.common_close);
      }
      ActivityRoutineNewBinding activityRoutineNewBinding8 = binding;
      if (activityRoutineNewBinding8 == null) {
        k.s("binding");
        activityRoutineNewBinding8 = null;
      }
      // This restores the title stored when EDIT_MODE was entered. titleText is null until
      // EDIT_MODE has been entered once, and a TextView given null shows empty text.
      activityRoutineNewBinding8.titleText.setText(titleText);
      ActivityRoutineNewBinding activityRoutineNewBinding9 = binding;
      if (activityRoutineNewBinding9 == null) {
        k.s("binding");
        activityRoutineNewBinding9 = null;
      }
      activityRoutineNewBinding9.titleText.setTextColor(d.h.d.a.c(this, R.color.text_on_surface));
      findItem.setVisible(true);
      findItem2.setVisible(false);
      ActivityRoutineNewBinding activityRoutineNewBinding10 = binding;
      if (activityRoutineNewBinding10 == null) {
        k.s("binding");
        activityRoutineNewBinding10 = null;
      }
      if (activityRoutineNewBinding10.addTaskButton.isShown()) {
        ActivityRoutineNewBinding activityRoutineNewBinding11 = binding;
        if (activityRoutineNewBinding11 == null) {
          k.s("binding");
          activityRoutineNewBinding11 = null;
        }
        // Swap the icon back to "add" once the button has finished hiding
        activityRoutineNewBinding11.addTaskButton.e(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animator) {
          }

          @Override
          public void onAnimationRepeat(Animator animator) {
          }

          @Override
          public void onAnimationCancel(Animator animator) {
          }

          @Override
          public void onAnimationEnd(Animator animator) {
            ActivityRoutineNewBinding activityRoutineNewBinding = binding;
            if (activityRoutineNewBinding == null) {
              k.s("binding");
              activityRoutineNewBinding = null;
            }
            activityRoutineNewBinding.addTaskButton.s(this);
            Drawable icon = d.h.d.a.e(RoutineNewActivity.this, R.drawable.ic_add_24px);
            k.e(icon);
            int tint = d.h.d.a.c(RoutineNewActivity.this, R.color.surface);
            // mutate keeps this tint from spreading to other drawables loaded from the same
            // resource, which share state until mutated. The same applies to the other tinted
            // icons here.
            DrawableCompat.n(icon.mutate(), tint);
            ActivityRoutineNewBinding activityRoutineNewBinding3 = binding;
            if (activityRoutineNewBinding3 == null) {
              k.s("binding");
              activityRoutineNewBinding3 = null;
            }
            activityRoutineNewBinding3.addTaskButton.setImageDrawable(icon);
            ActivityRoutineNewBinding activityRoutineNewBinding4 = binding;
            if (activityRoutineNewBinding4 == null) {
              k.s("binding");
              activityRoutineNewBinding4 = null;
            }
            activityRoutineNewBinding4.addTaskButton.setBackgroundTintList(ColorStateList.valueOf(d.h.d.a.c(RoutineNewActivity.this, R.color.primary)));
            ActivityRoutineNewBinding activityRoutineNewBinding5 = binding;
            if (activityRoutineNewBinding5 == null) {
              k.s("binding");
              activityRoutineNewBinding5 = null;
            }
            activityRoutineNewBinding5.addTaskButton.u();
          }
        });
        ActivityRoutineNewBinding activityRoutineNewBinding12 = binding;
        if (activityRoutineNewBinding12 == null) {
          k.s("binding");
          activityRoutineNewBinding12 = null;
        }
        activityRoutineNewBinding12.addTaskButton.l();
      } else {
        // When the button is not shown, there is nothing to animate, so the add icon and primary
        // tint are applied immediately.
        Drawable icon = d.h.d.a.e(this, R.drawable.ic_add_24px);
        k.e(icon);
        int tint = d.h.d.a.c(this, R.color.surface);
        DrawableCompat.n(icon.mutate(), tint);
        ActivityRoutineNewBinding activityRoutineNewBinding13 = binding;
        if (activityRoutineNewBinding13 == null) {
          k.s("binding");
          activityRoutineNewBinding13 = null;
        }
        activityRoutineNewBinding13.addTaskButton.setImageDrawable(icon);
        ActivityRoutineNewBinding activityRoutineNewBinding14 = binding;
        if (activityRoutineNewBinding14 == null) {
          k.s("binding");
          activityRoutineNewBinding14 = null;
        }
        activityRoutineNewBinding14.addTaskButton.setBackgroundTintList(ColorStateList.valueOf(d.h.d.a.c(this, R.color.primary)));
        ActivityRoutineNewBinding activityRoutineNewBinding15 = binding;
        if (activityRoutineNewBinding15 == null) {
          k.s("binding");
          activityRoutineNewBinding15 = null;
        }
        activityRoutineNewBinding15.addTaskButton.u();
      }
      // Leaving edit mode clears the selection, so no task stays marked once NEW is back.
      l lVar2 = adapter;
      if (lVar2 != null) {
        lVar2.b0(false);
      }
      l lVar3 = adapter;
      if (lVar3 != null) {
        lVar3.a0(false);
      }
      getAdapterView().clearSelection();
      break;
    }
    case EDIT_MODE: {
      // In EDIT_MODE the back arrow and the title are both tinted primary, so the toolbar reads as
      // a selection state.
      int tint = d.h.d.a.c(this, R.color.primary);
      Drawable icon = d.h.d.a.e(this, R.drawable.ic_arrow_back_24px);
      k.e(icon);
      DrawableCompat.n(icon.mutate(), tint);
      ActionBar r0 = r0();
      if (r0 != null) {
        r0.z(icon);
      }
      ActionBar r02 = r0();
      if (r02 != null) {
        r02.x(R.string.common_back);
      }
      ActivityRoutineNewBinding activityRoutineNewBinding4 = binding;
      if (activityRoutineNewBinding4 == null) {
        k.s("binding");
        activityRoutineNewBinding4 = null;
      }
      // The current title is saved before updateTaskCount replaces it with the selected count, so
      // that switching to NEW can put it back.
      titleText = activityRoutineNewBinding4.titleText.getText().toString();
      updateTaskCount();
      ActivityRoutineNewBinding activityRoutineNewBinding5 = binding;
      if (activityRoutineNewBinding5 == null) {
        k.s("binding");
        activityRoutineNewBinding5 = null;
      }
      activityRoutineNewBinding5.titleText.setTextColor(tint);
      findItem.setVisible(false);
      findItem2.setVisible(true);
      ActivityRoutineNewBinding activityRoutineNewBinding6 = binding;
      if (activityRoutineNewBinding6 == null) {
        k.s("binding");
        activityRoutineNewBinding6 = null;
      }
      // Swap the icon to "delete" once the button has finished hiding
      activityRoutineNewBinding6.addTaskButton.e(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
          ActivityRoutineNewBinding activityRoutineNewBinding = binding;
          if (activityRoutineNewBinding == null) {
            k.s("binding");
            activityRoutineNewBinding = null;
          }
          activityRoutineNewBinding.addTaskButton.s(this);
          Drawable deleteIcon = d.h.d.a.e(RoutineNewActivity.this, R.drawable.ic_delete_24);
          k.e(deleteIcon);
          int surfaceColor = d.h.d.a.c(RoutineNewActivity.this, R.color.surface);
          DrawableCompat.n(deleteIcon.mutate(), surfaceColor);
          ActivityRoutineNewBinding activityRoutineNewBinding3 = binding;
          if (activityRoutineNewBinding3 == null) {
            k.s("binding");
            activityRoutineNewBinding3 = null;
          }
          activityRoutineNewBinding3.addTaskButton.setImageDrawable(deleteIcon);
          ActivityRoutineNewBinding activityRoutineNewBinding4 = binding;
          if (activityRoutineNewBinding4 == null) {
            k.s("binding");
            activityRoutineNewBinding4 = null;
          }
          activityRoutineNewBinding4.addTaskButton.setBackgroundTintList(ColorStateList.valueOf(d.h.d.a.c(RoutineNewActivity.this, R.color.red)));
          ActivityRoutineNewBinding activityRoutineNewBinding5 = binding;
          if (activityRoutineNewBinding5 == null) {
            k.s("binding");
            activityRoutineNewBinding5 = null;
          }
          activityRoutineNewBinding5.addTaskButton.u();
        }
      });
      ActivityRoutineNewBinding activityRoutineNewBinding7 = binding;
      if (activityRoutineNewBinding7 == null) {
        k.s("binding");
        activityRoutineNewBinding7 = null;
      }
      activityRoutineNewBinding7.addTaskButton.l();
      l lVar0 = adapter;
      if (lVar0 != null) {
        lVar0.b0(false);
      }
      l lVar = adapter;
      if (lVar == null) {
        break;
      }
      lVar.a0(true);
      break;
    }
    default:
      break;
    }
    // This runs after every branch, because break only leaves the switch. Rows therefore always
    // redraw for the new mode.
    getAdapterView().refresh();
  }

  @Override
  public void showRoutineItem(RoutineItem routineItem) {
    k.g(routineItem, "routineItem");
    ActivityRoutineNewBinding activityRoutineNewBinding = binding;
    if (activityRoutineNewBinding == null) {
      k.s("binding");
      activityRoutineNewBinding = null;
    }
    activityRoutineNewBinding.titleText.setText(routineItem.getTitle());
    getAdapterView().refresh();
  }

  public void setPresenter(RoutinePresenterContract presenterContract) {
    k.g(presenterContract, "<set-?>");
    presenter = presenterContract;
  }

  /**
   * Calling this before setPresenter ends in a NullPointerException from the throw below.
   * initContent sets the presenter early for that reason.
   */
  public RoutinePresenterContract getPresenter() {
    RoutinePresenterContract presenterContract = presenter;
    if (presenterContract != null) {
      return presenterContract;
    }
    k.s("presenter");
    throw null;
  }

  /**
   * With no interstitial held, the result is set and the activity finishes at once. With one held,
   * both happen inside the callback. Either way the caller receives RESULT_OK with this intent.
   */
  @Override
  public void finishWithIntent(final Intent intent) {
    k.g(intent, "intent");
    if (interstitialAd != null) {
      InterstitialAd aVar = interstitialAd;
      k.e(aVar);
      aVar.show(this);
      InterstitialAd aVar2 = interstitialAd;
      k.e(aVar2);
      // Finish only after the interstitial ad has been dismissed
      aVar2.setFullScreenContentCallback(new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
          super.onAdDismissedFullScreenContent();
          setResult(RESULT_OK, intent);
          finish();
        }
      });
      return;
    }
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void notifyItemChanged(int i) {
    getAdapterView().notifyItemChanged(i);
  }

  /**
   * For i > 0 the row at i - 1 is rebound before the insertion is announced. For i == 0 there is
   * no earlier row, so refreshItem(0) runs instead.
   */
  @Override
  public void notifyItemInserted(int i) {
    RoutineTaskListView adapterView = getAdapterView();
    if (i == 0) {
      adapterView.refreshItem(i);
    } else {
      adapterView.notifyItemChanged(i - 1);
    }
    getAdapterView().notifyItemInserted(i);
    ActivityRoutineNewBinding activityRoutineNewBinding = binding;
    if (activityRoutineNewBinding == null) {
      k.s("binding");
      activityRoutineNewBinding = null;
    }
    activityRoutineNewBinding.bottomAppBar.K0();
  }

  /**
   * The confirm button passes the edited title and checkbox state to saveRoutine. The negative
   * button only dismisses the dialog.
   */
  @Override
  public void showTitleDialog(String routineTitle, boolean checked) {
    k.g(routineTitle, "routineTitle");
    RoutineTitleDialog.Builder builder = new RoutineTitleDialog.Builder()
        .setTitle(R.string.dialog_fragment_routine_done_title).setRoutineTitle(routineTitle).setChecked(checked)
        .setPositiveButton(R.string.common_ok, new RoutineTitleDialog.OnConfirmListener() {
          @Override
          public void onConfirm(String title, boolean isChecked) {
            k.g(title, "title");
            getPresenter().saveRoutine(title, isChecked);
          }
        }).setNegativeButton((dialogInterface, i) -> dismissDialog(dialogInterface, i));
    FragmentManager fragmentManager = c0();
    k.f(fragmentManager, "supportFragmentManager");
    builder.show(fragmentManager, RoutineTitleDialog.Companion.getFragmentTag());
  }

  @Override
  public void onError(RoutineVerifyResult verifyErrorCode) {
    k.g(verifyErrorCode, "verifyErrorCode");
    // The message is chosen by the verify result and always uses the long duration.
    showSnackbar(verifyErrorCode.getMessageResId(), true);
  }

  public final RoutineTaskListView getAdapterView() {
    RoutineTaskListView taskListView = adapterView;
    if (taskListView != null) {
      return taskListView;
    }
    k.s("adapterView");
    throw null;
  }

  public final void setAdapterView(RoutineTaskListView adapterView) {
    k.g(adapterView, "<set-?>");
    this.adapterView = adapterView;
  }

  /**
   * adapterView and presenter are both resolved from scope, so scope must exist before them. Both
   * must be set before any code that calls getAdapterView or getPresenter. An existing scope under
   * the same id is handled first, before a new one is created with that id.
   */
  @Override
  protected void initContent(Bundle savedInstanceState) {
    h.a.b.m.a existingScope = h.a.a.a.a.a.a(this).f("routineNewScope");
    if (existingScope != null) {
      existingScope.b();
    }
    scope = h.a.a.a.a.a.a(this).d("routineNewScope", h.a.b.k.b_2.a("routine_new_scope"));
    h.a.b.m.a aVar = scope;
    k.e(aVar);
    setAdapterView((RoutineTaskListView) aVar.f(u.b(RoutineTaskListView.class), null, null));
    h.a.b.m.a aVar2 = scope;
    k.e(aVar2);
    setPresenter((RoutinePresenterContract) aVar2.f(u.b(RoutinePresenterContract.class), null, new g.v.c.a<h.a.b.j.a>() {
      @Override
      public final h.a.b.j.a b() {
        return h.a.b.j.b_2.b(RoutineNewActivity.this);
      }
    }));
    // The binding must be assigned before any later line reads binding.
    ActivityRoutineNewBinding inflate = ActivityRoutineNewBinding.inflate(getLayoutInflater());
    k.f(inflate, "inflate(layoutInflater)");
    binding = inflate;
    ActivityRoutineNewBinding activityRoutineNewBinding = binding;
    if (activityRoutineNewBinding == null) {
      k.s("binding");
      activityRoutineNewBinding = null;
    }
    setContentView(activityRoutineNewBinding.getRoot());
    ActivityRoutineNewBinding activityRoutineNewBinding2 = binding;
    if (activityRoutineNewBinding2 == null) {
      k.s("binding");
      activityRoutineNewBinding2 = null;
    }
    D0(activityRoutineNewBinding2.toolbar);
    ActionBar r0 = r0();
    if (r0 != null) {
      r0.t(true);
    }
    ActionBar r02 = r0();
    if (r02 != null) {
      r02.s(true);
    }
    ActionBar r03 = r0();
    if (r03 != null) {
      r03.v(false);
    }
    // The starting close icon and description match what setViewType applies for NEW.
    ActionBar r04 = r0();
    if (r04 != null) {
      r04.y(R.drawable.ic_close_24px);
    }
    ActionBar r05 = r0();
    if (r05 != null) {
      r05.x(R.string.common_close);
    }
    // The activity itself receives item click, remove and move events from the task list.
    RoutineTaskListView adapterView2 = getAdapterView();
    adapterView2.setOnItemClickListener(this);
    adapterView2.setOnItemRemoveListener(this);
    adapterView2.setOnItemMoveListener(this);
    l lVar = new l();
    adapter = lVar;
    k.e(lVar);
    lVar.b0(false);
    l lVar2 = adapter;
    k.e(lVar2);
    lVar2.Z(true);
    ActivityRoutineNewBinding activityRoutineNewBinding3 = binding;
    if (activityRoutineNewBinding3 == null) {
      k.s("binding");
      activityRoutineNewBinding3 = null;
    }
    RecyclerView recyclerView = activityRoutineNewBinding3.taskList;
    l lVar3 = adapter;
    k.e(lVar3);
    // The cast requires adapterView to be a RoutineTaskAdapter at runtime; otherwise this throws
    // ClassCastException. updateTaskCount relies on the same cast.
    recyclerView.setAdapter(lVar3.i((RoutineTaskAdapter) getAdapterView()));
    ActivityRoutineNewBinding activityRoutineNewBinding4 = binding;
    if (activityRoutineNewBinding4 == null) {
      k.s("binding");
      activityRoutineNewBinding4 = null;
    }
    activityRoutineNewBinding4.taskList.setLayoutManager(new LinearLayoutManager(this));
    ActivityRoutineNewBinding activityRoutineNewBinding5 = binding;
    if (activityRoutineNewBinding5 == null) {
      k.s("binding");
      activityRoutineNewBinding5 = null;
    }
    RecyclerView recyclerView2 = activityRoutineNewBinding5.taskList;
    SimpleItemAnimator itemAnimator = new DefaultItemAnimator() {
      @Override
      public void O(RecyclerView.ViewHolder viewHolder) {
        super.O(viewHolder);
        // Keep the bottom bar visible when the list does not need scrolling
        if (!isScrollable()) {
          ActivityRoutineNewBinding currentBinding = binding;
          if (currentBinding == null) {
            k.s("binding");
            currentBinding = null;
          }
          currentBinding.bottomAppBar.K0();
        }
      }
    };
    itemAnimator.Q(false);
    g.p unit = g.p.a;
    recyclerView2.setItemAnimator(itemAnimator);
    l lVar4 = adapter;
    k.e(lVar4);
    ActivityRoutineNewBinding activityRoutineNewBinding6 = binding;
    if (activityRoutineNewBinding6 == null) {
      k.s("binding");
      activityRoutineNewBinding6 = null;
    }
    lVar4.a(activityRoutineNewBinding6.taskList);
    l lVar5 = adapter;
    k.e(lVar5);
    lVar5.c0(new l.f_2() {
      @Override
      public void a(int i, int i2) {
      }

      @Override
      public void b(int i, int i2) {
      }

      @Override
      public void c(int i) {
      }

      // Of these callbacks, only this one reacts, and it redraws the whole list.
      @Override
      public void i(int i, int i2, boolean z) {
        getAdapterView().refresh();
      }

      @Override
      public void o(int i) {
      }
    });
    ActivityRoutineNewBinding activityRoutineNewBinding7 = binding;
    if (activityRoutineNewBinding7 == null) {
      k.s("binding");
      activityRoutineNewBinding7 = null;
    }
    // The app bar gains 4 dp of elevation over 300 ms when upward scrolling begins, and loses it
    // again at the top. All other scroll states leave it unchanged.
    activityRoutineNewBinding7.taskList.l(new ScrollStateListener() {
      @Override
      public void onScrollStateChanged(ScrollStateListener.ScrollState scrollState) {
        k.g(scrollState, "state");
        switch (scrollState) {
        case SCROLLING_UP_BEGIN: {
          Utils utils = Utils.INSTANCE;
          ActivityRoutineNewBinding currentBinding = binding;
          if (currentBinding == null) {
            k.s("binding");
            currentBinding = null;
          }
          AppBarLayout appBarLayout = currentBinding.appBarLayout;
          k.f(appBarLayout, "binding.appBarLayout");
          utils.animateElevationEnabled(true, appBarLayout, utils.dpToPx(RoutineNewActivity.this, 4.0f), 300L);
          break;
        }
        case TOP: {
          Utils utils = Utils.INSTANCE;
          ActivityRoutineNewBinding currentBinding = binding;
          if (currentBinding == null) {
            k.s("binding");
            currentBinding = null;
          }
          AppBarLayout appBarLayout = currentBinding.appBarLayout;
          k.f(appBarLayout, "binding.appBarLayout");
          utils.animateElevationEnabled(false, appBarLayout, utils.dpToPx(RoutineNewActivity.this, 4.0f), 300L);
          break;
        }
        default:
          break;
        }
      }
    });
    ActivityRoutineNewBinding activityRoutineNewBinding8 = binding;
    if (activityRoutineNewBinding8 == null) {
      k.s("binding");
      activityRoutineNewBinding8 = null;
    }
    // This is posted so it runs after layout has positioned the views. Before layout, getTop and
    // getBottom both return 0 and the padding would be 0.
    activityRoutineNewBinding8.addTaskButton.post(() -> updateBottomPadding(this));
    Drawable addIcon = d.h.d.a.e(this, R.drawable.ic_add_24px);
    k.e(addIcon);
    int white = d.h.d.a.c(this, R.color.white);
    DrawableCompat.n(addIcon.mutate(), white);
    Drawable drawable = addIcon;
    ActivityRoutineNewBinding activityRoutineNewBinding9 = binding;
    if (activityRoutineNewBinding9 == null) {
      k.s("binding");
      activityRoutineNewBinding9 = null;
    }
    activityRoutineNewBinding9.addTaskButton.setImageDrawable(drawable);
    ActivityRoutineNewBinding activityRoutineNewBinding10 = binding;
    if (activityRoutineNewBinding10 == null) {
      k.s("binding");
      activityRoutineNewBinding10 = null;
    }
    // The debounced listener keeps rapid taps from opening several sheets or deleting twice.
    activityRoutineNewBinding10.addTaskButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View view) {
        k.g(view, "v");
        RoutineNewPresenter.ViewType viewType = getPresenter().getViewType();
        switch (viewType) {
        case NEW: {
          RoutineNewActivity activity = RoutineNewActivity.this;
          // An empty routine opens the sheet in TRIGGER mode. Once any task exists, it opens in
          // ALL mode.
          showSheetFromActivity(activity, activity.getAdapterView().isEmpty() ? ViewTypeBaseFragment.ViewType.TRIGGER : ViewTypeBaseFragment.ViewType.ALL);
          break;
        }
        case EDIT_MODE:
          getPresenter().deleteSelectedTasks();
          break;
        default:
          break;
        }
      }
    });
    ActivityRoutineNewBinding activityRoutineNewBinding11 = binding;
    if (activityRoutineNewBinding11 == null) {
      k.s("binding");
      activityRoutineNewBinding11 = null;
    }
    activityRoutineNewBinding11.bottomAppBar.L0(R.menu.menu_routine_new);
    ActivityRoutineNewBinding activityRoutineNewBinding12 = binding;
    if (activityRoutineNewBinding12 == null) {
      k.s("binding");
      activityRoutineNewBinding12 = null;
    }
    activityRoutineNewBinding12.bottomAppBar.setOnMenuItemClickListener(item -> onMenuItemSelected(this, item));
    // Without the view_type extra, nothing here sets the view type, the routine or the title. The
    // extra must be an exact ViewType constant name, or valueOf throws IllegalArgumentException.
    if (getIntent().hasExtra("view_type")) {
      String viewTypeExtra = getIntent().getStringExtra("view_type");
      k.e(viewTypeExtra);
      getPresenter().changeViewType(RoutineNewPresenter.ViewType.valueOf(viewTypeExtra));
      if (getIntent().hasExtra("edit_routine_item") || getIntent().hasExtra("discover_routine_item")) {
        // If both extras are present, edit_routine_item wins over discover_routine_item.
        RoutineItem routineItem = (RoutineItem) getIntent().getParcelableExtra(getIntent().hasExtra("edit_routine_item") ? "edit_routine_item" : "discover_routine_item");
        k.e(routineItem);
        getPresenter().setRoutineItem(routineItem);
      } else {
        // Saved state is consulted only when neither routine extra is present.
        RoutineItem routineItem2 = savedInstanceState == null ? null : (RoutineItem) savedInstanceState.getParcelable(ROUTINE_ITEM_KEY);
        if (routineItem2 != null) {
          getPresenter().setRoutineItem(routineItem2);
        }
        ActivityRoutineNewBinding activityRoutineNewBinding13 = binding;
        if (activityRoutineNewBinding13 == null) {
          k.s("binding");
          activityRoutineNewBinding13 = null;
        }
        // The default title is written after any restored item has been passed to the presenter.
        activityRoutineNewBinding13.titleText.setText(R.string.activity_routine_new_title);
      }
    }
  }

  /**
   * Cancel returns to NEW. Done completes the routine only if validateRoutine passes; both items
   * count as handled even when validation fails. Any other item returns false.
   */
  private static boolean onMenuItemSelected(RoutineNewActivity routineNewActivity, MenuItem menuItem) {
    k.g(routineNewActivity, "this$0");
    int itemId = menuItem.getItemId();
    boolean z = true;
    if (itemId != R.id.action_cancel) {
      if (itemId != R.id.action_done) {
        z = false;
      } else if (routineNewActivity.getPresenter().validateRoutine()) {
        routineNewActivity.getPresenter().completeRoutine();
        return z;
      }
      return z;
    } else {
      routineNewActivity.getPresenter().changeViewType(RoutineNewPresenter.ViewType.NEW);
      return z;
    }
  }

  @Override
  public void onItemClick(View view, int i, TaskItem taskItem) {
    k.g(taskItem, "taskItem");
    switch (getPresenter().getViewType()) {
    case NEW:
      // Non-premium tasks always pass this check. A PREMIUM task passes only when the current
      // edition is also PREMIUM; otherwise the purchase screen opens.
      if (taskItem.getEditionType() != InAppBillingManager.EditionType.PREMIUM || taskItem.getEditionType() == InAppBillingManager.INSTANCE.getCurrentEditionType()) {
        // Missing permissions take priority over details. A permitted task with no detail item
        // does nothing on click.
        if (!PermissionUtils.INSTANCE.hasPermissions(this, taskItem.getNeedTaskPermissions())) {
          showPermissionSheet(i, taskItem);
        } else if (AppUtils.INSTANCE.isContainsDetailTaskItem(taskItem)) {
          showDetailSheet(i, taskItem);
        }
      } else {
        openPurchase();
      }
      break;
    case EDIT_MODE:
      // In EDIT_MODE a click only refreshes the selected count in the title.
      updateTaskCount();
      break;
    default:
      break;
    }
  }

  @Override
  public void onItemLongClick(View view, int i, TaskItem taskItem) {
    k.g(view, "view");
    k.g(taskItem, "taskItem");
    // A long press enters EDIT_MODE only from NEW. In EDIT_MODE it does nothing.
    if (getPresenter().getViewType() == RoutineNewPresenter.ViewType.NEW) {
      getPresenter().changeViewType(RoutineNewPresenter.ViewType.EDIT_MODE);
    }
  }

  private boolean isScrollable() {
    ActivityRoutineNewBinding activityRoutineNewBinding = binding;
    if (activityRoutineNewBinding == null) {
      k.s("binding");
      activityRoutineNewBinding = null;
    }
    int computeVerticalScrollRange = activityRoutineNewBinding.taskList.computeVerticalScrollRange();
    ActivityRoutineNewBinding activityRoutineNewBinding2 = binding;
    if (activityRoutineNewBinding2 == null) {
      k.s("binding");
      activityRoutineNewBinding2 = null;
    }
    // For example, a range of 1200 px against an extent of 900 px is scrollable, while equal
    // values are not.
    return computeVerticalScrollRange > activityRoutineNewBinding2.taskList.computeVerticalScrollExtent();
  }

  /**
   * interstitialAd is assigned only inside this callback. Until the callback runs,
   * finishWithIntent finishes without showing an ad.
   */
  private void loadInterstitialAd() {
    InterstitialAd.load(this, getString(R.string.admob_interstitial_ad_unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
      @Override
      public void onAdLoaded(InterstitialAd ad) {
        k.g(ad, "interstitialAd");
        super.onAdLoaded(ad);
        interstitialAd = ad;
      }
    });
  }

  private void clearInterstitialAd() {
    // After this, finishWithIntent finishes directly without showing an ad.
    interstitialAd = null;
  }

  // Pads the task list so its last item is not covered by the add button
  private static final void updateBottomPadding(RoutineNewActivity routineNewActivity) {
    k.g(routineNewActivity, "this$0");
    ActivityRoutineNewBinding activityRoutineNewBinding = routineNewActivity.binding;
    if (activityRoutineNewBinding == null) {
      k.s("binding");
      activityRoutineNewBinding = null;
    }
    int bottom = activityRoutineNewBinding.getRoot().getBottom();
    ActivityRoutineNewBinding activityRoutineNewBinding3 = routineNewActivity.binding;
    if (activityRoutineNewBinding3 == null) {
      k.s("binding");
      activityRoutineNewBinding3 = null;
    }
    // This is the distance from the button's top to the root's bottom. For example, a root bottom
    // of 1920 px and a button top of 1700 px give 220 px of bottom padding.
    int top = bottom - activityRoutineNewBinding3.addTaskButton.getTop();
    ActivityRoutineNewBinding activityRoutineNewBinding4 = routineNewActivity.binding;
    if (activityRoutineNewBinding4 == null) {
      k.s("binding");
      activityRoutineNewBinding4 = null;
    }
    // Left, top and right padding are forced to 0, replacing any padding set in the layout.
    activityRoutineNewBinding4.taskList.setPadding(0, 0, 0, top);
  }

  private static final void dismissDialog(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }

  /**
   * Details open in EDIT mode for the clicked position and task. All three sheet helpers share one
   * fragment tag.
   */
  private final void showDetailSheet(int i, TaskItem taskItem) {
    TaskSheetFragment.Companion companion = TaskSheetFragment.Companion;
    ViewTypeBaseFragment.ViewType sheetType = ViewTypeBaseFragment.ViewType.EDIT;
    TaskSheetFragment sheet = companion.newInstanceForTask(sheetType, i, taskItem);
    if (sheet.L1()) {
      FragmentManager fragmentManager = c0();
      k.f(fragmentManager, "supportFragmentManager");
      FragmentTransaction transaction = fragmentManager.l();
      k.f(transaction, "beginTransaction()");
      transaction.n(sheet);
      transaction.g();
      sheet = companion.newInstanceForTask(sheetType, i, taskItem);
    }
    sheet.S3(c0(), companion.getFragmentTag());
  }

  /**
   * Static entry point used by the add button's click listener.
   */
  public static final void showSheetFromActivity(final RoutineNewActivity routineNewActivity, ViewTypeBaseFragment.ViewType viewType) {
    routineNewActivity.showSheet(viewType);
  }

  private final void showSheet(ViewTypeBaseFragment.ViewType viewType) {
    TaskSheetFragment.Companion companion = TaskSheetFragment.Companion;
    TaskSheetFragment sheet = companion.newInstance(viewType);
    if (sheet.L1()) {
      FragmentManager fragmentManager = c0();
      k.f(fragmentManager, "supportFragmentManager");
      FragmentTransaction transaction = fragmentManager.l();
      k.f(transaction, "beginTransaction()");
      transaction.n(sheet);
      transaction.g();
      sheet = companion.newInstance(viewType);
    }
    sheet.S3(c0(), companion.getFragmentTag());
  }

  /**
   * Opens the sheet in PERMISSION mode for the clicked task, before its details can be shown.
   */
  private final void showPermissionSheet(int i, TaskItem taskItem) {
    TaskSheetFragment.Companion companion = TaskSheetFragment.Companion;
    ViewTypeBaseFragment.ViewType sheetType = ViewTypeBaseFragment.ViewType.PERMISSION;
    TaskSheetFragment sheet = companion.newInstanceForTask(sheetType, i, taskItem);
    if (sheet.L1()) {
      FragmentManager fragmentManager = c0();
      k.f(fragmentManager, "supportFragmentManager");
      FragmentTransaction transaction = fragmentManager.l();
      k.f(transaction, "beginTransaction()");
      transaction.n(sheet);
      transaction.g();
      sheet = companion.newInstanceForTask(sheetType, i, taskItem);
    }
    sheet.S3(c0(), companion.getFragmentTag());
  }

  private final void openPurchase() {
    startActivity(new Intent(this, PurchaseActivity.class));
  }

  /**
   * The title shows the number of selected tasks, for example "3". The add button gets one call
   * when nothing is selected and another for one or more.
   */
  private final void updateTaskCount() {
    SelectableAdapter selectableAdapter = (RoutineTaskAdapter) getAdapterView();
    ActivityRoutineNewBinding activityRoutineNewBinding = binding;
    if (activityRoutineNewBinding == null) {
      k.s("binding");
      activityRoutineNewBinding = null;
    }
    activityRoutineNewBinding.titleText.setText(String.valueOf(selectableAdapter.getSelectedCount()));
    if (selectableAdapter.getSelectedCount() == 0) {
      ActivityRoutineNewBinding activityRoutineNewBinding3 = binding;
      if (activityRoutineNewBinding3 == null) {
        k.s("binding");
        activityRoutineNewBinding3 = null;
      }
      activityRoutineNewBinding3.addTaskButton.l();
    } else {
      ActivityRoutineNewBinding activityRoutineNewBinding4 = binding;
      if (activityRoutineNewBinding4 == null) {
        k.s("binding");
        activityRoutineNewBinding4 = null;
      }
      activityRoutineNewBinding4.addTaskButton.u();
    }
  }

  public final void showSnackbar(int resId, boolean isLong) {
    ActivityRoutineNewBinding activityRoutineNewBinding = binding;
    if (activityRoutineNewBinding == null) {
      k.s("binding");
      activityRoutineNewBinding = null;
    }
    // 0 and -1 are Snackbar's LENGTH_LONG and LENGTH_SHORT values, so isLong picks the long
    // duration.
    BaseTransientBottomBar bar = Snackbar.b0(activityRoutineNewBinding.getRoot(), resId, isLong ? 0 : -1);
    ActivityRoutineNewBinding activityRoutineNewBinding2 = binding;
    if (activityRoutineNewBinding2 == null) {
      k.s("binding");
      activityRoutineNewBinding2 = null;
    }
    ((Snackbar) bar.M(activityRoutineNewBinding2.addTaskButton)).R();
  }

  /**
   * Gives static access to the saved-state key. The constructor taking a marker ignores its
   * argument.
   */
  public static final class Companion {
    private Companion() {
    }

    public final String getRoutineItemKey() {
      return RoutineNewActivity.getRoutineItemKey();
    }

    public Companion(g.v.d.g_2 marker) {
      this();
    }
  }

}
