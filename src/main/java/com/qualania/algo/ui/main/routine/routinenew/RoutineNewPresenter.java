/*
 * Drives the routine editing screen. The routine being built lives in the repository, the ordered
 * task list lives in the adapter model, and results go to a view that the code casts to Context
 * and AppCompatActivity. Construction sets the default title and calls start(), which registers
 * for billing results; close() removes that listener under the same key. loadRoutine fills the
 * adapter list from a routine, while saveState and finishWithResult copy that list back into the
 * repository item before handing it on. View-type changes pass through an observable delegate that
 * updates both the model and the view.
 */
package com.qualania.algo.ui.main.routine.routinenew;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qualania.algo.R;
import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.model.routine.RoutineItem;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;
import com.qualania.algo.model.routine.task.base.ConditionItem;
import com.qualania.algo.model.routine.task.base.TriggerItem;
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothItem;
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcItem;
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem;
import com.qualania.algo.ui.main.routine.routinenew.adapter.RoutineTaskAdapter;
import com.qualania.algo.util.AppUtils;
import com.qualania.algo.util.PermissionUtils;
import com.qualania.algo.util.Utils;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.Arrays;

public final class RoutineNewPresenter implements RoutinePresenterContract {

    /**
     * Holds the routine item being edited; loadRoutine replaces it with the loaded one.
     */
    private final RoutineRepository repository;
    private RoutineNewView view;
    /**
     * Holds the working task list, which is copied into the routine item only on save or finish.
     */
    private final RoutineTaskModel adapterModel;

    public RoutineNewPresenter(RoutineRepository repository, RoutineNewView view, RoutineTaskModel adapterModel) {
        this.repository = repository;
        this.view = view;
        this.adapterModel = adapterModel;

        ViewType initialValue = ViewType.NEW;
        // The delegate is seeded with NEW, and since ObservableProperty only notifies on set,
        // construction does not call the view's setViewType.
        viewTypeDelegate = new ViewTypeObservable(initialValue, initialValue, this);

        // 타이틀
        repository.getRoutineItem().setTitle(((Context) getView()).getString(R.string.activity_routine_new_title));

        // Registers this presenter as billing listener under the class's simple name, the key
        // close() uses to unregister.
        start();
    }

    /**
     * Property metadata that the delegate's getValue and setValue need; its only entry describes
     * viewType, so index 0 is always used.
     */
    static final KProperty<?>[] viewTypeProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(RoutineNewPresenter.class), "viewType", "getViewType()Lcom/qualania/algo/ui/main/routine/routinenew/RoutineNewPresenter$ViewType;"))};
    private final ReadWriteProperty<Object, Object> viewTypeDelegate;

    // Gives the view type delegate access to the adapter model.
    public static final RoutineTaskModel getAdapterModel(RoutineNewPresenter presenter) {
        return presenter.adapterModel;
    }

    /**
     * Joins the first and last task names, adding a formatted count of the skipped middle tasks
     * when there are more than two. For example, five tasks give first name, the part string with
     * 3, then last name. With one task the same name appears twice. The list must be non-empty
     * because first() throws on an empty list, and onSaveClicked only calls this when tasks exist.
     */
    private String buildTitle() {
        StringBuilder title = new StringBuilder();
        Pair<Integer, Integer> firstTaskItem = AppUtils.INSTANCE.getTaskItemName(CollectionsKt.first(adapterModel.getTaskItems()));
        Pair<Integer, Integer> lastTaskItem = AppUtils.INSTANCE.getTaskItemName(CollectionsKt.last(adapterModel.getTaskItems()));
        String firstItemName;
        String lastItemName;

        // The second value of the pair is used as a string resource id.
        firstItemName = ((AppCompatActivity) getView()).getApplicationContext().getString(firstTaskItem.getSecond());
        lastItemName = ((AppCompatActivity) getView()).getApplicationContext().getString(lastTaskItem.getSecond());

        title.append(firstItemName);
        if (adapterModel.getTaskItems().size() > 2) {
            int nOmitedItems = adapterModel.getTaskItems().size() - 2;

            title.append(" ");
            String format = ((AppCompatActivity) getView()).getApplicationContext().getString(R.string.activity_routine_new_title_part);
            // The format string receives the omitted count as its only argument.
            title.append(String.format(format, Arrays.copyOf(new Object[]{Integer.valueOf(nOmitedItems)}, 1)));
        }

        title.append(" ");
        title.append(lastItemName);

        return title.toString();
    }

    @Override
    public void onInAppBillingQueried(InAppBillingManager.EditionType editionType) {
        // Only the premium edition hides the banner; other editions leave it shown.
        if (editionType == InAppBillingManager.EditionType.PREMIUM) {
            getView().hideUpgradeBanner();
        }
    }

    @Override
    public void onInAppBillingError(int resultCode) {

    }

    @Override
    public void start() {
        InAppBillingManager.INSTANCE.registerQueryListener(RoutineNewPresenter.class.getSimpleName(), this);
    }

    /**
     * Stores the dialog's title and repeat flag plus the current task list in the repository item,
     * then hands that item to the view inside a result Intent.
     */
    @Override
    public void finishWithResult(final String title, final boolean repeat) {
        // 루틴 아이템을 생성한다.
        repository.getRoutineItem().setTitle(title);
        repository.getRoutineItem().setRepeat(repeat);
        repository.getRoutineItem().setTaskItems(adapterModel.getTaskItems());

        // Finish 처리를 한다.
        Intent result = new Intent().putExtra("com.qualania.algo.ROUTINE_ITEM_NEW", repository.getRoutineItem());
        getView().finishWithIntent(result);
    }

    public RoutineNewView getView() {
        return view;
    }

    @Override
    public void saveState(Bundle outState) {
        // 기존 데이터에 변경사항을 반영한다.
        repository.getRoutineItem().setTaskItems(adapterModel.getTaskItems());

        // 상태를 저장한다.
        outState.putParcelable(RoutineNewActivity.Companion.getRoutineItemKey(), repository.getRoutineItem());
    }

    /**
     * Every loaded routine starts STOPPED. Each complete task is set to READY through its trigger,
     * condition or action type, while incomplete tasks keep their state.
     */
    @Override
    public void loadRoutine(RoutineItem routineItem) {
        // HasFeature
        routineItem.setState(RoutineItem.State.STOPPED);
        for (TaskItem taskItem : routineItem.getTaskItems()) {
            if (taskItem.isIncomplete() == false) {
                if (taskItem instanceof TriggerItem) {
                    ((TriggerItem) taskItem).setState(TriggerItem.State.READY);

                } else if (taskItem instanceof ConditionItem) {
                    ((ConditionItem) taskItem).setState(ConditionItem.State.READY);

                } else if (taskItem instanceof ActionItem) {
                    ((ActionItem) taskItem).setState(ActionItem.State.READY);
                }
            }

            // Wi-Fi, Bluetooth and NFC tasks get hasFeature from the device's system features;
            // other task kinds keep their stored flag.
            if (taskItem instanceof WifiItem) {
                taskItem.setHasFeature(((Context) getView()).getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI));

            } else if (taskItem instanceof BluetoothItem) {
                taskItem.setHasFeature(((Context) getView()).getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH));

            } else if (taskItem instanceof NfcItem) {
                taskItem.setHasFeature(((Context) getView()).getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC));
            }
        }

        repository.setRoutineItem(routineItem);

        // Clearing first and then copying makes the adapter list hold exactly the loaded tasks, in
        // the same order.
        adapterModel.getTaskItems().clear();
        CollectionsKt.toCollection(routineItem.getTaskItems(), adapterModel.getTaskItems());

        getView().showRoutineItem(routineItem);
    }

    /**
     * Checks in order that the list is non-empty, that every task is ready, and that the last task
     * is an action. The first failure is reported through the view's onError and returns false.
     */
    @Override
    public boolean isRoutineValid() {
        RoutineTaskAdapter.OnErrorListener view;
        RoutineVerifyResult reason;
        if (adapterModel.getTaskItems().isEmpty()) {
            view = getView();
            reason = RoutineVerifyResult.ERROR_DONE_NO_ITEMS;
        } else {
            for (TaskItem task : adapterModel.getTaskItems()) {
                // A task passes only if the device has its feature, its minimum SDK is at most 1
                // or at most the running SDK, it is not premium or the current edition is premium,
                // and all its permissions are granted. For example, a premium task on a
                // non-premium edition fails.
                if ((task.getHasFeature()) && (task.getMinSdkVersion() <= 1 || task.getMinSdkVersion() <= Build.VERSION.SDK_INT) && ((task.getEditionType() != InAppBillingManager.EditionType.PREMIUM || task.getEditionType() == InAppBillingManager.INSTANCE.getCurrentEditionType()) && PermissionUtils.INSTANCE.hasPermissions((Context) getView(), task.getNeedTaskPermissions()))) {
                    continue;
                } else {
                    view = getView();
                    reason = RoutineVerifyResult.ERROR_TASK_ITEM_NOT_READY_EXISTS;
                    view.onError(reason);
                    return false;
                }
            }
            // For example, a list ending in a condition task fails with
            // ERROR_DONE_LAST_ITEM_ONLY_ACTION_ITEM.
            if (CollectionsKt.last(adapterModel.getTaskItems()).getBehaviorType() != TaskItem.BehaviorType.ACTION) {
                view = getView();
                reason = RoutineVerifyResult.ERROR_DONE_LAST_ITEM_ONLY_ACTION_ITEM;
            } else {
                return true;
            }
        }
        view.onError(reason);
        return false;
    }

    @Override
    public RoutineItem getRoutineItem() {
        return repository.getRoutineItem();
    }

    @Override
    public void setViewType(ViewType viewType) {
        // Setting goes through the delegate, so ViewTypeObservable.afterChange runs on every call.
        viewTypeDelegate.setValue(this, viewTypeProperties[0], viewType);
    }

    @Override
    public ViewType getViewType() {
        return (ViewType)viewTypeDelegate.getValue(this, viewTypeProperties[0]);
    }

    @Override
    public void close() {
        InAppBillingManager.INSTANCE.unregisterQueryListener(RoutineNewPresenter.class.getSimpleName());
    }

    @Override
    public void proceed() {
        // Task 아이템들의 유효성을 체크한다.
        RoutineVerifyResult result = adapterModel.validateTaskItems();
        if (result == RoutineVerifyResult.ERROR_SUCCESS) {
            adapterModel.setViewType(RoutineNewPresenter.ViewType.NEW);
            setViewType(RoutineNewPresenter.ViewType.NEW);
        } else {
            getView().onError(result);
        }
    }

    @Override
    public void addTaskItem(TaskItem newTaskItem) {
        // 추가시 ID를 생성한다.
        newTaskItem.setId(Utils.INSTANCE.getUuid());
        RoutineVerifyResult result;
        if ((result = adapterModel.addTaskItem(newTaskItem)) == RoutineVerifyResult.ERROR_SUCCESS) {
            getView().notifyItemInserted(CollectionsKt.getLastIndex(adapterModel.getTaskItems()));
        } else {
            getView().onError(result);
        }
    }

    @Override
    public void replaceTaskItem(int selectedPosition, TaskItem newTaskItem) {
        // 추가시 ID를 생성한다.
        newTaskItem.setId(Utils.INSTANCE.getUuid());
        adapterModel.getTaskItems().set(selectedPosition, newTaskItem);
        getView().notifyItemChanged(selectedPosition);
    }

    @Override
    public void onSaveClicked() {
        // Any incomplete task blocks saving. An empty list passes, and the dialog then opens with
        // the stored title.
        if (adapterModel.getTaskItems().isEmpty() == false) {
            for (TaskItem taskItem : adapterModel.getTaskItems()) {
                if (taskItem.isIncomplete()) {
                    getView().onError(RoutineVerifyResult.ERROR_TASK_ITEM_INCOMPLETE);
                    return;
                }
            }
        }
        String title = ((Context) getView()).getString(R.string.activity_routine_new_title);
        // A title still equal to the default string is replaced by a generated one when tasks
        // exist; a title the user set is kept.
        getView().showTitleDialog( adapterModel.getTaskItems().isEmpty() == false && repository.getRoutineItem().getTitle().equals(title) ? buildTitle() : repository.getRoutineItem().getTitle(), repository.getRoutineItem().isRepeat());
    }

    /**
     * NEW and EDIT_MODE are the two screen modes that the delegate passes to the model and the
     * view.
     */
    public enum ViewType {
        NEW,
        EDIT_MODE;
    }
}
