/*
 * Runs the screen where a routine is built or edited as an ordered list of tasks. The screen has
 * two modes, NEW and EDIT_MODE. The presenter holds the current mode and applies it back through
 * setViewType. initContent creates a Koin scope that supplies the task list adapter and the
 * presenter (which receives this activity as its view), binds the layout, wraps the adapter for
 * drag and drop, and turns clicks, scrolling and menu events into presenter calls. The presenter
 * answers through the RoutineNewView callbacks such as showRoutineItem, notifyItemInserted,
 * showTitleDialog and finishWithIntent, while the billing query started in onCreate decides
 * whether an interstitial ad is loaded and shown before the screen returns its result.
 */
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
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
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

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.parameter.DefinitionParametersKt;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.scope.Scope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Serves as the presenter's view, receives task clicks and long clicks from the adapter, and
 * listens for the result of the in-app purchase query.
 */
public final class RoutineNewActivity extends NfcReaderActivity implements RoutineNewView, RoutineTaskAdapter.OnTaskClickListener, RoutineTaskAdapter.OnTaskLongClickListener, InAppBillingManager.OnQueryListener {

  public static final Companion Companion = new Companion(/* marker= */ null);
  private static final String TAG = RoutineNewActivity.class.getSimpleName();
  /**
   * Bundle key that initContent reads a routine item from when the intent carries neither an edit
   * nor a discover routine; code outside the class reaches it through Companion.getRoutineItemKey.
   */
  private static final String ROUTINE_ITEM_KEY = "routine_item_new";

  /**
   * Set once in initContent from the Koin scope, and getAdapterView throws if it is read earlier.
   * It is also cast to RoutineTaskAdapter in several places, so the scope must supply that
   * concrete type.
   */
  public RoutineTaskListView adapterView;
  /**
   * Resolved in initContent with this activity passed as its definition parameter; getPresenter
   * throws if it is read before that.
   */
  public RoutinePresenterContract presenter;
  /**
   * Owns the adapter and presenter instances. It is closed in onPause once the activity is
   * finishing, and initContent closes any scope still open under the same id before making a new
   * one.
   */
  private Scope scope;
  private ActivityRoutineNewBinding binding;
  /**
   * Created in initContent; setViewType switches its long-press start flag so rows can only be
   * dragged in EDIT_MODE.
   */
  private RecyclerViewDragDropManager dragDropManager;
  /**
   * Holds the routine title while EDIT_MODE borrows the title view to show the selection count,
   * and is written back when the screen returns to NEW.
   */
  private String titleText;
  /**
   * Non-null only after a load has succeeded and no later billing result has cleared it;
   * finishWithIntent shows the ad when this is set.
   */
  private InterstitialAd interstitialAd;

  public static final String getRoutineItemKey() {
    return ROUTINE_ITEM_KEY;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registers under the class's simple name, the same key onDestroy unregisters with, then
    // starts the query whose answer arrives in onInAppBillingQueried.
    InAppBillingManager manager = InAppBillingManager.INSTANCE;
    String simpleName = RoutineNewActivity.class.getSimpleName();
    manager.registerQueryListener(simpleName, this);
    manager.queryInAppPurchases();
  }

  @Override
  protected void onPause() {
    // Ends any drag in progress so a row is not left floating while the screen is paused.
    if (dragDropManager != null) {
      dragDropManager.cancelDrag();
    }
    // Closing only when finishing keeps the presenter and its scope alive across an ordinary pause
    // and resume.
    if (isFinishing()) {
      getPresenter().close();
      if (scope != null) {
        scope.close();
      }
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Drops the ad reference and removes the billing listener under the same key that onCreate
    // registered.
    clearInterstitialAd();
    InAppBillingManager manager = InAppBillingManager.INSTANCE;
    String simpleName = RoutineNewActivity.class.getSimpleName();
    manager.unregisterQueryListener(simpleName);
    super.onDestroy();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    Intrinsics.checkNotNullParameter(outState, "outState");
    super.onSaveInstanceState(outState);
    // The presenter writes its state after the framework has saved its own; initContent later
    // reads ROUTINE_ITEM_KEY from the restored bundle.
    getPresenter().saveState(outState);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Intrinsics.checkNotNullParameter(item, "item");
    boolean handled = true;
    // The toolbar home button goes through onBackPressed so it follows the same mode rules as the
    // system back key; any other item is left to the superclass.
    if (item.getItemId() != android.R.id.home) {
      handled = super.onOptionsItemSelected(item);
    } else {
      onBackPressed();
    }
    return handled;
  }

  @Override
  public void onBackPressed() {
    // In NEW, back leaves the screen. In EDIT_MODE it only asks the presenter to return to NEW,
    // which ends selection without closing the activity.
    switch (getPresenter().getViewType()) {
    case NEW:
      super.onBackPressed();
      break;
    case EDIT_MODE:
      getPresenter().setViewType(RoutineNewPresenter.ViewType.NEW);
      break;
    default:
      break;
    }
  }

  @Override
  public void onInAppBillingError(int errorCode) {
  }

  @Override
  public void onInAppBillingQueried(InAppBillingManager.EditionType editionType) {
    Intrinsics.checkNotNullParameter(editionType, "editionType");
    // The edition decides the ad: when ads are enabled a load starts, otherwise the reference is
    // cleared so finishWithIntent finishes at once.
    if (editionType.isInterstitialAdEnabled()) {
      loadInterstitialAd();
    } else {
      clearInterstitialAd();
    }
  }

  @Override
  public LifecycleCoroutineScope getLifecycleOwner() {
    // The activity's lifecycle scope, so coroutines the presenter starts through it are cancelled
    // when the activity is destroyed.
    return LifecycleOwnerKt.getLifecycleScope(this);
  }

  @Override
  public void hideUpgradeBanner() {
    // Delegates to the adapter's run, the same refresh that follows mode changes, routine loads
    // and finished drags.
    getAdapterView().run();
  }

  /**
   * Applies the toolbar icon and description, title colour, bottom bar done/cancel visibility, add
   * button icon and tint, and drag-drop flags for the given mode. Done is visible only in NEW and
   * cancel only in EDIT_MODE.
   */
  @Override
  public void setViewType(RoutineNewPresenter.ViewType viewType) {
    Intrinsics.checkNotNullParameter(viewType, "viewType");
    // Both items come from the menu that initContent installs on the bottom bar with replaceMenu,
    // so that menu must already be in place when the mode is first applied.
    MenuItem doneItem = binding.bottomAppBar.getMenu().findItem(R.id.action_done);
    MenuItem cancelItem = binding.bottomAppBar.getMenu().findItem(R.id.action_cancel);
    switch (viewType) {
    case NEW: {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_24px);
        actionBar.setHomeActionContentDescription(R.string.common_close);
      }
      // Puts back the title that was saved when EDIT_MODE was entered.
      binding.titleText.setText(titleText);
      binding.titleText.setTextColor(ContextCompat.getColor(this, R.color.text_on_surface));
      doneItem.setVisible(true);
      cancelItem.setVisible(false);
      // When the button is on screen, the icon swap waits until its hide animation ends so the
      // change is not seen mid-animation. The listener removes itself so it runs once. When the
      // button is not shown, the icon is set directly and the button shown.
      if (binding.addTaskButton.isShown()) {
        // Swap the icon back to "add" once the button has finished hiding
        binding.addTaskButton.addOnHideAnimationListener(new Animator.AnimatorListener() {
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
            binding.addTaskButton.removeOnHideAnimationListener(this);
            Drawable icon = ContextCompat.getDrawable(RoutineNewActivity.this, R.drawable.ic_add_24px);
            Intrinsics.checkNotNull(icon);
            int tint = ContextCompat.getColor(RoutineNewActivity.this, R.color.surface);
            DrawableCompat.setTint(icon.mutate(), tint);
            binding.addTaskButton.setImageDrawable(icon);
            binding.addTaskButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(RoutineNewActivity.this, R.color.primary)));
            binding.addTaskButton.show();
          }
        });
        binding.addTaskButton.hide();
      } else {
        Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_add_24px);
        Intrinsics.checkNotNull(icon);
        int tint = ContextCompat.getColor(this, R.color.surface);
        DrawableCompat.setTint(icon.mutate(), tint);
        binding.addTaskButton.setImageDrawable(icon);
        binding.addTaskButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.primary)));
        binding.addTaskButton.show();
      }
      // In NEW no gesture starts a drag, so taps reach the task click handler.
      if (dragDropManager != null) {
        dragDropManager.setInitiateOnMove(false);
        dragDropManager.setInitiateOnLongPress(false);
      }
      // Leaving EDIT_MODE drops every selection, so a later EDIT_MODE entry starts with a count of
      // 0.
      getAdapterView().clearSelections();
      break;
    }
    case EDIT_MODE: {
      int tint = ContextCompat.getColor(this, R.color.primary);
      Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24px);
      Intrinsics.checkNotNull(icon);
      DrawableCompat.setTint(icon.mutate(), tint);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setHomeAsUpIndicator(icon);
        actionBar.setHomeActionContentDescription(R.string.common_back);
      }
      // Saves the title before updateTaskCount replaces the text with the selected count, for
      // example "0" right after entering from a long click.
      titleText = binding.titleText.getText().toString();
      updateTaskCount();
      binding.titleText.setTextColor(tint);
      doneItem.setVisible(false);
      cancelItem.setVisible(true);
      // Swap the icon to "delete" once the button has finished hiding
      binding.addTaskButton.addOnHideAnimationListener(new Animator.AnimatorListener() {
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
          binding.addTaskButton.removeOnHideAnimationListener(this);
          Drawable deleteIcon = ContextCompat.getDrawable(RoutineNewActivity.this, R.drawable.ic_delete_24);
          Intrinsics.checkNotNull(deleteIcon);
          int surfaceColor = ContextCompat.getColor(RoutineNewActivity.this, R.color.surface);
          DrawableCompat.setTint(deleteIcon.mutate(), surfaceColor);
          binding.addTaskButton.setImageDrawable(deleteIcon);
          binding.addTaskButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(RoutineNewActivity.this, R.color.red)));
          binding.addTaskButton.show();
        }
      });
      binding.addTaskButton.hide();
      // Only a long press starts a drag, so in EDIT_MODE a plain tap still selects while a held
      // press reorders.
      if (dragDropManager != null) {
        dragDropManager.setInitiateOnMove(false);
        dragDropManager.setInitiateOnLongPress(true);
      }
      break;
    }
    default:
      break;
    }
    // Refreshes the adapter so rows rebind for the new mode.
    getAdapterView().run();
  }

  @Override
  public void showRoutineItem(RoutineItem routineItem) {
    Intrinsics.checkNotNullParameter(routineItem, "routineItem");
    // Shows the loaded routine's title, then refreshes the list.
    binding.titleText.setText(routineItem.getTitle());
    getAdapterView().run();
  }

  public void setPresenter(RoutinePresenterContract presenterContract) {
    Intrinsics.checkNotNullParameter(presenterContract, "<set-?>");
    presenter = presenterContract;
  }

  /**
   * Throws an uninitialized-property exception if read before initContent sets the presenter.
   */
  public RoutinePresenterContract getPresenter() {
    RoutinePresenterContract presenterContract = presenter;
    if (presenterContract != null) {
      return presenterContract;
    }
    Intrinsics.throwUninitializedPropertyAccessException("presenter");
    throw null;
  }

  @Override
  public void finishWithIntent(final Intent intent) {
    Intrinsics.checkNotNullParameter(intent, "intent");
    // With an ad loaded, finishing waits for the ad callback. Both dismissal and a failure to show
    // set RESULT_OK with the same intent, so the caller gets the result either way. With no ad,
    // the result is set and the activity finishes at once.
    if (interstitialAd != null) {
      // Finish only after the interstitial ad has been dismissed or has failed to show
      interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
          super.onAdDismissedFullScreenContent();
          setResult(RESULT_OK, intent);
          finish();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
          super.onAdFailedToShowFullScreenContent(adError);
          setResult(RESULT_OK, intent);
          finish();
        }
      });
      interstitialAd.show(this);
      return;
    }
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void notifyItemChanged(int position) {
    // Forwards to the adapter so the presenter can rebind a single row after it changes a task.
    getAdapterView().notifyItemChanged(position);
  }

  /**
   * For position > 0 the row at position - 1 is rebound before the insertion is announced. For
   * position == 0 the list was empty and the first task takes the empty row's place, so
   * updateItem(0) runs instead and the row count stays the same.
   */
  @Override
  public void notifyItemInserted(int position) {
    RoutineTaskListView adapterView = getAdapterView();
    if (position == 0) {
      adapterView.updateItem(position);
    } else {
      adapterView.notifyItemChanged(position - 1);
      getAdapterView().insertItem(position);
    }
    // Shows the bottom bar after an insertion in case scrolling had hidden it.
    binding.bottomAppBar.performShow();
  }

  @Override
  public void showTitleDialog(String routineTitle, boolean checked) {
    Intrinsics.checkNotNullParameter(routineTitle, "routineTitle");
    // Confirming passes the edited title and checkbox state to the presenter's finishWithResult;
    // the negative button only dismisses the dialog.
    RoutineTitleDialog.Builder builder = new RoutineTitleDialog.Builder()
        .setTitle(R.string.dialog_fragment_routine_done_title).setRoutineTitle(routineTitle).setChecked(checked)
        .setPositiveButton(R.string.common_ok, new RoutineTitleDialog.OnConfirmListener() {
          @Override
          public void onConfirm(String title, boolean isChecked) {
            Intrinsics.checkNotNullParameter(title, "title");
            getPresenter().finishWithResult(title, isChecked);
          }
        }).setNegativeButton((dialogInterface, which) -> dismissDialog(dialogInterface, which));
    FragmentManager fragmentManager = getSupportFragmentManager();
    Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
    builder.show(fragmentManager, RoutineTitleDialog.Companion.getFragmentTag());
  }

  @Override
  public void onError(RoutineVerifyResult verifyErrorCode) {
    Intrinsics.checkNotNullParameter(verifyErrorCode, "verifyErrorCode");
    // Verification failures appear as a long snackbar using the message resource carried by the
    // result.
    showSnackbar(verifyErrorCode.getMessageResId(), true);
  }

  public final RoutineTaskListView getAdapterView() {
    RoutineTaskListView taskListView = adapterView;
    if (taskListView != null) {
      return taskListView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("adapterView");
    throw null;
  }

  public final void setAdapterView(RoutineTaskListView adapterView) {
    Intrinsics.checkNotNullParameter(adapterView, "<set-?>");
    this.adapterView = adapterView;
  }

  @Override
  protected void initContent(Bundle savedInstanceState) {
    // A scope left under this id is closed first so a fresh one can be created with the same id.
    Scope existingScope = ComponentCallbackExtKt.getKoin(this).getScopeOrNull("routineNewScope");
    if (existingScope != null) {
      existingScope.close();
    }
    scope = ComponentCallbackExtKt.getKoin(this).createScope("routineNewScope", QualifierKt.named("routine_new_scope"));
    // The adapter is resolved before the presenter, and both come from the new scope; the
    // presenter receives this activity as its parameter.
    setAdapterView((RoutineTaskListView) scope.get(Reflection.getOrCreateKotlinClass(RoutineTaskListView.class), null, null));
    setPresenter((RoutinePresenterContract) scope.get(Reflection.getOrCreateKotlinClass(RoutinePresenterContract.class), null, new Function0<DefinitionParameters>() {
      @Override
      public final DefinitionParameters invoke() {
        return DefinitionParametersKt.parametersOf(RoutineNewActivity.this);
      }
    }));
    // The layout is inflated after both objects exist, and the binding must be set before any view
    // callback from the presenter touches it.
    ActivityRoutineNewBinding inflate = ActivityRoutineNewBinding.inflate(getLayoutInflater());
    Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
    binding = inflate;
    setContentView(binding.getRoot());
    setSupportActionBar(binding.toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setHomeAsUpIndicator(R.drawable.ic_close_24px);
      actionBar.setHomeActionContentDescription(R.string.common_close);
    }
    RoutineTaskListView adapterView = getAdapterView();
    adapterView.setOnItemClickListener(this);
    adapterView.setOnItemRemoveListener(this);
    adapterView.setOnItemMoveListener(this);
    dragDropManager = new RecyclerViewDragDropManager();
    dragDropManager.setInitiateOnMove(false);
    // With drop checking on, the drag manager asks the adapter whether each target position may
    // accept the dragged row.
    dragDropManager.setCheckCanDropEnabled(true);
    // The list receives the drag manager's wrapper instead of the raw adapter; the cast requires
    // the scope's list view to be a RoutineTaskAdapter.
    binding.taskList.setAdapter(dragDropManager.createWrappedAdapter((RoutineTaskAdapter) getAdapterView()));
    binding.taskList.setLayoutManager(new LinearLayoutManager(this));
    // Change animations are turned off so notifyItemChanged rebinds rows without a crossfade.
    // After each removal the bar is shown again when the list no longer needs scrolling, because a
    // short list gives no scroll that would bring it back.
    SimpleItemAnimator itemAnimator = new DefaultItemAnimator() {
      @Override
      public void onRemoveFinished(RecyclerView.ViewHolder viewHolder) {
        super.onRemoveFinished(viewHolder);
        // Keep the bottom bar visible when the list does not need scrolling
        if (!isScrollable()) {
          binding.bottomAppBar.performShow();
        }
      }
    };
    itemAnimator.setSupportsChangeAnimations(false);
    binding.taskList.setItemAnimator(itemAnimator);
    // Attached after the adapter and layout manager are set on the list.
    dragDropManager.attachRecyclerView(binding.taskList);
    dragDropManager.setOnItemDragEventListener(new RecyclerViewDragDropManager.OnItemDragEventListener() {
      @Override
      public void onItemDragPositionChanged(int fromPosition, int toPosition) {
      }

      @Override
      public void onItemDragMoveDistanceUpdated(int moveX, int moveY) {
      }

      @Override
      public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Refreshes the adapter once a drag ends, whether or not the drop changed the order.
        getAdapterView().run();
      }

      @Override
      public void onItemDragStarted(int position) {
      }
    });
    binding.taskList.addOnScrollListener(new ScrollStateListener() {
      @Override
      public void onScrollStateChanged(ScrollStateListener.ScrollState scrollState) {
        Intrinsics.checkNotNullParameter(scrollState, "state");
        // Elevation is raised when scrolling up begins and removed when the list reaches the top;
        // both animate a 4 dp elevation over 300 ms.
        switch (scrollState) {
        case SCROLLING_UP_BEGIN: {
          Utils utils = Utils.INSTANCE;
          AppBarLayout appBarLayout = binding.appBarLayout;
          Intrinsics.checkNotNullExpressionValue(appBarLayout, "binding.appBarLayout");
          utils.animateElevationEnabled(true, appBarLayout, utils.dpToPx(RoutineNewActivity.this, 4.0f), 300L);
          break;
        }
        case TOP: {
          Utils utils = Utils.INSTANCE;
          AppBarLayout appBarLayout = binding.appBarLayout;
          Intrinsics.checkNotNullExpressionValue(appBarLayout, "binding.appBarLayout");
          utils.animateElevationEnabled(false, appBarLayout, utils.dpToPx(RoutineNewActivity.this, 4.0f), 300L);
          break;
        }
        default:
          break;
        }
      }
    });
    // Posted so the add button has been laid out first. The padding is the root's bottom minus the
    // button's top; for example, a root bottom of 1920 px and a button top of 1700 px give 220 px
    // of bottom padding.
    binding.addTaskButton.post(() -> updateBottomPadding(this));
    // The starting icon is tinted white here, while setViewType later tints it with the surface
    // colour.
    Drawable addIcon = ContextCompat.getDrawable(this, R.drawable.ic_add_24px);
    Intrinsics.checkNotNull(addIcon);
    int white = ContextCompat.getColor(this, R.color.white);
    DrawableCompat.setTint(addIcon.mutate(), white);
    binding.addTaskButton.setImageDrawable(addIcon);
    binding.addTaskButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        RoutineNewPresenter.ViewType viewType = getPresenter().getViewType();
        switch (viewType) {
        case NEW: {
          RoutineNewActivity activity = RoutineNewActivity.this;
          // In NEW an empty list opens the sheet in TRIGGER mode, otherwise in ALL mode.
          showSheetFromActivity(activity, activity.getAdapterView().isEmpty() ? ViewTypeBaseFragment.ViewType.TRIGGER : ViewTypeBaseFragment.ViewType.ALL);
          break;
        }
        case EDIT_MODE:
          getPresenter().proceed();
          break;
        default:
          break;
        }
      }
    });
    binding.bottomAppBar.replaceMenu(R.menu.menu_routine_new);
    binding.bottomAppBar.setOnMenuItemClickListener(item -> onMenuItemSelected(this, item));
    // Without a view_type extra no mode is set and nothing is loaded. Otherwise valueOf turns the
    // string into a mode and throws IllegalArgumentException for a name that matches none.
    if (getIntent().hasExtra("view_type")) {
      String viewTypeExtra = getIntent().getStringExtra("view_type");
      Intrinsics.checkNotNull(viewTypeExtra);
      getPresenter().setViewType(RoutineNewPresenter.ViewType.valueOf(viewTypeExtra));
      // An edit routine is preferred over a discover routine when both extras are present;
      // otherwise a routine saved in the restored bundle is loaded, if any, and the default title
      // text is applied after that load call.
      if (getIntent().hasExtra("edit_routine_item") || getIntent().hasExtra("discover_routine_item")) {
        RoutineItem routineItem = (RoutineItem) getIntent().getParcelableExtra(getIntent().hasExtra("edit_routine_item") ? "edit_routine_item" : "discover_routine_item");
        Intrinsics.checkNotNull(routineItem);
        getPresenter().loadRoutine(routineItem);
      } else {
        RoutineItem routineItem2 = savedInstanceState == null ? null : (RoutineItem) savedInstanceState.getParcelable(ROUTINE_ITEM_KEY);
        if (routineItem2 != null) {
          getPresenter().loadRoutine(routineItem2);
        }
        binding.titleText.setText(R.string.activity_routine_new_title);
      }
    }
  }

  /**
   * Cancel always returns the presenter to NEW. Done saves only when the presenter reports the
   * routine valid, but it is reported as handled either way; any other item returns false.
   */
  private static boolean onMenuItemSelected(RoutineNewActivity routineNewActivity, MenuItem menuItem) {
    Intrinsics.checkNotNullParameter(routineNewActivity, "this$0");
    int itemId = menuItem.getItemId();
    boolean handled = true;
    if (itemId != R.id.action_cancel) {
      if (itemId != R.id.action_done) {
        handled = false;
      } else if (routineNewActivity.getPresenter().isRoutineValid()) {
        routineNewActivity.getPresenter().onSaveClicked();
        return handled;
      }
      return handled;
    } else {
      routineNewActivity.getPresenter().setViewType(RoutineNewPresenter.ViewType.NEW);
      return handled;
    }
  }

  @Override
  public void onTaskClick(View view, int position, TaskItem taskItem) {
    Intrinsics.checkNotNullParameter(taskItem, "taskItem");
    switch (getPresenter().getViewType()) {
    case NEW:
      // A premium task opens only when the current edition is also PREMIUM; otherwise the purchase
      // screen starts. When the task's permissions are missing, the permission sheet opens.
      // Otherwise the detail sheet opens only when AppUtils finds details for that task, and
      // nothing happens when it finds none.
      if (taskItem.getEditionType() != InAppBillingManager.EditionType.PREMIUM || taskItem.getEditionType() == InAppBillingManager.INSTANCE.getCurrentEditionType()) {
        if (!PermissionUtils.INSTANCE.hasPermissions(this, taskItem.getNeedTaskPermissions())) {
          showPermissionSheet(position, taskItem);
        } else if (AppUtils.INSTANCE.isContainsDetailTaskItem(taskItem)) {
          showDetailSheet(position, taskItem);
        }
      } else {
        openPurchase();
      }
      break;
    case EDIT_MODE:
      // In EDIT_MODE a tap only refreshes the selected count and the button's visibility.
      updateTaskCount();
      break;
    default:
      break;
    }
  }

  @Override
  public void onTaskLongClick(View view, int position, TaskItem taskItem) {
    Intrinsics.checkNotNullParameter(view, "view");
    Intrinsics.checkNotNullParameter(taskItem, "taskItem");
    // A long click enters EDIT_MODE only from NEW; in EDIT_MODE the drag manager handles long
    // presses instead.
    if (getPresenter().getViewType() == RoutineNewPresenter.ViewType.NEW) {
      getPresenter().setViewType(RoutineNewPresenter.ViewType.EDIT_MODE);
    }
  }

  private boolean isScrollable() {
    // The list is scrollable when its total content height exceeds its visible height.
    int computeVerticalScrollRange = binding.taskList.computeVerticalScrollRange();
    return computeVerticalScrollRange > binding.taskList.computeVerticalScrollExtent();
  }

  private void loadInterstitialAd() {
    // The ad unit id comes from a string resource. Only onAdLoaded is overridden, so a failed load
    // leaves interstitialAd as it was.
    InterstitialAd.load(this, getString(R.string.admob_interstitial_ad_unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
      @Override
      public void onAdLoaded(InterstitialAd ad) {
        Intrinsics.checkNotNullParameter(ad, "interstitialAd");
        super.onAdLoaded(ad);
        interstitialAd = ad;
      }
    });
  }

  private void clearInterstitialAd() {
    interstitialAd = null;
  }

  // Pads the task list so its last item is not covered by the add button
  private static final void updateBottomPadding(RoutineNewActivity routineNewActivity) {
    Intrinsics.checkNotNullParameter(routineNewActivity, "this$0");
    // The padding is the distance from the button's top edge to the bottom of the root layout.
    int bottom = routineNewActivity.binding.getRoot().getBottom();
    int top = bottom - routineNewActivity.binding.addTaskButton.getTop();
    routineNewActivity.binding.taskList.setPadding(0, 0, 0, top);
  }

  private static final void dismissDialog(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }

  /**
   * Opens the task sheet in EDIT mode for the task at the given position.
   */
  private final void showDetailSheet(int position, TaskItem taskItem) {
    TaskSheetFragment.Companion companion = TaskSheetFragment.Companion;
    ViewTypeBaseFragment.ViewType sheetType = ViewTypeBaseFragment.ViewType.EDIT;
    TaskSheetFragment sheet = companion.newInstanceForTask(sheetType, position, taskItem);
    // If the new instance reports being added, it is removed in a committed transaction and a
    // fresh one is built before showing. showSheet and showPermissionSheet follow the same steps.
    if (sheet.isAdded()) {
      FragmentManager fragmentManager = getSupportFragmentManager();
      Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
      transaction.remove(sheet);
      transaction.commit();
      sheet = companion.newInstanceForTask(sheetType, position, taskItem);
    }
    sheet.show(getSupportFragmentManager(), companion.getFragmentTag());
  }

  public static final void showSheetFromActivity(final RoutineNewActivity routineNewActivity, ViewTypeBaseFragment.ViewType viewType) {
    // Static entry point used by the add button's click listener to open the sheet for the given
    // mode.
    routineNewActivity.showSheet(viewType);
  }

  private final void showSheet(ViewTypeBaseFragment.ViewType viewType) {
    TaskSheetFragment.Companion companion = TaskSheetFragment.Companion;
    TaskSheetFragment sheet = companion.newInstance(viewType);
    if (sheet.isAdded()) {
      FragmentManager fragmentManager = getSupportFragmentManager();
      Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
      transaction.remove(sheet);
      transaction.commit();
      sheet = companion.newInstance(viewType);
    }
    sheet.show(getSupportFragmentManager(), companion.getFragmentTag());
  }

  private final void showPermissionSheet(int position, TaskItem taskItem) {
    TaskSheetFragment.Companion companion = TaskSheetFragment.Companion;
    // Opens the sheet in PERMISSION mode for a task whose required permissions are not all
    // granted.
    ViewTypeBaseFragment.ViewType sheetType = ViewTypeBaseFragment.ViewType.PERMISSION;
    TaskSheetFragment sheet = companion.newInstanceForTask(sheetType, position, taskItem);
    if (sheet.isAdded()) {
      FragmentManager fragmentManager = getSupportFragmentManager();
      Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
      transaction.remove(sheet);
      transaction.commit();
      sheet = companion.newInstanceForTask(sheetType, position, taskItem);
    }
    sheet.show(getSupportFragmentManager(), companion.getFragmentTag());
  }

  private final void openPurchase() {
    // Opened when a premium task is tapped while the current edition does not match it.
    startActivity(new Intent(this, PurchaseActivity.class));
  }

  private final void updateTaskCount() {
    SelectableAdapter selectableAdapter = (RoutineTaskAdapter) getAdapterView();
    // The title view shows the number of selected rows. The delete button is hidden while nothing
    // is selected, so proceed can only be triggered with at least one row chosen.
    binding.titleText.setText(String.valueOf(selectableAdapter.getSelectedCount()));
    if (selectableAdapter.getSelectedCount() == 0) {
      binding.addTaskButton.hide();
    } else {
      binding.addTaskButton.show();
    }
  }

  public final void showSnackbar(int resId, boolean isLong) {
    Snackbar bar = Snackbar.make(binding.getRoot(), resId, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
    // Anchored to the add button so the snackbar appears above it instead of covering it.
    bar.setAnchorView(binding.addTaskButton).show();
  }

  /**
   * Gives code outside the class static-style access to the routine item key.
   */
  public static final class Companion {
    private Companion() {
    }

    public final String getRoutineItemKey() {
      return RoutineNewActivity.getRoutineItemKey();
    }

    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
    }
  }

}
