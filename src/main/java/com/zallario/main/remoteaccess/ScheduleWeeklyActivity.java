package com.zallario.main.remoteaccess;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.widget.Toast;

/**
 * Lets the user pick a weekly record (1 to 5), the days of the week and a start and end time, and
 * sends them by SMS as a "hold open sch w" command to the active phone number.
 */
public class ScheduleWeeklyActivity extends AppCompatActivity {
    // Week order; each name pairs with the check box at the same index.
    private static final String[] dayNames = { "mon", "tue", "wed", "thu", "fri", "sat", "sun" };
    /**
     * Must match dayNames in length and order, since one index walks both; days therefore go out
     * in week order, whatever order the boxes were ticked in.
     */
    private static final int[] dayCheckBoxes = { R.id.checkBox_mon, R.id.checkBox_tue, R.id.checkBox_wed, R.id.checkBox_thu,
            R.id.checkBox_fri, R.id.checkBox_sat, R.id.checkBox_sun };
    private Button button_cancel;
    private Button button_send;
    private NumberPicker numberpicker_record;
    private TimePicker timepicker_start;
    private TimePicker timepicker_end;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_weekly);
        button_send = (Button)findViewById(R.id.btn_weekly_send);
        button_cancel = (Button)findViewById(R.id.btn_weekly_cancel);
        numberpicker_record = (NumberPicker)findViewById(R.id.numberPicker_record);
        // The picked value goes straight into the command, so these bounds are the only limit on
        // the record number sent.
        numberpicker_record.setMinValue(1);
        numberpicker_record.setMaxValue(5);
        timepicker_start = (TimePicker)findViewById(R.id.timePicker_start_weekly);
        timepicker_end = (TimePicker)findViewById(R.id.timePicker_end_weekly);
        addListenerOnButtonSendWeekly();
        addListenerOnButtonCancelWeekly();
    }

    public void addListenerOnButtonSendWeekly(){
        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each day adds a trailing space, e.g. "tue thu ", which also separates the last
                // day from the start time.
                String days = "";
                for (int i = 0; i < dayCheckBoxes.length; i++) {
                    if (((CheckBox)findViewById(dayCheckBoxes[i])).isChecked()) days = days + dayNames[i] + " ";
                }
                // With no day ticked nothing is sent and the screen stays open for another try.
                if (days.isEmpty()) {
                    Toast.makeText(ScheduleWeeklyActivity.this, "Select at least one day", Toast.LENGTH_LONG).show();
                    return;
                }
                //RemoteAccessSchedule command: "hold open sch w r: ddd ddd hh:mm - hh:mm"
                String command = "hold open sch w " + numberpicker_record.getValue() + ": " + days +
                        ScheduleDurationActivity.getTime(timepicker_start) + " - " + ScheduleDurationActivity.getTime(timepicker_end);
                // Record 3, Tuesday and Thursday, 06:15 to 22:05 give "hold open sch w 3: tue thu
                // 06:15 - 22:05".
                ScheduleDurationActivity.sendSMSMessage(ScheduleWeeklyActivity.this, MainActivity.activePhoneNumber, command);
                finish();
            }
        });
    }

    public void addListenerOnButtonCancelWeekly(){
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
