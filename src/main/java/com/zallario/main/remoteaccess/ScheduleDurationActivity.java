/*
 * Lets the user pick a start and end date and time and sends them as a "hold open" text message to
 * MainActivity.activePhoneNumber. On start both dates are today and the end time is set two
 * minutes after the start. Date and time listeners run checkSetDate and checkSetTime, which push
 * the end forward in the cases they check; nextEndHour can also move the end date a day when the
 * end time wraps past midnight. Send builds the message with getDate and getTime, hands it to the
 * messaging app through sendSMSMessage and closes the screen.
 */
package com.zallario.main.remoteaccess;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

public class ScheduleDurationActivity extends AppCompatActivity{
    private Button button_cancel;
    private Button button_send;
    private DatePicker datepicker_start;
    private DatePicker datepicker_end;
    private TimePicker timepicker_start;
    private TimePicker timepicker_end;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_duration);
        button_send = (Button)findViewById(R.id.btn_duration_send);
        button_cancel = (Button)findViewById(R.id.btn_duration_cancel);
        datepicker_start = (DatePicker)findViewById(R.id.datePicker_start);
        datepicker_end = (DatePicker)findViewById(R.id.datePicker_end);
        timepicker_start = (TimePicker)findViewById(R.id.timePicker_start_duration);
        timepicker_end = (TimePicker)findViewById(R.id.timePicker_end_duration);
        // initDatePicker must run before initTimePicker: at 23:58 or later, nextEndHour reads the
        // start date and writes the end date, and a later init of the end picker would reset it to
        // today.
        initDatePicker();
        initTimePicker();
        addListenerOnButtonSendDuration();
        addListenerOnButtonCancelDuration();
        // The time listeners are attached only after initTimePicker has set the end time, so that
        // setup does not run checkSetTime.
        addListenerOnTimePickerStart();
        addListenerOnTimePickerEnd();
    }

    public void addListenerOnButtonSendDuration(){
        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //RemoteAccessSchedule command: "hold open: mm/dd/yy hh:mm - mm/dd/yy hh:mm"
                String command = "hold open: " + getDate(datepicker_start)+ " " +getTime(timepicker_start) +" - "+getDate(datepicker_end)+" " + getTime(timepicker_end);
                // Example: start month index 2, day 7 at 9:05 and end the same day at 11:30 give
                // "hold open: 03/07/yy 09:05 - 03/07/yy 11:30", with yy the two-digit year. finish
                // runs right after the messaging app is started, whether or not the message is
                // then sent.
                sendSMSMessage(ScheduleDurationActivity.this, MainActivity.activePhoneNumber, command);
                finish();
            }
        });
    }

    public void addListenerOnButtonCancelDuration(){
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void addListenerOnTimePickerStart(){
        timepicker_start.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                checkSetTime();
            }
        });
    }

    public void addListenerOnTimePickerEnd(){
        timepicker_end.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                checkSetTime();
            }
        });
    }

    private void initDatePicker(){
        Calendar calendar = Calendar.getInstance();
        // Both pickers start on today's date; Calendar.MONTH is zero-based like DatePicker's
        // month, so it is passed through unchanged.
        datepicker_start.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE),new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                checkSetDate();
            }
        });
        datepicker_end.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE),new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                checkSetDate();
            }
        });
    }
    private void initTimePicker(){
        int currentMinuteStart = timepicker_start.getCurrentMinute();
        int currentHourStart = timepicker_start.getCurrentHour();
        int updatedMinuteEnd;
        // Example: a start of 14:59 gives an end of 15:01, and 23:59 gives 00:01 on the next day.
        if(currentMinuteStart + 2 > 59) {
            updatedMinuteEnd = currentMinuteStart + 2 - 60;
            int updatedHourEnd = nextEndHour(currentHourStart);
            // When the start hour is 23, nextEndHour also moves the end date to the next day.
            timepicker_end.setCurrentHour(updatedHourEnd);
        }
        else updatedMinuteEnd = currentMinuteStart + 2;

        //update end time to start time and minutes over = end time
        timepicker_end.setCurrentMinute(updatedMinuteEnd);
    }

    private String getDate(DatePicker datepicker){
        //Formats date into string usable in phone sms
        String mon = String.valueOf(datepicker.getMonth()+1);
        String day = String.valueOf(datepicker.getDayOfMonth());
        String year = String.valueOf(datepicker.getYear());
        //formats date string
        if(mon.length() < 2) mon = '0' + mon;
        if(day.length() < 2) day = '0' +day;
        // substring(2, 4) keeps the last two digits of a four-digit year.
        return mon + '/' +day + '/' + year.substring(2, 4);
    }

    static String getTime(TimePicker timepicker){
        //Formats time into string usable in phone sms
        String hrs = String.valueOf(timepicker.getCurrentHour());
        String min = String.valueOf(timepicker.getCurrentMinute());
        //formats time string
        if(hrs.length() < 2) hrs = '0' + hrs;
        if(min.length() < 2) min = '0'+min;
        return hrs + ':' + min;
    }

    private void checkSetDate(){
        int currentYearStart = datepicker_start.getYear();
        int currentYearEnd = datepicker_end.getYear();
        int currentMonthStart = datepicker_start.getMonth();
        int currentMonthEnd = datepicker_end.getMonth();
        int currentDayStart = datepicker_start.getDayOfMonth();
        int currentDayEnd = datepicker_end.getDayOfMonth();
        int updatedYearEnd = currentYearEnd;
        int updatedMonthEnd = currentMonthEnd;
        int updatedDayEnd = currentDayEnd;

        // End year earlier: the year is raised to the start year, the month only if it is also
        // earlier, and the day only if the month was raised and the day is earlier. Example: end
        // month 3 day 20 against start month 5 day 10 gives end month 5 day 20.
        if(currentYearEnd < currentYearStart) {
            updatedYearEnd = currentYearStart;
            if(currentMonthEnd < currentMonthStart){
                updatedMonthEnd = currentMonthStart;
                if(currentDayEnd < currentDayStart) updatedDayEnd = currentDayStart;
            }
            datepicker_end.updateDate(updatedYearEnd,updatedMonthEnd,updatedDayEnd);
        }
        // This tests the year read before the branch above, so at most one of the two year
        // branches runs per call. Example: start month 5 day 10 with end month 5 day 8 gives end
        // day 10, and then checkSetTime runs.
        if(currentYearEnd == currentYearStart){
            if(currentMonthEnd < currentMonthStart) {
                updatedMonthEnd = currentMonthStart;
                if (currentDayEnd < currentDayStart) updatedDayEnd = currentDayStart;
            }
            if(currentMonthEnd == currentMonthStart){
                if (currentDayEnd < currentDayStart) updatedDayEnd = currentDayStart;
            }
            datepicker_end.updateDate(updatedYearEnd,updatedMonthEnd,updatedDayEnd);
            // The time is checked only after the end date is set, as it may move the end on a day.
            if(currentMonthEnd == currentMonthStart && updatedDayEnd == currentDayStart) checkSetTime();
        }
    }

    /**
     * Keeps the end time at least 2 minutes after the start time when the end is not on a later day
     * and the end hour is not later than the start hour. Example: start 10:58, end 10:30 gives an
     * end of 11:00.
     */
    private void checkSetTime(){
        // Dates are compared as year*10000 + month*100 + day, which orders them correctly because
        // month and day are both below 100; a later end date needs no time check, so the method
        // returns.
        if(datepicker_end.getYear() * 10000 + datepicker_end.getMonth() * 100 + datepicker_end.getDayOfMonth()
                > datepicker_start.getYear() * 10000 + datepicker_start.getMonth() * 100 + datepicker_start.getDayOfMonth()) return;
        int currentHourStart = timepicker_start.getCurrentHour();
        int currentHourEnd = timepicker_end.getCurrentHour();
        int currentMinuteStart = timepicker_start.getCurrentMinute();
        int currentMinuteEnd = timepicker_end.getCurrentMinute();
        int updatedMinuteEnd;
        int updatedHourEnd;
        // End hour earlier: the hour is raised to the start hour, and the minute to start+2 if it
        // is lower. Example: start 9:20 with end 8:45 gives 9:45; with end 8:10 it gives 9:22.
        if(currentHourEnd < currentHourStart){
            updatedHourEnd = currentHourStart;
            if(currentMinuteEnd < currentMinuteStart + 2){
                if(currentMinuteStart + 2 > 59) {
                    updatedMinuteEnd = currentMinuteStart + 2 - 60;
                    // With a start minute of 58 or more the end moves into the next hour; for
                    // example, start 10:59 with end 9:00 gives 11:01.
                    updatedHourEnd = nextEndHour(currentHourStart);
                }
                else updatedMinuteEnd = currentMinuteStart + 2;
                timepicker_end.setCurrentMinute(updatedMinuteEnd);
            }
            timepicker_end.setCurrentHour(updatedHourEnd);
        }
        // Uses the end hour read before the branch above, so only one branch acts per call; an end
        // hour later than the start hour leaves the time unchanged.
        if(currentHourEnd == currentHourStart){
            if(currentMinuteEnd < currentMinuteStart + 2){
                if(currentMinuteStart + 2 > 59) {
                    updatedMinuteEnd = currentMinuteStart + 2 - 60;
                    updatedHourEnd = nextEndHour(currentHourStart);
                    timepicker_end.setCurrentHour(updatedHourEnd);
                }
                else updatedMinuteEnd = currentMinuteStart + 2;
                timepicker_end.setCurrentMinute(updatedMinuteEnd);
            }
        }
    }

    /**
     * The hour after hourStart; after 23 it is 0, and the end date moves to the day after the start.
     */
    private int nextEndHour(int hourStart){
        // Example: 14 gives 15; 23 gives 0, and the end date is set to the day after the start
        // date.
        if(hourStart < 23) return hourStart + 1;
        Calendar calendar = Calendar.getInstance();
        // The Calendar from getInstance is lenient, so day + 1 past the end of a month rolls into
        // the next month, and into the next year if needed.
        calendar.set(datepicker_start.getYear(), datepicker_start.getMonth(), datepicker_start.getDayOfMonth() + 1);
        datepicker_end.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        return 0;
    }

    static void sendSMSMessage(Context context, String phoneNumber, String messageToSend){
        // setType below clears the data URI set here, so the number also travels in the address
        // extra.
        Intent sendintent = new Intent(Intent.ACTION_VIEW,Uri.fromParts("sms", phoneNumber, null));
        sendintent.setType("vnd.android-dir/mms-sms");
        sendintent.putExtra("address", phoneNumber);
        sendintent.putExtra("sms_body", messageToSend);
        sendintent.putExtra("exit_on_sent", true);
        // Starts the messaging app with the number and text; this method does not send the text
        // itself.
        context.startActivity(sendintent);
    }
}
