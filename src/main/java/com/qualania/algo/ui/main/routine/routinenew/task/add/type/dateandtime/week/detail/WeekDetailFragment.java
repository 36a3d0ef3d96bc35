/*
 * Lets the user pick days of the week and a time of day for a weekly trigger, then saves it as a
 * new task or writes it into an existing one. The view binding lives from onCreateView to
 * onDestroyView. loadNewState wires the seven day toggles and sets the pickers to the current
 * time, restoreEditState copies a stored item into the controls, and saveNewTask or saveEditedTask
 * reads the same controls back. After loadNewState, the positive button tracks whether at least
 * one day is checked.
 */
package com.qualania.algo.ui.main.routine.routinenew.task.add.type.dateandtime.week.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.ToggleButton;

import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.algo.databinding.TaskDetailWeekBinding;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.dateandtime.week.WeekItem;
import com.qualania.algo.model.routine.task.dateandtime.week.WeekTriggerItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.util.Utils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class WeekDetailFragment extends BaseTaskDetailFragment {

  /**
   * Simple class name, handed out as the fragment tag through Companion.getTag.
   */
  private static String TAG = WeekDetailFragment.class.getSimpleName();
  /**
   * Null outside the view lifecycle and read only through getContentBinding, so a read at the
   * wrong time fails at once.
   */
  private TaskDetailWeekBinding binding;

  public static final class Companion {
    private Companion() {}

    public final String getTag() {
      return WeekDetailFragment.getTagName();
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public static final WeekDetailFragment.Companion Companion = new WeekDetailFragment.Companion(null);

    public static final String getTagName() {
        return TAG;
    }

  @Override
  protected java.lang.CharSequence getTitleText() {

    String styledText;
    // A title resource set on the fragment wins; otherwise the title joins the week task-type
    // string and the common "set" string with one space between them.
    if (this.getTitleResId() != null) {
      Integer titleResId = this.getTitleResId();
      styledText = this.getString(titleResId.intValue());
    } else {
      styledText = this.getString(R.string.common_task_type_week) + " " + this.getString(R.string.common_set);
    }

    return styledText;
  }

  @Override
  protected int getToolbarTitleResId() {
    return 0;
  }

  /**
   * The binding exists only between onCreateView and onDestroyView; a call outside that window
   * throws.
   */
  private final TaskDetailWeekBinding getContentBinding() {
    TaskDetailWeekBinding currentBinding = this.binding;
    Intrinsics.checkNotNull(currentBinding);
    return currentBinding;
  }

  private final boolean isAnyDayChecked() {
    // Stops at the first checked toggle, in Sunday-to-Saturday order, and returns false only when
    // all seven are unchecked.
    return this.getContentBinding().sundayToggle.isChecked()
        || this.getContentBinding().mondayToggle.isChecked()
        || this.getContentBinding().tuesdayToggle.isChecked()
        || this.getContentBinding().wednesdayToggle.isChecked()
        || this.getContentBinding().thursdayToggle.isChecked()
        || this.getContentBinding().fridayToggle.isChecked()
        || this.getContentBinding().saturdayToggle.isChecked();
  }

  private static final void onDayCheckedChanged(WeekDetailFragment fragment, CompoundButton button, boolean isChecked) {
    // Runs from every day toggle's listener; for example, unchecking the last checked day makes
    // isAnyDayChecked false and disables the button, so a task with no days can't be confirmed.
    fragment.getPositiveButton().setEnabled(fragment.isAnyDayChecked());
  }

  @Override
  protected void saveNewTask(TaskItem.BehaviorType behaviorType, String subTypeString) {
    // valueOf throws IllegalArgumentException when the string matches no WeekItem.SubType
    // constant, so callers must pass an exact enum name.
    WeekItem.SubType subType = WeekItem.SubType.valueOf(subTypeString);
    int taskId = Utils.INSTANCE.getUniqueNumber();
    // Arguments run Sunday through Saturday; for example, only Monday and Friday checked gives
    // (false, true, false, false, false, true, false).
    WeekTriggerItem.Week week = new WeekTriggerItem.Week(Boolean.valueOf(this.getContentBinding().sundayToggle.isChecked()),
        Boolean.valueOf(this.getContentBinding().mondayToggle.isChecked()), Boolean.valueOf(this.getContentBinding().tuesdayToggle.isChecked()),
        Boolean.valueOf(this.getContentBinding().wednesdayToggle.isChecked()), Boolean.valueOf(this.getContentBinding().thursdayToggle.isChecked()),
        Boolean.valueOf(this.getContentBinding().fridayToggle.isChecked()), Boolean.valueOf(this.getContentBinding().saturdayToggle.isChecked()));
    // When loadNewState set the ranges, these are 0–23 for hours and 0–59 for minutes and seconds.
    int hour = this.getContentBinding().hourPicker.getValue();
    int min = this.getContentBinding().minutePicker.getValue();
    int sec = this.getContentBinding().secondPicker.getValue();
    // Only the WEEK sub-type produces an item; any other sub-type returns without adding anything.
    switch (subType) {
      case WEEK:
        this.addTaskItem(new WeekTriggerItem(Integer.valueOf(taskId), week, Integer.valueOf(hour),
            Integer.valueOf(min), Integer.valueOf(sec)));
        break;
      default:
        break;
    }
  }

  @Override
  protected ViewBinding createDetailContent() {
      // Returns the binding created in onCreateView, so it may only be called between onCreateView
      // and onDestroyView.
      return this.getContentBinding();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

    // Inflated without attaching to the parent and assigned before super.onCreateView, so
    // getContentBinding finds it set if reached during that call.
    this.binding = TaskDetailWeekBinding.inflate(inflater, parent, false);

    return super.onCreateView(inflater, parent, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    // Cleared before super so the destroyed views are no longer referenced; later
    // getContentBinding calls throw.
    this.binding = null;
    super.onDestroyView();
  }

  @Override
  protected void saveEditedTask(int position, TaskItem editTaskItem) {

    WeekTriggerItem.Week week = new WeekTriggerItem.Week(Boolean.valueOf(this.getContentBinding().sundayToggle.isChecked()),
        Boolean.valueOf(this.getContentBinding().mondayToggle.isChecked()), Boolean.valueOf(this.getContentBinding().tuesdayToggle.isChecked()),
        Boolean.valueOf(this.getContentBinding().wednesdayToggle.isChecked()), Boolean.valueOf(this.getContentBinding().thursdayToggle.isChecked()),
        Boolean.valueOf(this.getContentBinding().fridayToggle.isChecked()), Boolean.valueOf(this.getContentBinding().saturdayToggle.isChecked()));
    int hour = this.getContentBinding().hourPicker.getValue();
    int min = this.getContentBinding().minutePicker.getValue();
    int sec = this.getContentBinding().secondPicker.getValue();
    TaskItem.BehaviorType behaviorType = editTaskItem.getBehaviorType();
    // The item is updated in place: its existing WeekTime gets the new days and time, then the
    // same object is re-inserted at position. Non-TRIGGER items are left untouched.
    switch (behaviorType) {
      case TRIGGER:
        // A TRIGGER item must be a WeekTriggerItem whose time is a WeekTime, or these casts throw
        // ClassCastException.
        WeekTriggerItem triggerItem = (WeekTriggerItem) editTaskItem;
        WeekTriggerItem.WeekTime time = (WeekTriggerItem.WeekTime) triggerItem.getTime();
        time.setWeek(week);
        time.setHour(hour);
        time.setMin(min);
        time.setSec(sec);

        this.insertTaskItem(position, triggerItem);
        break;
      default:
        break;
    }
  }

  @Override
  protected Object restoreEditState(Bundle savedInstanceState, TaskItem editTaskItem, Continuation<? super Unit> completion) {

    TaskItem.BehaviorType behaviorType = editTaskItem.getBehaviorType();
    switch (behaviorType) {
      case TRIGGER:
        // Missing data falls back to defaults: a null week or day flag leaves that toggle
        // unchecked, and a null hour, minute or second sets its picker to 0.
        WeekTriggerItem.WeekTime time = (WeekTriggerItem.WeekTime) ((WeekTriggerItem) editTaskItem).getTime();

        ToggleButton toggle = this.getContentBinding().sundayToggle;
        WeekTriggerItem.Week week = time.getWeek();
        // For example, a stored week whose Sunday flag is null restores Sunday as unchecked, the
        // same as false.
        Boolean dayChecked = week != null ? week.getSun() : null;
        toggle.setChecked(dayChecked != null && dayChecked);

        toggle = this.getContentBinding().mondayToggle;
        week = time.getWeek();
        dayChecked = week != null ? week.getMon() : null;
        toggle.setChecked(dayChecked != null && dayChecked);

        toggle = this.getContentBinding().tuesdayToggle;
        week = time.getWeek();
        dayChecked = week != null ? week.getTue() : null;
        toggle.setChecked(dayChecked != null && dayChecked);

        toggle = this.getContentBinding().wednesdayToggle;
        week = time.getWeek();
        dayChecked = week != null ? week.getWed() : null;
        toggle.setChecked(dayChecked != null && dayChecked);

        toggle = this.getContentBinding().thursdayToggle;
        week = time.getWeek();
        dayChecked = week != null ? week.getThu() : null;
        toggle.setChecked(dayChecked != null && dayChecked);

        toggle = this.getContentBinding().fridayToggle;
        week = time.getWeek();
        dayChecked = week != null ? week.getFri() : null;
        toggle.setChecked(dayChecked != null && dayChecked);

        toggle = this.getContentBinding().saturdayToggle;
        week = time.getWeek();
        dayChecked = week != null ? week.getSat() : null;
        toggle.setChecked(dayChecked != null && dayChecked);

        NumberPicker picker = this.getContentBinding().hourPicker;
        Integer timeValue = time.getHour();
        int pickerValue = timeValue != null ? timeValue.intValue() : 0;
        picker.setValue(pickerValue);
        picker = this.getContentBinding().minutePicker;
        timeValue = time.getMin();
        pickerValue = timeValue != null ? timeValue.intValue() : 0;
        picker.setValue(pickerValue);
        picker = this.getContentBinding().secondPicker;
        timeValue = time.getSec();
        pickerValue = timeValue != null ? timeValue.intValue() : 0;
        picker.setValue(pickerValue);
        break;
      default:
        break;
    }

    // Returning Unit.INSTANCE directly finishes this suspend-style override without suspending,
    // and the Continuation is never used.
    return Unit.INSTANCE;
  }

  @Override
  protected Object loadNewState(View view, Bundle savedInstanceState, TaskItem.BehaviorType behaviorType, String subType, Continuation<? super Unit> completion) {

    // Fixed Sunday-to-Saturday order, matching the Week arguments built in both save methods.
    final ToggleButton[] dayButtons = new ToggleButton[]{
    this.getContentBinding().sundayToggle, this.getContentBinding().mondayToggle, this.getContentBinding().tuesdayToggle,
            this.getContentBinding().wednesdayToggle, this.getContentBinding().thursdayToggle, this.getContentBinding().fridayToggle, this.getContentBinding().saturdayToggle
    };

    for (int index = 0; index < dayButtons.length; ++index) {
      ToggleButton element = dayButtons[index];
      // Each toggle's listener re-checks all seven days, so the button reflects the whole week
      // rather than only the toggle that changed.
      element.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
          onDayCheckedChanged(WeekDetailFragment.this, button, isChecked);
        }
      });
    }

    Calendar calendar = GregorianCalendar.getInstance();
    // For a Gregorian calendar these give 0–23 hours and 0–59 minutes and seconds, taken from the
    // calendar rather than written as fixed numbers.
    int minHour = calendar.getActualMinimum(Calendar.HOUR_OF_DAY);
    int maxHour = calendar.getActualMaximum(Calendar.HOUR_OF_DAY);
    int minMin = calendar.getActualMinimum(Calendar.MINUTE);
    int maxMin = calendar.getActualMaximum(Calendar.MINUTE);
    int minSec = calendar.getActualMinimum(Calendar.SECOND);
    int maxSec = calendar.getActualMaximum(Calendar.SECOND);
    this.getContentBinding().hourPicker.setMinValue(minHour);
    this.getContentBinding().hourPicker.setMaxValue(maxHour);
    // Each picker starts at the current time of day; for example, at 14:05:30 the pickers get 14,
    // 5 and 30.
    this.getContentBinding().hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
    this.getContentBinding().minutePicker.setMinValue(minMin);
    this.getContentBinding().minutePicker.setMaxValue(maxMin);
    this.getContentBinding().minutePicker.setValue(calendar.get(Calendar.MINUTE));
    this.getContentBinding().secondPicker.setMinValue(minSec);
    this.getContentBinding().secondPicker.setMaxValue(maxSec);
    this.getContentBinding().secondPicker.setValue(calendar.get(Calendar.SECOND));
    // Starts disabled because no day is checked yet; only a toggle change can enable it.
    this.getPositiveButton().setEnabled(false);

    return Unit.INSTANCE;
  }
}
