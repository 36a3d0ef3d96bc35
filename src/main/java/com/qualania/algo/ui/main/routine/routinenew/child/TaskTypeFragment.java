/*
 * Shows the task types a routine can use as nine tabbed groups and opens the editing fragment for
 * whichever item the user taps. onCreateView inflates the binding. onContentReady then reads the
 * view type from the arguments, builds the groups and their numbered items, and sets up the pager
 * adapter, the tab selection listener and the tab mediator. Taps come back through
 * onChildViewItemClick to openTaskType, which picks a fragment and hands it to replaceFragment.
 * The item numbering built in onContentReady and the branches in openTaskType must agree,
 * including group 8, whose list changes when the grandparent fragment is a
 * RoutineLogicDetailFragment.
 */
package com.qualania.algo.ui.main.routine.routinenew.child;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualania.algo.R;
import com.qualania.algo.databinding.TaskFeatureFragmentBinding;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment.ViewType;
import com.qualania.algo.ui.main.routine.routinenew.child.adapter.ChildViewItemAdapter;
import com.qualania.algo.ui.main.routine.routinenew.child.adapter.GroupPagerAdapter;
import com.qualania.algo.ui.main.routine.routinenew.child.model.VolumeRangeGroup;
import com.qualania.algo.ui.main.routine.routinenew.child.model.VolumeRangeInfo;
import com.qualania.algo.ui.main.routine.routinenew.notification.NotificationFragment;
import com.qualania.algo.ui.main.routine.routinenew.task.add.type.notification.vibrate.VibrateFragment;
import com.qualania.algo.ui.main.routine.routinenew.apptoggle.AppToggleFragment;
import com.qualania.algo.ui.main.routine.routinenew.sheet.selection.task.connectivity.bluetooth.BluetoothTaskFragment;
import com.qualania.algo.ui.main.routine.routinenew.headset.behavior.HeadsetBehaviorFragment;
import com.qualania.algo.ui.main.routine.routinenew.mobiledata.behavior.MobileDataBehaviorFragment;
import com.qualania.algo.ui.main.routine.routinenew.nfc.behavior.NfcBehaviorFragment;
import com.qualania.algo.ui.main.routine.routinenew.task.child.type.connectivity.wifi.WifiFragment;
import com.qualania.algo.ui.main.routine.routinenew.datetrigger.fragment.DateTriggerFragment;
import com.qualania.algo.ui.main.routine.routinenew.timetask.TimeTaskFragment;
import com.qualania.algo.ui.main.routine.routinenew.timer.TimerFragment;
import com.qualania.algo.ui.main.routine.routinenew.task.add.type.dateandtime.week.WeekTaskFragment;
import com.qualania.algo.ui.main.routine.routinenew.geofence.GeofenceTaskFragment;
import com.qualania.algo.ui.main.routine.routinenew.location.LocationTaskFragment;
import com.qualania.algo.ui.main.routine.routinenew.battery.BatteryTaskFragment;
import com.qualania.algo.ui.main.routine.routinenew.power.PowerFragment;
import com.qualania.algo.ui.main.routine.routinenew.logic.RoutineLogicFragment;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.RoutineLogicDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.logic.detail.RoutineMoveSettingsFragment;
import com.qualania.algo.ui.main.routine.routinenew.status.RoutineStatusFragment;
import com.qualania.algo.ui.main.routine.routinenew.screenbrightness.ScreenBrightnessFragment;
import com.qualania.algo.ui.main.routine.routinenew.task.sheet.behavior.screen.screenofftimeout.ScreenOffTimeoutFragment;
import com.qualania.algo.ui.main.routine.routinenew.behaviorview.screenonoff.ScreenOnOffFragment;
import com.qualania.algo.ui.main.routine.routinenew.behaviorview.screenrotation.ScreenRotationFragment;
import com.qualania.algo.ui.main.routine.routinenew.soundmode.SoundModeFragment;
import com.qualania.algo.ui.main.routine.routinenew.soundvolume.SoundVolumeBehaviorFragment;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implements the item click listener so the pager adapter can report taps back here. The ViewType
 * held in the field is forwarded unchanged to whichever task fragment a tap opens.
 */
public final class TaskTypeFragment extends ViewTypeBaseFragment implements ChildViewItemAdapter.OnChildViewItemClickListener {
    /**
     * Shared instance through which callers reach newInstance and getTag. It is built with the
     * marker constructor, which passes its null argument nowhere and simply calls the private
     * constructor.
     */
    public static final Factory Companion = new Factory(null);
    /**
     * Holds the simple class name; getTAG and Factory.getTag both return it.
     */
    private static String TAG = TaskTypeFragment.class.getSimpleName();
    /**
     * View binding for this fragment's layout. It is assigned in onCreateView and set back to null
     * in onDestroyView, so getBinding only succeeds between those two calls.
     */
    private TaskFeatureFragmentBinding binding;
    /**
     * Links the tab strip to the pager. It is non-null only after onContentReady finishes its
     * setup, and until onDestroyView detaches it and clears the field.
     */
    private TabLayoutMediator tabMediator;
    /**
     * Starts as ALL and is overwritten in onContentReady from the view_type argument when
     * arguments exist. If the fragment has no arguments at all, it stays ALL.
     */
    private ViewType viewType = ViewType.ALL;

    /**
     * Static accessor for TAG, called by Factory.getTag.
     */
    public static final String getTAG() {
        return TAG;
    }

    /**
     * Uses the parent fragment manager rather than this fragment's child manager, so the new
     * fragment goes into the fcv_container view that manager hosts, not inside this fragment's
     * pager. The same tag names both the fragment and its back stack entry. Pressing Back
     * therefore pops the transaction and, with the pop animations, brings the previous fragment
     * back.
     */
    private final void replaceFragment(RoutineTaskBehaviorFragment routineTaskBehaviorFragment, String tag) {
        FragmentManager supportFragmentManager = getParentFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "parentFragmentManager");
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "beginTransaction()");
        // The four animations apply, in order, to the entering fragment, the exiting fragment, and
        // the fragments that enter and exit when this entry is later popped.
        beginTransaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
        beginTransaction.replace(R.id.fcv_container, routineTaskBehaviorFragment, tag);
        // Without the back stack entry, Back would not undo the replace. The tag is also the
        // entry's name, so the entry can be popped by name.
        beginTransaction.addToBackStack(tag);
        // commit schedules the transaction on the main thread rather than running it immediately.
        beginTransaction.commit();
    }

    /**
     * Maps a tapped item to the fragment that edits it, keyed first on getMaxValue and then on
     * getMinValue. The pairs handled here line up with the group numbers 0 to 8 and the in-group
     * positions that onContentReady assigns, so adding, removing or reordering an item there needs
     * the matching change here. A null value or an unhandled pair returns early and nothing opens.
     * Each matched branch creates its fragment through that class's companion newInstance with
     * this.viewType, and takes the tag from the same companion.
     */
    private final void openTaskType(VolumeRangeInfo childViewItem) {
        RoutineTaskBehaviorFragment routineTaskBehaviorFragment;
        String tag;
        String tagExpression;
        // Traced against onContentReady: Bluetooth is built with group 0 and index 1, and the
        // branch for the pair 0 then 1 below opens BluetoothTaskFragment.
        Integer maxValue = childViewItem.getMaxValue();
        // Each intValue call is guarded by a null check. A null maxValue therefore skips every
        // branch and ends at the final return instead of throwing.
        if (maxValue != null && maxValue.intValue() == 0) {
            Integer minValue = childViewItem.getMinValue();
            if (minValue != null && minValue.intValue() == 0) {
                WifiFragment.Companion companion = WifiFragment.Companion;
                // Passing this.viewType keeps the opened screen on the same view type this list
                // was created with.
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "WifiFragment.TAG";
            } else if (minValue != null && minValue.intValue() == 1) {
                BluetoothTaskFragment.Companion companion = BluetoothTaskFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "BluetoothFragment.TAG";
            } else if (minValue != null && minValue.intValue() == 2) {
                MobileDataBehaviorFragment.Companion companion = MobileDataBehaviorFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "MobileDataFragment.TAG";
            } else if (minValue != null && minValue.intValue() == 3) {
                NfcBehaviorFragment.Companion companion = NfcBehaviorFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "NfcFragment.TAG";
            } else if (minValue != null && minValue.intValue() == 4) {
                HeadsetBehaviorFragment.Companion companion = HeadsetBehaviorFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "HeadsetFragment.TAG";
            } else {
                // Group 0 is built with indexes 0 to 4 only, so any other position opens nothing.
                return;
            }
        } else if (maxValue != null && maxValue.intValue() == 1) {
            Integer minValue = childViewItem.getMinValue();
            if (minValue != null && minValue.intValue() == 0) {
                LocationTaskFragment.Companion companion = LocationTaskFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "LocationFragment.TAG";
            } else if (minValue != null && minValue.intValue() == 1) {
                GeofenceTaskFragment.Companion companion = GeofenceTaskFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "GeofenceFragment.TAG";
            } else {
                return;
            }
        } else if (maxValue != null && maxValue.intValue() == 2) {
            Integer minValue = childViewItem.getMinValue();
            if (minValue != null && minValue.intValue() == 0) {
                PowerFragment.Companion companion = PowerFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "PowerFragment.TAG";
            } else if (minValue != null && minValue.intValue() == 1) {
                BatteryTaskFragment.Companion companion = BatteryTaskFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "BatteryFragment.TAG";
            } else {
                return;
            }
        } else if (maxValue != null && maxValue.intValue() == 3) {
            Integer minValue = childViewItem.getMinValue();
            if (minValue != null && minValue.intValue() == 0) {
                ScreenBrightnessFragment.Companion companion = ScreenBrightnessFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "ScreenBrightnessFragment.TAG";
            } else if (minValue != null && minValue.intValue() == 1) {
                ScreenOnOffFragment.Companion companion = ScreenOnOffFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "ScreenOnOffFragment.TAG";
            } else if (minValue != null && minValue.intValue() == 2) {
                ScreenOffTimeoutFragment.Companion companion = ScreenOffTimeoutFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "ScreenOffTimeoutFragment.TAG";
            } else if (minValue != null && minValue.intValue() == 3) {
                ScreenRotationFragment.Companion companion = ScreenRotationFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "ScreenRotationFragment.TAG";
            } else {
                return;
            }
        } else if (maxValue != null && maxValue.intValue() == 4) {
            Integer minValue = childViewItem.getMinValue();
            if (minValue != null && minValue.intValue() == 0) {
                NotificationFragment.Companion companion = NotificationFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "NotificationFragment.TAG";
            } else if (minValue != null && minValue.intValue() == 1) {
                VibrateFragment.Companion companion = VibrateFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "VibrateFragment.TAG";
            } else {
                return;
            }
        } else if (maxValue != null && maxValue.intValue() == 5) {
            Integer minValue = childViewItem.getMinValue();
            if (minValue != null && minValue.intValue() == 0) {
                SoundModeFragment.Companion companion = SoundModeFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "SoundModeFragment.TAG";
            } else if (minValue != null && minValue.intValue() == 1) {
                SoundVolumeBehaviorFragment.Companion companion = SoundVolumeBehaviorFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "SoundVolumeFragment.TAG";
            } else {
                return;
            }
        } else if (maxValue != null && maxValue.intValue() == 6) {
            Integer minValue = childViewItem.getMinValue();
            if (minValue == null || minValue.intValue() != 0) {
                return;
            }
            AppToggleFragment.Companion companion = AppToggleFragment.Companion;
            routineTaskBehaviorFragment = companion.newInstance(this.viewType);
            tag = companion.getTag();
            tagExpression = "AppToggleFragment.TAG";
        } else if (maxValue != null && maxValue.intValue() == 7) {
            Integer minValue = childViewItem.getMinValue();
            if (minValue != null && minValue.intValue() == 0) {
                TimeTaskFragment.Companion companion = TimeTaskFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "TimeFragment.TAG";
            } else if (minValue != null && minValue.intValue() == 1) {
                WeekTaskFragment.Companion companion = WeekTaskFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "WeekFragment.TAG";
            } else if (minValue != null && minValue.intValue() == 2) {
                DateTriggerFragment.Companion companion = DateTriggerFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "DateFragment.TAG";
            } else if (minValue != null && minValue.intValue() == 3) {
                TimerFragment.Companion companion = TimerFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "TimerFragment.TAG";
            } else {
                return;
            }
        } else if (maxValue != null && maxValue.intValue() == 8) {
            // Inside a routine logic detail screen the logic item is not listed, so the positions shift by one.
            Integer minValue = childViewItem.getMinValue();
            // Worked case: outside a detail screen, group 8 is built as logic 0, status 1, move 2,
            // so position 0 opens RoutineLogicFragment. Inside one, the logic item is skipped,
            // leaving status 0 and move 1, so position 0 opens RoutineStatusFragment. This
            // grandparent test must stay identical to the one in onContentReady, or taps open the
            // wrong screen.
            if (minValue != null && minValue.intValue() == 0) {
                Fragment parentFragment = getParentFragment();
                // A missing parent gives a null grandparent. The test below treats that like any
                // ancestor that is not a RoutineLogicDetailFragment.
                Fragment grandParentFragment = parentFragment == null ? null : parentFragment.getParentFragment();
                if ((grandParentFragment instanceof RoutineLogicDetailFragment ? (RoutineLogicDetailFragment) grandParentFragment : null) == null) {
                    RoutineLogicFragment.Companion companion = RoutineLogicFragment.Companion;
                    routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                    tag = companion.getTag();
                    tagExpression = "RoutineLogicFragment.TAG";
                } else {
                    RoutineStatusFragment.Companion companion = RoutineStatusFragment.Companion;
                    routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                    tag = companion.getTag();
                    tagExpression = "RoutineStatusFragment.TAG";
                }
            } else if (minValue != null && minValue.intValue() == 1) {
                // Position 1 means status when the logic item is listed and move when it is not,
                // following the same shifted numbering.
                Fragment parentFragment = getParentFragment();
                Fragment grandParentFragment = parentFragment == null ? null : parentFragment.getParentFragment();
                if ((grandParentFragment instanceof RoutineLogicDetailFragment ? (RoutineLogicDetailFragment) grandParentFragment : null) == null) {
                    RoutineStatusFragment.Companion companion = RoutineStatusFragment.Companion;
                    routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                    tag = companion.getTag();
                    tagExpression = "RoutineStatusFragment.TAG";
                } else {
                    RoutineMoveSettingsFragment.Companion companion = RoutineMoveSettingsFragment.Companion;
                    routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                    tag = companion.getTag();
                    tagExpression = "RoutineMoveFragment.TAG";
                }
            } else if (minValue != null && minValue.intValue() == 2) {
                // Opens the move settings whatever the grandparent is. Position 2 is only built
                // when the logic item is present, and it then belongs to move.
                RoutineMoveSettingsFragment.Companion companion = RoutineMoveSettingsFragment.Companion;
                routineTaskBehaviorFragment = companion.newInstance(this.viewType);
                tag = companion.getTag();
                tagExpression = "RoutineMoveFragment.TAG";
            } else {
                return;
            }
        } else {
            // A null maxValue, or one outside 0 to 8, lands here and nothing opens.
            return;
        }
        // Every path reaching this line has set all three locals. The check throws
        // NullPointerException, with the expression text as its message, if a companion returned a
        // null tag, so no transaction is started under a null tag.
        Intrinsics.checkNotNullExpressionValue(tag, tagExpression);
        replaceFragment(routineTaskBehaviorFragment, tag);
    }

    /**
     * Returns the binding, or throws NullPointerException when it is null, which happens before
     * onCreateView and after onDestroyView. Every view access in onContentReady and
     * onDestroyView's teardown depends on calling it while the view exists.
     */
    private final TaskFeatureFragmentBinding getBinding() {
        TaskFeatureFragmentBinding taskFeatureFragmentBinding = this.binding;
        Intrinsics.checkNotNull(taskFeatureFragmentBinding);
        return taskFeatureFragmentBinding;
    }

    /**
     * Tab configuration used by the mediator. It gives each position its group title in the same
     * order in which onContentReady builds the groups, and bolds the first tab's title. Positions
     * beyond 8 fall back to the connectivity title. It is static and reads no instance state.
     */
    private static final void configureTab(TabLayout.Tab tab, int position) {
        int textRes;
        Intrinsics.checkNotNullParameter(tab, "tab");
        if (position == 0) {
            textRes = R.string.common_group_task_type_connectivity;
        } else if (position == 1) {
            textRes = R.string.common_group_task_type_location;
        } else if (position == 2) {
            textRes = R.string.common_group_task_type_power_and_battery;
        } else if (position == 3) {
            textRes = R.string.common_group_task_type_screen;
        } else if (position == 4) {
            textRes = R.string.common_group_task_type_notification;
        } else if (position == 5) {
            textRes = R.string.common_group_task_type_sound;
        } else if (position == 6) {
            textRes = R.string.common_group_task_type_apps;
        } else if (position != 7) {
            // Handles 8 and anything beyond: 8 gets the routine title and any other value gets the
            // connectivity title, while 7 is caught by the else branch below.
            textRes = position != 8 ? R.string.common_group_task_type_connectivity : R.string.common_group_task_type_routine;
        } else {
            textRes = R.string.common_group_task_type_date_and_time;
        }
        // setText with an int looks up the string resource, so titles follow the current locale.
        tab.setText(textRes);
        // The first tab starts selected, so its title is shown in bold.
        if (position == 0) {
            // The title is taken as child 1 of the tab view, the same lookup the selection
            // listener uses. If that child is not a TextView, the tab keeps its default weight.
            // Passing null as the typeface makes TextView use the default family in the bold
            // style.
            View customView = tab.view.getChildAt(1);
            TextView textView = customView instanceof TextView ? (TextView) customView : null;
            if (textView != null) {
                textView.setTypeface(null, Typeface.BOLD);
            }
        }
    }

    /**
     * Must run after onCreateView, since every view access goes through getBinding. Builds all
     * groups in one loop, then wires the pager, the listener and the mediator after the last group
     * and returns.
     */
    @Override // com.qualania.algo.ui.base.ViewTypeBaseFragment
    protected void onContentReady(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key falls back to ALL. ViewType.valueOf throws IllegalArgumentException
            // for a string that names no constant, so the argument must be a constant name, as
            // Factory.newInstance writes it.
            String string = arguments.getString("view_type");
            if (string == null) {
                string = ViewType.ALL.name();
            }
            Intrinsics.checkNotNullExpressionValue(string, "it.getString(ARG_VIEW_TYPE) ?: ViewType.ALL.name");
            this.viewType = ViewType.valueOf(string);
        }
        // One group per tab, in tab order. The list is handed to the pager adapter after the loop.
        ArrayList<VolumeRangeGroup> groups = new ArrayList<>();
        int i = 0;
        while (true) {
            // The loop runs for i = 0 through 8. After group 8 is added, next is 9, so the setup
            // branch runs and returns instead of advancing.
            int next = i + 1;
            // Adds one empty tab per group before the mediator is attached.
            getBinding().tlFeatureGroup.addTab(getBinding().tlFeatureGroup.newTab());
            // The group number is the loop index, which is also the tab position and the first
            // value openTaskType matches on.
            VolumeRangeGroup volumeRangeGroup = new VolumeRangeGroup(Integer.valueOf(i));
            switch (i) {
                case 0:
                    ArrayList<VolumeRangeInfo> wifiItems = volumeRangeGroup.getItems();
                    // Each item's index is the list size just before it is added, so items are
                    // numbered 0, 1, 2… in insertion order; here wifi gets 0, bluetooth 1, mobile
                    // data 2, NFC 3 and headset 4. Moving a block changes the numbers openTaskType
                    // relies on.
                    Integer wifiIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer wifiGroup = Integer.valueOf(i);
                    Integer wifiIcon = Integer.valueOf(R.drawable.ic_task_type_wifi_black_24px);
                    String wifiTitle = getString(R.string.common_task_type_wifi);
                    wifiItems.add(new VolumeRangeInfo(wifiIndex, wifiGroup, wifiIcon, wifiTitle));
                    ArrayList<VolumeRangeInfo> bluetoothItems = volumeRangeGroup.getItems();
                    Integer bluetoothIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer bluetoothGroup = Integer.valueOf(i);
                    Integer bluetoothIcon = Integer.valueOf(R.drawable.ic_task_type_bluetooth_black_24px);
                    String bluetoothTitle = getString(R.string.common_task_type_bluetooth);
                    bluetoothItems.add(new VolumeRangeInfo(bluetoothIndex, bluetoothGroup, bluetoothIcon, bluetoothTitle));
                    ArrayList<VolumeRangeInfo> mobileDataItems = volumeRangeGroup.getItems();
                    Integer mobileDataIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer mobileDataGroup = Integer.valueOf(i);
                    Integer mobileDataIcon = Integer.valueOf(R.drawable.ic_task_type_mobile_data_black_24px);
                    String mobileDataTitle = getString(R.string.common_task_type_mobile_data);
                    mobileDataItems.add(new VolumeRangeInfo(mobileDataIndex, mobileDataGroup, mobileDataIcon, mobileDataTitle));
                    ArrayList<VolumeRangeInfo> nfcItems = volumeRangeGroup.getItems();
                    Integer nfcIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer nfcGroup = Integer.valueOf(i);
                    Integer nfcIcon = Integer.valueOf(R.drawable.ic_task_type_nfc_black_24px);
                    String nfcTitle = getString(R.string.common_task_type_nfc);
                    nfcItems.add(new VolumeRangeInfo(nfcIndex, nfcGroup, nfcIcon, nfcTitle));
                    ArrayList<VolumeRangeInfo> headsetItems = volumeRangeGroup.getItems();
                    Integer headsetIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer headsetGroup = Integer.valueOf(i);
                    Integer headsetIcon = Integer.valueOf(R.drawable.ic_task_type_headset_black_24px);
                    String headsetTitle = getString(R.string.common_task_type_headset);
                    headsetItems.add(new VolumeRangeInfo(headsetIndex, headsetGroup, headsetIcon, headsetTitle));
                    break;
                // Gives location index 0 and geofence index 1.
                case 1:
                    ArrayList<VolumeRangeInfo> locationItems = volumeRangeGroup.getItems();
                    Integer locationIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer locationGroup = Integer.valueOf(i);
                    Integer locationIcon = Integer.valueOf(R.drawable.ic_task_type_location_black_24px);
                    String locationTitle = getString(R.string.common_task_type_location);
                    locationItems.add(new VolumeRangeInfo(locationIndex, locationGroup, locationIcon, locationTitle));
                    ArrayList<VolumeRangeInfo> geofenceItems = volumeRangeGroup.getItems();
                    Integer geofenceIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer geofenceGroup = Integer.valueOf(i);
                    Integer geofenceIcon = Integer.valueOf(R.drawable.ic_task_type_geofence_black_24px);
                    String geofenceTitle = getString(R.string.common_task_type_geofence);
                    geofenceItems.add(new VolumeRangeInfo(geofenceIndex, geofenceGroup, geofenceIcon, geofenceTitle));
                    break;
                // Gives power index 0 and battery index 1.
                case 2:
                    ArrayList<VolumeRangeInfo> powerItems = volumeRangeGroup.getItems();
                    Integer powerIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer powerGroup = Integer.valueOf(i);
                    Integer powerIcon = Integer.valueOf(R.drawable.ic_task_type_power_black_24px);
                    String powerTitle = getString(R.string.common_task_type_power);
                    powerItems.add(new VolumeRangeInfo(powerIndex, powerGroup, powerIcon, powerTitle));
                    ArrayList<VolumeRangeInfo> batteryItems = volumeRangeGroup.getItems();
                    Integer batteryIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer batteryGroup = Integer.valueOf(i);
                    Integer batteryIcon = Integer.valueOf(R.drawable.ic_task_type_battery_black_24px);
                    String batteryTitle = getString(R.string.common_task_type_battery);
                    batteryItems.add(new VolumeRangeInfo(batteryIndex, batteryGroup, batteryIcon, batteryTitle));
                    break;
                // Four items numbered 0 to 3 in the order added.
                case 3:
                    ArrayList<VolumeRangeInfo> brightnessItems = volumeRangeGroup.getItems();
                    Integer brightnessIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer brightnessGroup = Integer.valueOf(i);
                    Integer brightnessIcon = Integer.valueOf(R.drawable.ic_task_type_screen_brightness_black_24px);
                    String brightnessTitle = getString(R.string.common_task_type_screen_brightness);
                    brightnessItems.add(new VolumeRangeInfo(brightnessIndex, brightnessGroup, brightnessIcon, brightnessTitle));
                    ArrayList<VolumeRangeInfo> screenOnOffItems = volumeRangeGroup.getItems();
                    Integer screenOnOffIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer screenOnOffGroup = Integer.valueOf(i);
                    Integer screenOnOffIcon = Integer.valueOf(R.drawable.ic_task_type_screen_on_off_black_24px);
                    String screenOnOffTitle = getString(R.string.common_task_type_screen_on_off);
                    screenOnOffItems.add(new VolumeRangeInfo(screenOnOffIndex, screenOnOffGroup, screenOnOffIcon, screenOnOffTitle));
                    ArrayList<VolumeRangeInfo> screenOffTimeoutItems = volumeRangeGroup.getItems();
                    Integer screenOffTimeoutIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer screenOffTimeoutGroup = Integer.valueOf(i);
                    Integer screenOffTimeoutIcon = Integer.valueOf(R.drawable.ic_task_type_screen_off_timeout_black_24px);
                    String screenOffTimeoutTitle = getString(R.string.common_task_type_screen_off_timeout);
                    screenOffTimeoutItems.add(new VolumeRangeInfo(screenOffTimeoutIndex, screenOffTimeoutGroup, screenOffTimeoutIcon, screenOffTimeoutTitle));
                    ArrayList<VolumeRangeInfo> screenRotationItems = volumeRangeGroup.getItems();
                    Integer screenRotationIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer screenRotationGroup = Integer.valueOf(i);
                    Integer screenRotationIcon = Integer.valueOf(R.drawable.ic_task_type_screen_rotation_black_24px);
                    String screenRotationTitle = getString(R.string.common_task_type_screen_rotation);
                    screenRotationItems.add(new VolumeRangeInfo(screenRotationIndex, screenRotationGroup, screenRotationIcon, screenRotationTitle));
                    break;
                // Gives notification index 0 and vibrate index 1.
                case 4:
                    ArrayList<VolumeRangeInfo> notificationItems = volumeRangeGroup.getItems();
                    Integer notificationIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer notificationGroup = Integer.valueOf(i);
                    Integer notificationIcon = Integer.valueOf(R.drawable.ic_task_type_notification_black_24px);
                    String notificationTitle = getString(R.string.common_task_type_notification);
                    notificationItems.add(new VolumeRangeInfo(notificationIndex, notificationGroup, notificationIcon, notificationTitle));
                    ArrayList<VolumeRangeInfo> vibrateItems = volumeRangeGroup.getItems();
                    Integer vibrateIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer vibrateGroup = Integer.valueOf(i);
                    Integer vibrateIcon = Integer.valueOf(R.drawable.ic_task_type_vibrate_black_24px);
                    String vibrateTitle = getString(R.string.common_task_type_vibrate);
                    vibrateItems.add(new VolumeRangeInfo(vibrateIndex, vibrateGroup, vibrateIcon, vibrateTitle));
                    break;
                // Gives sound mode index 0 and sound volume index 1.
                case 5:
                    ArrayList<VolumeRangeInfo> soundModeItems = volumeRangeGroup.getItems();
                    Integer soundModeIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer soundModeGroup = Integer.valueOf(i);
                    Integer soundModeIcon = Integer.valueOf(R.drawable.ic_task_type_sound_mode_black_24px);
                    String soundModeTitle = getString(R.string.common_task_type_sound_mode);
                    soundModeItems.add(new VolumeRangeInfo(soundModeIndex, soundModeGroup, soundModeIcon, soundModeTitle));
                    ArrayList<VolumeRangeInfo> soundVolumeItems = volumeRangeGroup.getItems();
                    Integer soundVolumeIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer soundVolumeGroup = Integer.valueOf(i);
                    Integer soundVolumeIcon = Integer.valueOf(R.drawable.ic_task_type_sound_volume_black_24px);
                    String soundVolumeTitle = getString(R.string.common_task_type_sound_volume);
                    soundVolumeItems.add(new VolumeRangeInfo(soundVolumeIndex, soundVolumeGroup, soundVolumeIcon, soundVolumeTitle));
                    break;
                // A single item, index 0.
                case 6:
                    ArrayList<VolumeRangeInfo> appToggleItems = volumeRangeGroup.getItems();
                    Integer appToggleIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer appToggleGroup = Integer.valueOf(i);
                    Integer appToggleIcon = Integer.valueOf(R.drawable.ic_task_type_app_toggle_black_24px);
                    String appToggleTitle = getString(R.string.common_task_type_app_toggle);
                    appToggleItems.add(new VolumeRangeInfo(appToggleIndex, appToggleGroup, appToggleIcon, appToggleTitle));
                    break;
                // Four items: time 0, week 1, date 2, timer 3.
                case 7:
                    ArrayList<VolumeRangeInfo> timeItems = volumeRangeGroup.getItems();
                    Integer timeIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer timeGroup = Integer.valueOf(i);
                    Integer timeIcon = Integer.valueOf(R.drawable.ic_task_type_time_black_24px);
                    String timeTitle = getString(R.string.common_task_type_time);
                    timeItems.add(new VolumeRangeInfo(timeIndex, timeGroup, timeIcon, timeTitle));
                    ArrayList<VolumeRangeInfo> weekItems = volumeRangeGroup.getItems();
                    Integer weekIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer weekGroup = Integer.valueOf(i);
                    Integer weekIcon = Integer.valueOf(R.drawable.ic_task_type_week_black_24px);
                    String weekTitle = getString(R.string.common_task_type_week);
                    weekItems.add(new VolumeRangeInfo(weekIndex, weekGroup, weekIcon, weekTitle));
                    ArrayList<VolumeRangeInfo> dateItems = volumeRangeGroup.getItems();
                    Integer dateIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer dateGroup = Integer.valueOf(i);
                    Integer dateIcon = Integer.valueOf(R.drawable.ic_task_type_date_black_24px);
                    String dateTitle = getString(R.string.common_task_type_date);
                    dateItems.add(new VolumeRangeInfo(dateIndex, dateGroup, dateIcon, dateTitle));
                    ArrayList<VolumeRangeInfo> timerItems = volumeRangeGroup.getItems();
                    Integer timerIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer timerGroup = Integer.valueOf(i);
                    Integer timerIcon = Integer.valueOf(R.drawable.ic_task_type_timer_black_24px);
                    String timerTitle = getString(R.string.common_task_type_timer);
                    timerItems.add(new VolumeRangeInfo(timerIndex, timerGroup, timerIcon, timerTitle));
                    break;
                // The contents of this group depend on where this fragment sits. The grandparent
                // test decides whether the logic item comes first, and every later index shifts
                // with it.
                case 8:
                    Fragment parentFragment = getParentFragment();
                    Fragment grandParentFragment = parentFragment == null ? null : parentFragment.getParentFragment();
                    // The routine logic item is not offered inside a routine logic detail screen.
                    if ((grandParentFragment instanceof RoutineLogicDetailFragment ? (RoutineLogicDetailFragment) grandParentFragment : null) == null) {
                        ArrayList<VolumeRangeInfo> routineLogicItems = volumeRangeGroup.getItems();
                        Integer routineLogicIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                        Integer routineLogicGroup = Integer.valueOf(i);
                        Integer routineLogicIcon = Integer.valueOf(R.drawable.ic_task_type_routine_logic_black_24px);
                        String routineLogicTitle = getString(R.string.common_task_type_routine_logic);
                        routineLogicItems.add(new VolumeRangeInfo(routineLogicIndex, routineLogicGroup, routineLogicIcon, routineLogicTitle));
                    }
                    // Status gets index 1 after the logic item, or 0 when the logic item was
                    // skipped, because its index is read from the current list size.
                    ArrayList<VolumeRangeInfo> routineStatusItems = volumeRangeGroup.getItems();
                    Integer routineStatusIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer routineStatusGroup = Integer.valueOf(i);
                    Integer routineStatusIcon = Integer.valueOf(R.drawable.ic_task_type_routine_status_black_24px);
                    String routineStatusTitle = getString(R.string.common_task_type_routine_status);
                    routineStatusItems.add(new VolumeRangeInfo(routineStatusIndex, routineStatusGroup, routineStatusIcon, routineStatusTitle));
                    // Move is always added last, with index 2 when the logic item is listed and 1
                    // when it is not.
                    ArrayList<VolumeRangeInfo> routineMoveItems = volumeRangeGroup.getItems();
                    Integer routineMoveIndex = Integer.valueOf(volumeRangeGroup.getItems().size());
                    Integer routineMoveGroup = Integer.valueOf(i);
                    Integer routineMoveIcon = Integer.valueOf(R.drawable.ic_task_type_routine_move_black_24px);
                    String routineMoveTitle = getString(R.string.common_task_type_routine_move);
                    routineMoveItems.add(new VolumeRangeInfo(routineMoveIndex, routineMoveGroup, routineMoveIcon, routineMoveTitle));
                    break;
                default:
                    break;
            }
            // For every i from 0 to 8, the switch adds at least one item. Group 8 always gets
            // status and move, even when the logic item is skipped.
            groups.add(volumeRangeGroup);
            if (next < 9) {
                i = next;
            } else {
                // Reached exactly once per onContentReady call, right after group 8 is added; the
                // return below leaves the loop.
                ViewPager2 viewPager2 = getBinding().vpFeatureGroup;
                FragmentManager children = getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(children, "childFragmentManager");
                // Uses the view's lifecycle rather than the fragment's, so the adapter gets a
                // lifecycle that ends when this view is destroyed. getViewLifecycleOwner throws
                // IllegalStateException when there is no view.
                Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();
                Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
                // The pager's pages are kept in this fragment's child fragment manager and follow
                // this fragment's view lifecycle. This fragment is passed as the item click listener,
                // so item taps arrive in onChildViewItemClick.
                viewPager2.setAdapter(new GroupPagerAdapter(children, lifecycle, groups, this));
                // Keeps each tab title's weight in step with tab changes. onTabUnselected sets normal weight,
                // onTabSelected sets bold, and onTabReselected does nothing. The title is looked up as child 1 of the tab
                // view; if that child is missing or is not a TextView, nothing changes.
                getBinding().tlFeatureGroup.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
                    public void onTabReselected(TabLayout.Tab tab) {
                    }

                    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
                    public void onTabUnselected(TabLayout.Tab tab) {
                        TextView textView;
                        View customView;
                        // A null tab, a null tab view or an index out of range, for which
                        // getChildAt returns null, all lead to the same no-op.
                        LinearLayout linearLayout = tab == null ? null : tab.view;
                        if (linearLayout == null || (customView = linearLayout.getChildAt(1)) == null) {
                            customView = null;
                        }
                        if (customView instanceof TextView) {
                            textView = (TextView) customView;
                        } else {
                            textView = null;
                        }
                        if (textView != null) {
                            textView.setTypeface(null, Typeface.NORMAL);
                        }
                    }

                    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
                    public void onTabSelected(TabLayout.Tab tab) {
                        TextView textView;
                        View customView;
                        // Same guarded lookup as in onTabUnselected; only the style applied
                        // differs.
                        LinearLayout linearLayout = tab == null ? null : tab.view;
                        if (linearLayout == null || (customView = linearLayout.getChildAt(1)) == null) {
                            customView = null;
                        }
                        if (customView instanceof TextView) {
                            textView = (TextView) customView;
                        } else {
                            textView = null;
                        }
                        if (textView != null) {
                            textView.setTypeface(null, Typeface.BOLD);
                        }
                    }
                });
                // The adapter must already be set on the pager, because TabLayoutMediator.attach
                // throws IllegalStateException when the ViewPager2 has no adapter.
                TabLayout tabLayout = getBinding().tlFeatureGroup;
                ViewPager2 pager = getBinding().vpFeatureGroup;
                // configureTab titles each tab as the mediator fills the strip from the adapter,
                // and it also sets the first tab's bold weight.
                TabLayoutMediator.TabConfigurationStrategy strategy = (tab, position) -> configureTab(tab, position);
                TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, pager, strategy);
                // From here on the mediator keeps the tabs and the pager pages in step until it is
                // detached.
                mediator.attach();
                // Kept in a field so onDestroyView can detach it. It stays null if onContentReady has not
                // reached this point.
                this.tabMediator = mediator;
                return;
            }
        }
    }

    /**
     * Inflates without attaching to the container, since the fragment manager adds the returned
     * root itself. The binding is stored here, before onContentReady reads it through getBinding.
     */
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        TaskFeatureFragmentBinding inflate = TaskFeatureFragmentBinding.inflate(inflater, container, false);
        this.binding = inflate;
        LinearLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    /**
     * Tears down in an order that keeps references valid. The mediator is detached first, then the
     * pager's adapter is cleared while the binding still exists, then the binding is dropped, and
     * the superclass call comes last. Clearing the adapter removes the pager's hold on the groups,
     * the child fragment manager and this listener.
     */
    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        TabLayoutMediator mediator = this.tabMediator;
        if (mediator != null) {
            mediator.detach();
            this.tabMediator = null;
        }
        // Guards against a view whose binding was never set, so onDestroyView does not throw
        // through getBinding.
        if (this.binding != null) {
            this.binding.vpFeatureGroup.setAdapter(null);
        }
        this.binding = null;
        super.onDestroyView();
    }

    /**
     * Detaches the mediator only if the field is still set. After a normal onDestroyView it is
     * already null, so this does nothing then; the field is not cleared here.
     */
    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        TabLayoutMediator mediator = this.tabMediator;
        if (mediator != null) {
            mediator.detach();
        }
        super.onDestroy();
    }

    /**
     * Throws NullPointerException if view or childViewItem is null. Position and view play no
     * further part, so the choice of screen rests on the item alone.
     */
    @Override // com.qualania.algo.ui.main.routine.routinenew.child.adapter.ChildViewItemAdapter.OnChildViewItemClickListener
    public void onChildViewItemClick(int position, View view, VolumeRangeInfo childViewItem) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(childViewItem, "childViewItem");
        openTaskType(childViewItem);
    }

    /**
     * Creates instances with their view type argument and exposes the shared tag. Reached through
     * the static Companion field.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * Exists so the static Companion field can be built with a null marker; the marker is
         * ignored.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getTag() {
            return TaskTypeFragment.getTAG();
        }

        /**
         * Stores viewType by name under view_type, the key onContentReady reads back with
         * ViewType.valueOf. A null viewType throws NullPointerException before any fragment is
         * created.
         */
        public final TaskTypeFragment newInstance(ViewType viewType) {
            Intrinsics.checkNotNullParameter(viewType, "viewType");
            TaskTypeFragment taskTypeFragment = new TaskTypeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("view_type", viewType.name());
            taskTypeFragment.setArguments(bundle);
            return taskTypeFragment;
        }
    }
}
