/*
 * Edits a date trigger through six NumberPickers: year, month, day, hour, minute and second.
 * loadNewState sets each picker's range and value from the current time and hooks the year and
 * month pickers, so the day range follows the month's length. restoreEditState then overwrites the
 * pickers from an existing trigger. saveNewTask and saveEditedTask read all six pickers into YEAR,
 * MONTH or DATE items, and each sub type keeps fewer fields. The binding exists only from
 * onCreateView to onDestroyView, and every picker access needs it non-null.
 */
package com.qualania.algo.ui.main.routine.routinenew.editor.behavior.task.dateandtime.date.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.algo.databinding.FragmentTaskDetailDateBinding;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.dateandtime.DateTimeTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.date.DateDateTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.date.DateItem;
import com.qualania.algo.model.routine.task.dateandtime.date.DateMonthTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.date.DateYearTriggerItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.util.Utils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class DateDetailFragment extends BaseTaskDetailFragment {

    private static String TAG = DateDetailFragment.class.getSimpleName();
    private FragmentTaskDetailDateBinding binding;

    public static final class Companion {
        private Companion() {}

        public final String getTag() {
            return DateDetailFragment.TAG;
        }
    }

    public static final Companion Companion = new Companion();

    private FragmentTaskDetailDateBinding getContentBinding() {
        FragmentTaskDetailDateBinding result = binding;
        return result;
    }

    @Override
    protected int getToolbarTitleResId() {
        return 0;
    }

    @Override
    protected CharSequence getTitleText() {

        String title;
        // If a title resource is set, it is used as the title. Otherwise the title joins the date
        // type name and the "set" string with one space.
        if (getTitleResId() != null) {
            Integer titleResId = getTitleResId();
            title = getString(titleResId);
        } else {
            title = getString(R.string.common_task_type_date) + " " + getString(R.string.common_set);
        }

        return title;
    }

    @Override
    protected void saveNewTask(@NonNull TaskItem.BehaviorType behaviorType, @NonNull String subTypeString) {
        // valueOf throws IllegalArgumentException when the string names no DateItem.SubType
        // constant.
        DateItem.SubType subType = DateItem.SubType.valueOf(subTypeString);

        // Each saved trigger gets a fresh id from Utils.getUniqueNumber, whichever sub type it
        // turns out to be.
        final int id = Utils.INSTANCE.getUniqueNumber();

        int year  = getContentBinding().npYear.getValue();
        // The month picker holds 1 to 12 because loadNewState adds 1 to Calendar's 0-based month.
        // March is therefore saved as 3, not 2.
        int month = getContentBinding().npMonth.getValue();
        int date  = getContentBinding().npDate.getValue();
        int hour  = getContentBinding().npHour.getValue();
        int min   = getContentBinding().npMinute.getValue();
        int sec   = getContentBinding().npSecond.getValue();

        // MONTH drops the year and DATE drops both year and month, even though all six pickers
        // were read. With no default branch, any other sub type adds nothing.
        switch (subType) {
            case YEAR:
                DateYearTriggerItem dateYearTriggerItem =
                        new DateYearTriggerItem(
                                id,
                                year,
                                month,
                                date,
                                hour,
                                min,
                                sec
                        );
                addTaskItem(dateYearTriggerItem);
                break;

            case MONTH:
                DateMonthTriggerItem dateMonthTriggerItem =
                        new DateMonthTriggerItem(
                                id,
                                month,
                                date,
                                hour,
                                min,
                                sec
                        );
                addTaskItem(dateMonthTriggerItem);
                break;

            case DATE:
                DateDateTriggerItem dateDateTriggerItem =
                        new DateDateTriggerItem(
                                id,
                                date,
                                hour,
                                min,
                                sec
                        );
                addTaskItem(dateDateTriggerItem);
                break;

        }

    }

    @Override
    protected ViewBinding createDetailContent() {
        return getContentBinding();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTaskDetailDateBinding.inflate(inflater, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Released here. getContentBinding() returns null from this point until the next onCreateView.
        binding = null;
        super.onDestroyView();
    }

    @Override
    protected void saveEditedTask(int position, @NonNull TaskItem editTaskItem) {
        int year  = getContentBinding().npYear.getValue();
        int month = getContentBinding().npMonth.getValue();
        int date  = getContentBinding().npDate.getValue();
        int hour  = getContentBinding().npHour.getValue();
        int min   = getContentBinding().npMinute.getValue();
        int sec   = getContentBinding().npSecond.getValue();

        DateTimeTriggerItem item;
        // The cast assumes the edited item is a DateItem. A null sub type leaves the item
        // unchanged and inserts nothing.
        DateItem.SubType subType = ((DateItem)editTaskItem).getSubType();
        if (subType == null) {
            return;
        }

        switch (subType) {
            case YEAR:
                // Each cast assumes the item's class and its time's class match its sub type. The
                // setters change that time object in place, and the same item is then inserted.
                DateYearTriggerItem yearItem = (DateYearTriggerItem)editTaskItem;
                item = yearItem;
                DateYearTriggerItem.YearTime yearTime = (DateYearTriggerItem.YearTime)yearItem.getTime();
                yearTime.setYear(year);
                yearTime.setMonth(month);
                yearTime.setDate(date);
                yearTime.setHour(hour);
                yearTime.setMin(min);
                yearTime.setSec(sec);
                break;

            case MONTH:
                DateMonthTriggerItem monthItem = (DateMonthTriggerItem)editTaskItem;
                item = monthItem;
                DateMonthTriggerItem.MonthTime monthTime = (DateMonthTriggerItem.MonthTime)monthItem.getTime();
                monthTime.setMonth(month);
                monthTime.setDate(date);
                monthTime.setHour(hour);
                monthTime.setMin(min);
                monthTime.setSec(sec);
                break;

            case DATE:
                DateDateTriggerItem dateItem = (DateDateTriggerItem)editTaskItem;
                item = dateItem;
                DateDateTriggerItem.DateTime dateTime = (DateDateTriggerItem.DateTime)dateItem.getTime();
                dateTime.setDate(date);
                dateTime.setHour(hour);
                dateTime.setMin(min);
                dateTime.setSec(sec);
                break;

            // Leaving here also keeps item unassigned from reaching insertTaskItem.
            default:
                return;
        }

        // The updated item goes back in at the position it was edited from.
        insertTaskItem(position, item);
    }

    @Override
    protected Object restoreEditState(@NonNull Bundle bundle, @NonNull TaskItem taskItem, @NonNull Continuation<? super Unit> continuation) {

        // The pickers a sub type keeps are set from its time: YEAR sets all six, MONTH all but
        // the year, DATE the day and the time. The others keep the values loadNewState gave them.
        switch (taskItem.getBehaviorType()) {
            case TRIGGER:
                DateTimeTriggerItem.BaseTime time = ((DateTimeTriggerItem)taskItem).getTime();
                if (time instanceof DateYearTriggerItem.YearTime) {
                    DateYearTriggerItem.YearTime yearTime = (DateYearTriggerItem.YearTime) time;
                    // The year is set first because onMonthChanged reads the year picker to size
                    // the month.
                    getContentBinding().npYear.setValue(yearTime.getYear());
                    getContentBinding().npMonth.setValue(yearTime.getMonth());
                    // Month is passed as both old and new value only to resize the day picker for
                    // the restored year and month before the day is set. Without this, restoring
                    // day 31 while the picker still holds a February range ending at 28 would not
                    // keep 31.
                    onMonthChanged(getContentBinding().npMonth, getContentBinding().npMonth.getValue(), getContentBinding().npMonth.getValue());
                    getContentBinding().npDate.setValue(yearTime.getDate());
                } else if (time instanceof DateMonthTriggerItem.MonthTime) {
                    getContentBinding().npMonth.setValue(((DateMonthTriggerItem.MonthTime) time).getMonth());
                    onMonthChanged(getContentBinding().npMonth, getContentBinding().npMonth.getValue(), getContentBinding().npMonth.getValue());
                    // A month trigger keeps no year, so 29 February stays even when this year has 28 days.
                    getContentBinding().npDate.setMaxValue(Math.max(getContentBinding().npDate.getMaxValue(), ((DateMonthTriggerItem.MonthTime) time).getDate()));
                    getContentBinding().npDate.setValue(((DateMonthTriggerItem.MonthTime) time).getDate());
                } else if (time instanceof DateDateTriggerItem.DateTime) {
                    // A date trigger keeps no month, so its day stays even when the month shown is shorter.
                    getContentBinding().npDate.setMaxValue(Math.max(getContentBinding().npDate.getMaxValue(), ((DateDateTriggerItem.DateTime) time).getDate()));
                    getContentBinding().npDate.setValue(((DateDateTriggerItem.DateTime) time).getDate());
                }
                // Hour, minute and second are restored for all three time classes, after the
                // branch that handled the date fields.
                getContentBinding().npHour.setValue(time.getHour());
                getContentBinding().npMinute.setValue(time.getMin());
                getContentBinding().npSecond.setValue(time.getSec());
                break;

            // Other behavior types leave every picker at the values loadNewState set.
            default:
                break;
        }

        // The method never suspends; it finishes its work and returns Unit.INSTANCE directly,
        // without using the continuation.
        return Unit.INSTANCE;
    }

    @Override
    protected Object loadNewState(@NonNull View view, @NonNull Bundle bundle, @NonNull TaskItem.BehaviorType behaviorType, @NonNull String subTypeString, Continuation<? super Unit> continuation) {
        // The calendar holds the current moment in the default time zone, and it supplies both the
        // ranges and the starting values.
        Calendar calendar = GregorianCalendar.getInstance();

                    // Calendar months run from 0 to 11, so adding 1 makes the picker show 1 to 12.
                    int startMonth  = calendar.getActualMinimum(Calendar.MONTH) + 1;
                    int endMonth    = calendar.getActualMaximum(Calendar.MONTH) + 1;

                    int startDate   = calendar.getActualMinimum(Calendar.DATE);
                    // The day range is that of the current month, such as 1 to 30 in April, until
                    // a year or month change resizes it.
                    int endDate     = calendar.getActualMaximum(Calendar.DATE);

                    int startHour   = calendar.getActualMinimum(Calendar.HOUR_OF_DAY);
                    int endHour     = calendar.getActualMaximum(Calendar.HOUR_OF_DAY);

                    int startMinute = calendar.getActualMinimum(Calendar.MINUTE);
                    int endMinute   = calendar.getActualMaximum(Calendar.MINUTE);

                    int startSecond = calendar.getActualMinimum(Calendar.SECOND);
                    int endSecond   = calendar.getActualMaximum(Calendar.SECOND);

                    binding.npYear.setMinValue(calendar.get(Calendar.YEAR));
                    // Only the current year through ten years ahead can be picked, and the picker
                    // starts on the current year.
                    binding.npYear.setMaxValue(calendar.get(Calendar.YEAR) + 10);
                    binding.npYear.setValue(calendar.get(Calendar.YEAR));
                    // Only the year and month pickers get listeners, because only they change how
                    // many days the day picker may hold.
                    binding.npYear.setOnValueChangedListener((picker, oldVal, newVal) -> onYearChanged(picker, oldVal, newVal));

                    binding.npMonth.setMinValue(startMonth);
                    binding.npMonth.setMaxValue(endMonth);
                    binding.npMonth.setValue(calendar.get(Calendar.MONTH) + 1);
                    binding.npMonth.setOnValueChangedListener((picker, oldVal, newVal) -> onMonthChanged(picker, oldVal, newVal));

                    // The day range is set after the month, so today's day always fits in the
                    // range it is given.
                    binding.npDate.setMinValue(startDate);
                    binding.npDate.setMaxValue(endDate);
                    binding.npDate.setValue(calendar.get(Calendar.DATE));

                    // HOUR_OF_DAY runs from 0 to 23, while minutes and seconds run from 0 to 59.
                    binding.npHour.setMinValue(startHour);
                    binding.npHour.setMaxValue(endHour);
                    binding.npHour.setValue(calendar.get(Calendar.HOUR_OF_DAY));

                    binding.npMinute.setMinValue(startMinute);
                    binding.npMinute.setMaxValue(endMinute);
                    binding.npMinute.setValue(calendar.get(Calendar.MINUTE));

                    binding.npSecond.setMinValue(startSecond);
                    binding.npSecond.setMaxValue(endSecond);
                    binding.npSecond.setValue(calendar.get(Calendar.SECOND));

        return Unit.INSTANCE;
    }

    // Keeps the day picker within the length of the chosen month.
    private final void onYearChanged(NumberPicker picker, int oldVal, int newVal) {
        // The calendar is set to day 1 of the chosen year and month, so it measures exactly that
        // month. February yields 29 days in a leap year and 28 otherwise.
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.set(newVal, getContentBinding().npMonth.getValue() - 1, 1);

        int startDate = calendar.getActualMinimum(Calendar.DATE);
        int endDate   = calendar.getActualMaximum(Calendar.DATE);

        getContentBinding().npDate.setMinValue(startDate);
        getContentBinding().npDate.setMaxValue(endDate);

        // A day beyond the new month's end is pulled back to its last day, so 31 becomes 30 when
        // the picker moves to June.
        if (getContentBinding().npDate.getValue() > endDate) {
            getContentBinding().npDate.setValue(endDate);
        }
    }

    /**
     * Mirrors onYearChanged, but takes the month from newVal and the year from the picker. newVal
     * is 1-based, so it is reduced by 1 for Calendar. restoreEditState also calls this with oldVal
     * equal to newVal.
     */
    private final void onMonthChanged(NumberPicker picker, int oldVal, int newVal) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.set(getContentBinding().npYear.getValue(), newVal - 1, 1);

        int startDate = calendar.getActualMinimum(Calendar.DATE);
        int endDate   = calendar.getActualMaximum(Calendar.DATE);

        getContentBinding().npDate.setMinValue(startDate);
        getContentBinding().npDate.setMaxValue(endDate);

        if (getContentBinding().npDate.getValue() > endDate) {
            getContentBinding().npDate.setValue(endDate);
        }
    }
}
