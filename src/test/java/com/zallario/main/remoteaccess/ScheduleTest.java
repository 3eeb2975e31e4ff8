/*
 * Tests the schedule tab. Row 0 opens the single-duration screen, row 1 opens the weekly screen,
 * rows 2 to 4 send their commands at once, and row 5 opens a dialog of weekly records to clear.
 * For the duration screen it checks both the sent text and how the end pickers are pushed so that
 * the end stays after the start.
 */
package com.zallario.main.remoteaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ScheduleTest extends AppTestBase {
    static ScheduleDurationActivity openDuration(MainActivity main) {
        return startFromRow(main, R.id.listView_schedule, 0, ScheduleDurationActivity.class);
    }

    static void setTime(TimePicker picker, int hour, int minute) {
        // Hour and minute are set by separate calls, so the duration screen can adjust the end
        // pickers between them.
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    @Test
    public void singleScheduleSendsPickedDatesAndTimes() {
        ScheduleDurationActivity activity = openDuration(startMain());
        ((DatePicker) activity.findViewById(R.id.datePicker_start)).updateDate(2026, 5, 15);
        ((DatePicker) activity.findViewById(R.id.datePicker_end)).updateDate(2026, 6, 4);
        setTime(activity.findViewById(R.id.timePicker_start_duration), 9, 5);
        setTime(activity.findViewById(R.id.timePicker_end_duration), 17, 30);
        activity.findViewById(R.id.btn_duration_send).performClick();
        // DatePicker months are zero-based, so month 5 is printed as 06; times use 24-hour form
        // with padding, so 9:05 becomes 09:05.
        assertSms(activity, "hold open: 06/15/26 09:05 - 07/04/26 17:30");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void singleScheduleKeepsEndAfterStart() {
        ScheduleDurationActivity activity = openDuration(startMain());
        DatePicker startDate = activity.findViewById(R.id.datePicker_start);
        DatePicker endDate = activity.findViewById(R.id.datePicker_end);
        TimePicker startTime = activity.findViewById(R.id.timePicker_start_duration);
        TimePicker endTime = activity.findViewById(R.id.timePicker_end_duration);
        startDate.updateDate(2026, 5, 15);
        // An end date earlier than the start date is raised to the start date.
        endDate.updateDate(2026, 5, 10);
        assertEquals(15, endDate.getDayOfMonth());
        // An end in an earlier year is replaced by the whole start date: year, month and day.
        endDate.updateDate(2025, 2, 1);
        assertEquals(2026, endDate.getYear());
        assertEquals(5, endDate.getMonth());
        assertEquals(15, endDate.getDayOfMonth());

        setTime(startTime, 8, 20);
        setTime(endTime, 8, 21);
        assertEquals(8, endTime.getHour());
        // On the same day, an end one minute after an 08:20 start is moved to 08:22.
        assertEquals(22, endTime.getMinute());
        setTime(startTime, 14, 59);
        endTime.setHour(14);
        // With a 14:59 start, setting only the end hour to 14 gives 15:01, rolling over into the
        // next hour.
        assertEquals(15, endTime.getHour());
        assertEquals(1, endTime.getMinute());

        endDate.updateDate(2026, 5, 16);
        setTime(endTime, 9, 0);
        // On a later day any end time is kept; moving back to the start day below re-applies the
        // rule and gives 15:01.
        assertEquals("a later day may end earlier in the day", 9, endTime.getHour());
        endDate.updateDate(2026, 5, 15);
        assertEquals(15, endTime.getHour());
        assertEquals(1, endTime.getMinute());

        setTime(startTime, 23, 59);
        endDate.updateDate(2026, 5, 15);
        // No time later than 23:59 exists on that day, so the end moves to the next day at 00:01.
        assertEquals("a start at 23:59 ends on the next day", 16, endDate.getDayOfMonth());
        assertEquals(0, endTime.getHour());
        assertEquals(1, endTime.getMinute());
    }

    @Test
    public void singleScheduleCancelSendsNothing() {
        ScheduleDurationActivity activity = openDuration(startMain());
        activity.findViewById(R.id.btn_duration_cancel).performClick();
        assertNull(nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkAndClearRowsSendTheirCommands() {
        MainActivity activity = startMain();
        String[] bodies = { "read sch s", "read sch w", "cls hold sch s" };
        for (int row = 2; row <= 4; row++) {
            clickRow(activity, R.id.listView_schedule, row);
            // Of rows 2 to 4, only the clear command (row 4) has exit_on_sent true.
            assertSms(nextStarted(activity), DEFAULT_NUMBER, bodies[row - 2], row == 4);
        }
    }

    @Test
    public void clearWeeklyRecordsKeepsOneTicked() {
        MainActivity activity = startMain();
        clickRow(activity, R.id.listView_schedule, 5);
        AlertDialog dialog = dialog();
        List<CheckBox> records = views(dialog, CheckBox.class);
        assertEquals(5, records.size());
        records.get(0).performClick();
        // The first record starts ticked; clicking it as the only ticked box leaves it ticked, so
        // at least one record always stays ticked.
        assertTrue("the only ticked record is ticked again", records.get(0).isChecked());
        records.get(2).performClick();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Records 1 and 3 are listed by number after the command, separated by spaces.
        assertSms(activity, "cls hold sch w 1 3");
    }

    static ScheduleWeeklyActivity openWeekly(int record, int[] days) {
        ScheduleWeeklyActivity activity = startFromRow(startMain(), R.id.listView_schedule, 1, ScheduleWeeklyActivity.class);
        ((NumberPicker) activity.findViewById(R.id.numberPicker_record)).setValue(record);
        // Each day id is clicked once per entry, so an id listed twice ends up unticked.
        for (int day : days) activity.findViewById(day).performClick();
        return activity;
    }

    @Test
    public void weeklyScheduleSendsRecordDaysAndTimes() {
        ScheduleWeeklyActivity activity = openWeekly(3, new int[] { R.id.checkBox_thu, R.id.checkBox_tue });
        setTime(activity.findViewById(R.id.timePicker_start_weekly), 6, 15);
        setTime(activity.findViewById(R.id.timePicker_end_weekly), 22, 5);
        activity.findViewById(R.id.btn_weekly_send).performClick();
        // The days are clicked thu then tue but sent as "tue thu", because the activity walks
        // dayNames in week order.
        assertSms(activity, "hold open sch w 3: tue thu 06:15 - 22:05");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weeklyScheduleNeedsADay() {
        // Monday is clicked twice, leaving no day ticked, so send shows the toast, sends nothing
        // and keeps the screen open.
        ScheduleWeeklyActivity activity = openWeekly(2, new int[] { R.id.checkBox_mon, R.id.checkBox_mon });
        activity.findViewById(R.id.btn_weekly_send).performClick();
        assertNull(nextStarted(activity));
        assertEquals("Select at least one day", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
