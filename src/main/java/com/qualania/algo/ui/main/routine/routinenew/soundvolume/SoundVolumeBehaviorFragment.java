/*
 * Builds the pick list for sound-volume routine tasks and opens the matching editor when an entry
 * is chosen. setViewType fills six groups (media, alarm, ring, notification, system, voice call)
 * through the base class's addGroup and addChildItem. Each group gets four condition entries
 * (below, above, equals, equals-not) and then one action entry, so thirty entries are created in
 * total. Each action entry asks for WRITE_SETTINGS on API 23 and later. A click is passed to the
 * base class's handleChildClick, and navigateToItem opens the detail fragment built for the chosen
 * entry.
 */
package com.qualania.algo.ui.main.routine.routinenew.soundvolume;

import android.os.Build;
import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.soundvolume.editor.SoundVolumeFragment;
import com.qualania.algo.ui.main.routine.routinenew.soundvolume.wrapper.SoundVolumeTaskEntry;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

/**
 * Final subclass of the routine behavior list screen. It supplies only the list contents, the
 * toolbar title and the navigation target, and inherits the rest of its behavior.
 */
public final class SoundVolumeBehaviorFragment extends RoutineTaskBehaviorFragment {
   /**
    * Static holder that stands in for a Kotlin companion object. Its constructor is private, so
    * this field is the only instance, and callers reach getTag and newInstance through it.
    */
   public static final SoundVolumeBehaviorFragment.Companion Companion = new SoundVolumeBehaviorFragment.Companion();
   /**
    * The simple class name, used as this fragment's tag. It is read through getTAG and
    * Companion.getTag.
    */
   private static String TAG = SoundVolumeBehaviorFragment.class.getSimpleName();

   @Override
   protected int getToolbarTitleResId() {
      // A string resource id, not literal text. The base class resolves it for the toolbar.
      return R.string.common_task_type_sound_volume;
   }

   @Override
   public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
      // addGroup returns an int handle for the new group. Every later addChildItem call in this
      // group passes that handle, so each entry lands under the group created just before it.
      int mediaGroup = this.addGroup(R.string.common_sub_type_sound_volume_media);
      // Shared by all condition entries. The action entries below use the separate actionType
      // instead.
      TaskItem.BehaviorType conditionType = TaskItem.BehaviorType.CONDITION;
      // Each entry pairs a SubType with a behavior type and a label resource. A SubType and its
      // label must describe the same stream and comparison, or the list would show one rule and
      // save another.
      ChildBehaviorItem mediaBelowItem = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.MEDIA_BELOW, conditionType, R.string.common_sub_type_sound_volume_media_below_condition);
      // Every entry built in this method is marked required, both conditions and actions.
      mediaBelowItem.setRequired(true);
      this.addChildItem(mediaGroup, mediaBelowItem);
      ChildBehaviorItem item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.MEDIA_ABOVE, conditionType, R.string.common_sub_type_sound_volume_media_above_condition);
      item.setRequired(true);
      this.addChildItem(mediaGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.MEDIA_EQUALS, conditionType, R.string.common_sub_type_sound_volume_media_equals_condition);
      item.setRequired(true);
      this.addChildItem(mediaGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.MEDIA_EQUALS_NOT, conditionType, R.string.common_sub_type_sound_volume_media_equals_not_condition);
      item.setRequired(true);
      this.addChildItem(mediaGroup, item);
      // Only the last entry of each group is an action. The other four entries in the group are
      // conditions on the same stream.
      TaskItem.BehaviorType actionType = TaskItem.BehaviorType.ACTION;
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.MEDIA, actionType, R.string.common_sub_type_sound_volume_media_action);
      item.setRequired(true);
      // Raw ArrayList holding the TaskPermission values attached to the media action entry.
      ArrayList permissionList;
      // WRITE_SETTINGS has to be granted at runtime from API 23 on
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         permissionList = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS);
      } else {
         permissionList = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
      }

      // The entry keeps this list; setPermissions is called before addChildItem, so the list is
      // set when the entry is added to the group.
      item.setPermissions(permissionList);
      this.addChildItem(mediaGroup, item);
      // The alarm group repeats the media pattern: four conditions, then one action.
      int alarmGroup = this.addGroup(R.string.common_sub_type_sound_volume_alarm);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.ALARM_BELOW, conditionType, R.string.common_sub_type_sound_volume_alarm_below_condition);
      item.setRequired(true);
      ArrayList permissions;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         permissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
      } else {
         permissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
      }

      item.setPermissions(permissions);
      this.addChildItem(alarmGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.ALARM_ABOVE, conditionType, R.string.common_sub_type_sound_volume_alarm_above_condition);
      item.setRequired(true);
      this.addChildItem(alarmGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.ALARM_EQUALS, conditionType, R.string.common_sub_type_sound_volume_alarm_equals_condition);
      item.setRequired(true);
      this.addChildItem(alarmGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.ALARM_EQUALS_NOT, conditionType, R.string.common_sub_type_sound_volume_alarm_equals_not_condition);
      item.setRequired(true);
      this.addChildItem(alarmGroup, item);
      // The alarm action entry gets the same API-dependent permission choice as the media action
      // entry, reusing the permissions variable.
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.ALARM, actionType, R.string.common_sub_type_sound_volume_alarm_action);
      item.setRequired(true);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         permissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS);
      } else {
         permissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
      }

      item.setPermissions(permissions);
      this.addChildItem(alarmGroup, item);
      // The ring group follows the same four-conditions-then-action order.
      int ringGroup = this.addGroup(R.string.common_sub_type_sound_volume_ring);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.RING_BELOW, conditionType, R.string.common_sub_type_sound_volume_ring_below_condition);
      item.setRequired(true);
      this.addChildItem(ringGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.RING_ABOVE, conditionType, R.string.common_sub_type_sound_volume_ring_above_condition);
      item.setRequired(true);
      this.addChildItem(ringGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.RING_EQUALS, conditionType, R.string.common_sub_type_sound_volume_ring_equals_condition);
      item.setRequired(true);
      this.addChildItem(ringGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.RING_EQUALS_NOT, conditionType, R.string.common_sub_type_sound_volume_ring_equals_not_condition);
      item.setRequired(true);
      this.addChildItem(ringGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.RING, actionType, R.string.common_sub_type_sound_volume_ring_action);
      item.setRequired(true);
      // The permission rule here matches the other action entries: WRITE_SETTINGS from API 23
      // (Build.VERSION_CODES.M), NO_PERMISSION below it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         permissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS);
      } else {
         permissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
      }

      item.setPermissions(permissions);
      this.addChildItem(ringGroup, item);
      // The notification group follows the same layout and the same permission rule for its action
      // entry.
      int notificationGroup = this.addGroup(R.string.common_sub_type_sound_volume_notification);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.NOTIFICATION_BELOW, conditionType, R.string.common_sub_type_sound_volume_notification_below_condition);
      item.setRequired(true);
      this.addChildItem(notificationGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.NOTIFICATION_ABOVE, conditionType, R.string.common_sub_type_sound_volume_notification_above_condition);
      item.setRequired(true);
      this.addChildItem(notificationGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.NOTIFICATION_EQUALS, conditionType, R.string.common_sub_type_sound_volume_notification_equals_condition);
      item.setRequired(true);
      this.addChildItem(notificationGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.NOTIFICATION_EQUALS_NOT, conditionType, R.string.common_sub_type_sound_volume_notification_equals_not_condition);
      item.setRequired(true);
      this.addChildItem(notificationGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.NOTIFICATION, actionType, R.string.common_sub_type_sound_volume_notification_action);
      item.setRequired(true);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         permissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS);
      } else {
         permissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
      }

      item.setPermissions(permissions);
      this.addChildItem(notificationGroup, item);
      // The system group follows the same layout as the other groups.
      int systemGroup = this.addGroup(R.string.common_sub_type_sound_volume_system);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.SYSTEM_BELOW, conditionType, R.string.common_sub_type_sound_volume_system_below_condition);
      item.setRequired(true);
      this.addChildItem(systemGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.SYSTEM_ABOVE, conditionType, R.string.common_sub_type_sound_volume_system_above_condition);
      item.setRequired(true);
      this.addChildItem(systemGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.SYSTEM_EQUALS, conditionType, R.string.common_sub_type_sound_volume_system_equals_condition);
      item.setRequired(true);
      this.addChildItem(systemGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.SYSTEM_EQUALS_NOT, conditionType, R.string.common_sub_type_sound_volume_system_equals_not_condition);
      item.setRequired(true);
      this.addChildItem(systemGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.SYSTEM, actionType, R.string.common_sub_type_sound_volume_system_action);
      item.setRequired(true);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         permissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS);
      } else {
         permissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
      }

      item.setPermissions(permissions);
      this.addChildItem(systemGroup, item);
      // The voice-call group is added last, so it comes after the other five groups that addGroup
      // receives.
      int voiceCallGroup = this.addGroup(R.string.common_sub_type_sound_volume_voice_call);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.VOICE_CALL_BELOW, conditionType, R.string.common_sub_type_sound_volume_voice_call_below_condition);
      item.setRequired(true);
      this.addChildItem(voiceCallGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.VOICE_CALL_ABOVE, conditionType, R.string.common_sub_type_sound_volume_voice_call_above_condition);
      item.setRequired(true);
      this.addChildItem(voiceCallGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.VOICE_CALL_EQUALS, conditionType, R.string.common_sub_type_sound_volume_voice_call_equals_condition);
      item.setRequired(true);
      this.addChildItem(voiceCallGroup, item);
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.VOICE_CALL_EQUALS_NOT, conditionType, R.string.common_sub_type_sound_volume_voice_call_equals_not_condition);
      item.setRequired(true);
      this.addChildItem(voiceCallGroup, item);
      // The last entry created. It is added to voiceCallGroup once its permission list is set.
      item = new SoundVolumeTaskEntry(SoundVolumeItem.SubType.VOICE_CALL, actionType, R.string.common_sub_type_sound_volume_voice_call_action);
      item.setRequired(true);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         permissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS);
      } else {
         permissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
      }

      item.setPermissions(permissions);
      this.addChildItem(voiceCallGroup, item);
   }

   @Override
   public void onChildItemClick(int position, ChildBehaviorItem childBehaviorViewItem) {
      // The position argument is ignored. What a click does is decided by handleChildClick in the
      // base class.
      this.handleChildClick(childBehaviorViewItem);
   }

   @Override
   public void onGroupToggle(int position, BehaviorGroupItem behaviorGroupViewItem) {
   }

   /**
    * Opens the editor for one entry. This is the navigation step for a chosen child item.
    */
   @Override
   public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {
      // BaseTaskDetailFragment.Companion.newInstance picks the detail fragment from the clicked
      // entry. When it returns null, nothing is opened and the user stays on this list.
      BaseTaskDetailFragment detailFragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);
      if (detailFragment != null) {
         // The back-stack tag is the sound-volume editor's tag, not this list's TAG. Code that
         // looks the fragment up by tag has to use SoundVolumeFragment's tag.
         String tag = SoundVolumeFragment.Companion.getTag();
         this.openFragment(detailFragment, tag);
      }

   }

   @Override
   protected String getTitleText() {
      return "";
   }

   /**
    * Static accessor that lets the nested Companion class read the private static TAG.
    */
   public static final String getTAG() {
      return TAG;
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Returns the same value as getTAG, for callers that go through the Companion instance.
       */
      public final String getTag() {
         return SoundVolumeBehaviorFragment.getTAG();
      }

      /**
       * Factory for this screen. A null viewType throws a NullPointerException at viewType.name()
       * before any fragment setup happens.
       */
      public final SoundVolumeBehaviorFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
         SoundVolumeBehaviorFragment fragment = new SoundVolumeBehaviorFragment();
         Bundle bundle = new Bundle();
         // Stores the enum's name string under the "view_type" key, so it can be turned back into
         // a value with ViewType.valueOf. Renaming a ViewType constant changes the stored string.
         bundle.putString("view_type", viewType.name());
         // The arguments are attached before the fragment is returned, so they are already set
         // when the caller adds it.
         fragment.setArguments(bundle);
         return fragment;
      }
   }
}
