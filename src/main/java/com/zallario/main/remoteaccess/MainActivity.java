/*
 * Controls a remote entry unit by composing SMS command texts and handing them to the device's
 * messaging app. onCreate builds a Home, a Schedule and a Settings tab and sizes them from the
 * display metrics. It then reads the active unit from a private text file into the shared
 * activePhoneNumber before any buttons or list rows are wired. Each control either sends a fixed
 * command directly or opens a dialog whose OK handler builds a command from its inputs, with text
 * watchers enabling OK only for valid input. Every send in this class goes through sendSMSMessage
 * to activePhoneNumber.
 */
package com.zallario.main.remoteaccess;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows in the two list tabs are dispatched by position, so each text array and its image array
 * must stay the same length and in the same order as the switch cases in the matching listener.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Seven schedule rows; the trailing empty entry with image 0 sits at position 6, which falls
     * to the default case and does nothing when tapped.
     */
    String[] scheduleText = { "Set Single Schedule", "Set Weekly Schedule", "Check Single Schedule", "Check Weekly Schedule", "Clear Single Schedule", "Clear Weekly Schedule", ""};
    int[] scheduleImage = { R.drawable.icon_duration, R.drawable.icon_weekly, R.drawable.icon_get_schedule_single, R.drawable.icon_get_schedule, R.drawable.icon_clear_single, R.drawable.icon_clear, 0};

    /**
     * Positions 0 to 10 line up with the settings switch cases; entry 9 is rewritten by
     * getActivePhoneFromFile to show the active unit's name.
     */
    String[] settingsText = { "Set Temporary Key Code", "Delete Temporary Key Code", "Add Permanent Key Code", "Add Phone Number", "Delete Phone ID",
    "Set Date & Time", "Check Time", "Check Gate Status", "Control AUX Output", "Select Phone Entry Unit", "About"};
    int[] settingsImage = { R.drawable.icon_add_temp_key, R.drawable.icon_delete_key, R.drawable.icon_add_perm_key, R.drawable.icon_add_phone,
            R.drawable.icon_delete_phone, R.drawable.icon_set_time, R.drawable.icon_check_time, R.drawable.icon_gate_status, R.drawable.icon_control_aux,
            R.drawable.icon_phone_list, R.drawable.icon_about};

    /**
     * Both values are used only in the About dialog text.
     */
    String versionCode = "3";
    String versionName = "1.1";

    /**
     * Static and shared: it holds a default until getActivePhoneFromFile replaces it with the
     * number marked active in the user file, and every command sent from this screen goes to it.
     */
    public static String activePhoneNumber = "15555550123";
    /**
     * Default unit name, written to the user file only when that file is first created.
     */
    String activeName = "Platinum";


    private static final String PHONE_FILE_PATH = "Platinum";					// Directory of user file
    private static final String PHONE_FILENAME = "/phone user.txt";				// Name of user file

    private static File filePath;                                               // file path of directory
    public static File userIDfile;                                              // file path with file

    private ImageButton button_open, button_hold, button_release, button_log;

    /**
     * Holds the "ReturnMessage" intent extra, which is null when the activity was started without
     * it.
     */
    String returnMsg = "";

    /**
     * Instance used here only for its loadPhoneList and savePhoneList helpers on the user file.
     */
    PhoneListActivity phoneListActivity = new PhoneListActivity();


    /**
     * Builds the screen in a fixed order: tabs, then sizes, then the file load, then the adapters
     * built from the text arrays, then listeners. Any exception in the whole sequence is caught
     * and shown as a toast, so setup can stop part-way without closing the activity.
     */
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

            Intent returnIntent = getIntent();
            returnMsg = returnIntent.getStringExtra("ReturnMessage");

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            float displayHeight = metrics.heightPixels;
            float displayWidth = metrics.widthPixels;

            TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
            // setup() is required before adding tabs when the TabHost is looked up by id.
            tabHost.setup();
            TabHost.TabSpec tabSpecHome = tabHost.newTabSpec("Home");
            View tabIndicatorHome = LayoutInflater.from(this).inflate(R.layout.tab_home, tabHost.getTabWidget(), false);
            tabSpecHome.setIndicator(tabIndicatorHome);
            tabSpecHome.setContent(R.id.LayoutHome);
            tabHost.addTab(tabSpecHome);

            TabHost.TabSpec tabSpecSchedule = tabHost.newTabSpec("Schedule");
            View tabIndicatorSchedule = LayoutInflater.from(this).inflate(R.layout.tab_schedule, tabHost.getTabWidget(),false);
            tabSpecSchedule.setIndicator(tabIndicatorSchedule);
            tabSpecSchedule.setContent(R.id.LayoutSchedule);
            tabHost.addTab(tabSpecSchedule);

            TabHost.TabSpec tabSpecSettings = tabHost.newTabSpec("Settings");
            View tabIndicatorSettings = LayoutInflater.from(this).inflate(R.layout.tab_settings, tabHost.getTabWidget(), false);
            tabSpecSettings.setIndicator(tabIndicatorSettings);
            tabSpecSettings.setContent(R.id.LayoutSettings);
            tabHost.addTab(tabSpecSettings);

            // Tab 2 is Settings, the third tab added; the null check is needed because
            // getStringExtra returns null when the extra is absent.
            if (returnMsg != null) {
                if (returnMsg.equals("PhoneList")) {
                    tabHost.setCurrentTab(2);
                }
            }

            // Resize image on Home tab
            ImageView iv = (ImageView) findViewById(R.id.imageViewHome);
            iv.requestLayout();
            // Leaves room for the tab bar, taking a larger share on short screens: a
            // 1920-pixel-tall display gives 1920 - 230 = 1690, while an 800-pixel one gives 800 -
            // 112 = 688.
            if (displayHeight > 1000) {
                iv.getLayoutParams().height = (int) displayHeight - (int) (displayHeight * 0.12);
            } else {
                iv.getLayoutParams().height = (int) displayHeight - (int) (displayHeight * 0.14);
            }

            // Resize the width of the tab buttons to a third of the screen each
            ImageView tabLayoutHome = (ImageView) findViewById(R.id.tabHome);
            tabLayoutHome.requestLayout();
            // Integer division after the cast: a 1080-pixel-wide display gives 360 per tab, and
            // any remainder pixels are left over.
            tabLayoutHome.getLayoutParams().width = (int) displayWidth / 3;
            ImageView tabLayoutSchedule = (ImageView) findViewById(R.id.tabSchedule);
            tabLayoutSchedule.requestLayout();
            tabLayoutSchedule.getLayoutParams().width = (int) displayWidth / 3;
            ImageView tabLayoutSettings = (ImageView) findViewById(R.id.tabSettings);
            tabLayoutSettings.requestLayout();
            tabLayoutSettings.getLayoutParams().width = (int) displayWidth / 3;

            // Must run before the settings adapter is built, because it edits settingsText[9] so
            // that row already shows the active unit's name.
            getActivePhoneFromFile();

            ScheduleAdapter schadapter = new ScheduleAdapter(this, scheduleText, scheduleImage);
            ListView scheduleListView = (ListView) findViewById(R.id.listView_schedule);
            scheduleListView.setAdapter(schadapter);

            ScheduleAdapter setadapter = new ScheduleAdapter(this, settingsText, settingsImage);
            ListView settingsListView = (ListView) findViewById(R.id.listView_settings);
            settingsListView.setAdapter(setadapter);

            addListenerOnSettingsListView();
            addListenerOnScheduleListView();

            addListenerOnButtonOpen();
            addListenerOnButtonHold();
            addListenerOnButtonRelease();
            addListenerOnButtonLog();
        } catch (Exception ex) {
            Toast.makeText(MainActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public void addListenerOnButtonOpen () {
        button_open = (ImageButton) findViewById(R.id.btnOpen);
        button_open.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The third argument fills the exit_on_sent extra; commands that change the unit
                // pass true, while queries pass false.
                sendSMSMessage(activePhoneNumber, "open", true);
            }
        });
    }

    public void addListenerOnButtonHold () {
        button_hold = (ImageButton) findViewById(R.id.btnHold);
        button_hold.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendSMSMessage(activePhoneNumber, "hold open", true);
            }
        });
    }

    public void addListenerOnButtonRelease () {
        button_release = (ImageButton) findViewById(R.id.btnRelease);
        button_release.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendSMSMessage(activePhoneNumber, "hold release", true);
            }
        });
    }

    public void addListenerOnButtonLog () {
        button_log = (ImageButton) findViewById(R.id.btnLog);
        button_log.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sends an empty body, which only opens a conversation with the unit; exit_on_sent
                // is false here.
                sendSMSMessage(activePhoneNumber, "", false);
            }
        });
    }

    /**
     * A new builder is made per tap, titled with the tapped row's text, and passed to
     * showAlertDialog; rows 5 to 7 send fixed commands without a dialog, and row 9 leaves this
     * screen for the phone list.
     */
    public void addListenerOnSettingsListView() {
        ListView settingsList = (ListView) findViewById(R.id.listView_settings);
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                alert.setTitle(settingsText[position]);

                switch(position) {
                    case 0:
                        // The last argument is how many numeric fields the dialog shows. The
                        // message text is matched later by substring to choose both the validation
                        // rule and the command built on OK, so its wording must stay in step with
                        // those checks.
                        showAlertDialog(alert, "Enter keycode and duration", "Keycode 4-Digit", "Duration 1-999hrs",  2);
                        break;

                    case 1:
                        showAlertDialog(alert, "Enter keycode to be deleted", "Keycode 4-Digit", " ", 1);
                        break;

                    case 2:
                        showAlertDialog(alert,"Enter keycode to be added", "Keycode 4-Digit", " ", 1);
                        break;

                    case 3:
                        showAlertDialog(alert,"Enter phone ID and phone number", "Phone ID 1-9999", "1 + area code + local phone", 2);
                        break;

                    case 4:
                        showAlertDialog(alert,"Enter phone ID to be deleted", "Phone ID 1-9999", " ", 1);
                        break;

                    case 5:
                        sendSMSMessage(activePhoneNumber, "set time", true);
                        break;

                    case 6:
                        sendSMSMessage(activePhoneNumber, "time?", false);
                        break;

                    case 7:
                        sendSMSMessage(activePhoneNumber, "gate status?", false);
                        break;

                    case 8:
                        // Zero fields and the "On/Off" wording make showAlertDialog add a checkbox
                        // instead of text fields.
                        showAlertDialog(alert,"Select On/Off and click OK", "", "", 0);
                        break;

                    case 9:
                        Intent intent = new Intent(getApplicationContext(), PhoneListActivity.class);
                        startActivity(intent);
                        // finish() closes this screen so it does not stay on the back stack; a
                        // later launch runs onCreate again, which re-reads the active unit from
                        // the file.
                        finish();
                        break;

                    case 10:
                        // Zero fields shows text only, and the word "Version" in the message makes
                        // showAlertDialog omit the Cancel button.
                        showAlertDialog(alert,"Platinum Remote Access\r\nVersion " + versionCode + "."+versionName,
                                " ", " ",0);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void addListenerOnScheduleListView() {
        ListView scheduleList = (ListView) findViewById(R.id.listView_schedule);
        scheduleList.setOnItemClickListener(new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                // The title suits only position 5, the one case that shows a dialog from this
                // builder.
                alert.setTitle("Delete Weekly Schedule");

                switch (position) {
                    case 0:
                        // Positions 0 and 1 open their own schedule screens without finishing this
                        // one, so back returns here.
                        Intent intentDuration = new Intent(getApplicationContext(), ScheduleDurationActivity.class);
                        startActivity(intentDuration);
                        break;

                    case 1:
                        Intent intentWeekly = new Intent(getApplicationContext(), ScheduleWeeklyActivity.class);
                        startActivity(intentWeekly);
                        break;

                    case 2:
                        sendSMSMessage(activePhoneNumber, "read sch s", false);
                        break;

                    case 3:
                        sendSMSMessage(activePhoneNumber, "read sch w", false);
                        break;

                    case 4:
                        // The single schedule is cleared at once with no dialog, unlike the weekly
                        // one at position 5, which first asks which records to delete.
                        sendSMSMessage(activePhoneNumber, "cls hold sch s", true);
                        break;

                    case 5:
                        showScheduleRecordAlertDialog(alert, "Select record to be deleted.");
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds a dialog with zero, one or two numeric fields, or with an on/off checkbox when the
     * message mentions "On/Off". Both EditTexts are always created, so an unused one simply stays
     * empty and is never added to the layout. The OK handler and alertEditTextCheck both choose
     * their branch by searching the message text.
     */
    private void showAlertDialog (AlertDialog.Builder alert, final String message, String firstText, String secondText, int editTextNumber) {
        alert.setMessage(message);

        final EditText firstEditText = new EditText(this);
        final EditText secondEditText = new EditText(this);
        final CheckBox auxCheckBox = new CheckBox(this);
        final String versionAlert = "Version";
        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        // editTextNumber 1 adds only the first field; 2 adds both.
        if (editTextNumber > 0 ) {
            firstEditText.setHint(firstText);
            firstEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            layout.addView(firstEditText);
        }
        if (editTextNumber > 1) {
            secondEditText.setHint(secondText);
            secondEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            layout.addView(secondEditText);
        }
        // The checkbox starts checked, so pressing OK without touching it sends "aux out: on";
        // with zero fields OK is enabled at once.
        if (message.contains("On/Off")) {
            auxCheckBox.setChecked(true);
            auxCheckBox.setText("On/Off");
            auxCheckBox.setTextColor(Color.WHITE);
            layout.addView(auxCheckBox);
        }
        alert.setView(layout);

        if (!message.contains(versionAlert)) {
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled, do nothing.
                }
            });
        }

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // These are separate ifs, so each message must match only one of them. For
                // example, "Enter keycode and duration" with 1234 and 12 sends "add temp keycode
                // 1234 12hrs".
                if (message.contains("duration")) {
                    String temp = "add temp keycode " + firstEditText.getText().toString() + " " +
                            secondEditText.getText().toString() + "hrs";
                    sendSMSMessage(activePhoneNumber, temp, true);
                }
                if (message.contains("keycode to be deleted")) {
                    String temp = "del temp keycode " + firstEditText.getText().toString();
                    sendSMSMessage(activePhoneNumber, temp, true);
                }
                if (message.contains("keycode to be added")) {
                    String temp = "add keycode " + firstEditText.getText().toString();
                    sendSMSMessage(activePhoneNumber, temp, true);
                }
                if (message.contains("phone number")) {
                    // No space follows "id": ID 12 with number 123 gives "add id12 ph#123".
                    String temp = "add id" + firstEditText.getText().toString() + " ph#" + secondEditText.getText().toString();
                    sendSMSMessage(activePhoneNumber, temp, true);
                }
                if (message.contains("phone ID to be deleted")) {
                    String temp = "del id" + firstEditText.getText().toString();
                    sendSMSMessage(activePhoneNumber, temp, true);
                }
                if (message.contains("set date & time")) {

                }
                if (message.contains("check time")) {

                }
                if (message.contains("check gate status")) {

                }
                if (message.contains("On/Off")) {
                    String temp;
                    if (auxCheckBox.isChecked()) {
                        temp = "aux out: on";
                    } else {
                        temp = "aux out: off";
                    }
                    sendSMSMessage(activePhoneNumber, temp, true);
                }
            }

        });
        // getButton returns the dialog's buttons only once it has been shown, so the enable state
        // is set after show(). OK starts disabled whenever there are input fields and is then
        // re-evaluated by the text watchers.
        final AlertDialog dialog = alert.create();
        dialog.show();
        if (editTextNumber != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
        } else {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }

        firstEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers pass the current text of both fields, so an edit to either one
                // re-runs the full check.
                alertEditTextCheck(dialog, message, firstEditText.getText().toString(),secondEditText.getText().toString());
            }
        });

        secondEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                alertEditTextCheck(dialog, message, firstEditText.getText().toString(),secondEditText.getText().toString());
            }
        });
    }


    /**
     * Enables OK only when the input fits the dialog picked out by its message. That means a
     * 4-digit keycode, plus a duration for temporary codes, or a phone ID from 1 to 9999 for
     * deletion. For adding, it means such an ID plus a phone number of 1 to 20 digits.
     */
    private void alertEditTextCheck(final AlertDialog dialog, final String message,
                                    String firstText, String secondText) {
        // Parsing is limited to at most 9 digits, which always fits in an int, so an over-long
        // entry leaves the value at 0 and fails the range checks instead of throwing. Example:
        // "0042" parses to 42 and is accepted as an ID, while "10000" is rejected.
        int firstTestInt = 0;
        if (!TextUtils.isEmpty(firstText) && TextUtils.isDigitsOnly(firstText) && firstText.length() <= 9) {
            firstTestInt = Integer.parseInt(firstText);
        }

        // Messages containing "keycode" come from settings rows 0 to 2; row 1's deletion message
        // is caught here too, so it needs a 4-digit code rather than an ID.
        if (message.contains("keycode")) {
            if (message.contains("duration")) {
                // Keycode must be exactly 4 digits and duration 1 to 3 digits and not "0",
                // giving the 1 to 999 hour range in the prompt.
                if (!TextUtils.isEmpty(firstText) && TextUtils.isDigitsOnly(firstText) && firstText.length() == 4 &&
                        (!TextUtils.isEmpty(secondText) && TextUtils.isDigitsOnly(secondText) && secondText.length() <= 3) && !secondText.equals("0")) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
                else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }
            else {
                if (!TextUtils.isEmpty(firstText) && TextUtils.isDigitsOnly(firstText) && firstText.length() == 4) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
                else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        }
        else {
            // Only the phone-ID deletion dialog reaches this branch, since the keycode deletion
            // message was taken by the "keycode" test above.
            if (message.contains("deleted")) {
                if (!TextUtils.isEmpty(firstText) && TextUtils.isDigitsOnly(firstText) && (firstTestInt > 0 && firstTestInt < 10000)) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
                else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }
            else {
                // Adding a phone entry: an ID of 1 to 9999 and a phone number of 1 to 20 digits.
                if (!TextUtils.isEmpty(firstText) && TextUtils.isDigitsOnly(firstText) && (firstTestInt > 0 && firstTestInt < 10000) &&
                        !TextUtils.isEmpty(secondText) && TextUtils.isDigitsOnly(secondText) && secondText.length() <= 20 && secondText.length() > 0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
                else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        }
    }

    /**
     * Opens the messaging app with the recipient and body prefilled rather than sending directly,
     * so the user still confirms each command. exitOnSent is passed along as the exit_on_sent
     * extra.
     */
    public void sendSMSMessage(String phoneNumber, String messageToSend, boolean exitOnSent) {
        Intent sendintent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null));
        sendintent.setType("vnd.android-dir/mms-sms");
        sendintent.putExtra("address", phoneNumber);
        sendintent.putExtra("sms_body",messageToSend);
        sendintent.putExtra("exit_on_sent", exitOnSent);
        startActivity(sendintent);
    }




    /**
     * Ensures the private user file exists and picks the active unit from it. On first run it
     * writes a single line "name,number,true" from the defaults. Otherwise each line is split on
     * commas, and any line whose third field contains "true" sets both the label and the number,
     * so the last such line wins. Example: lines "A,111,false" and "B,222,true" leave
     * activePhoneNumber as 222 and row 9 reading "Phone Entry Unit: B".
     */
    private void getActivePhoneFromFile() {
        ArrayList<String> tempArrayList=new ArrayList<String>();
        ArrayList<String> array;

        // getDir creates the directory when it is absent, so the existence check below normally
        // passes.
        filePath = getDir(PHONE_FILE_PATH, MODE_PRIVATE);
        userIDfile = new File (filePath + PHONE_FILENAME);  // points to file full path

        if ( !filePath.exists() ) {
            Toast.makeText(this, filePath.toString() + " does not exist!", Toast.LENGTH_LONG).show();
            filePath = getDir(PHONE_FILE_PATH, MODE_PRIVATE);
            if ( filePath.exists() )
                Toast.makeText(this, filePath.toString() + " created!", Toast.LENGTH_LONG).show();
        }

        if ( !userIDfile.exists()) {            // This file needs to be created

            tempArrayList.add(activeName + "," + activePhoneNumber + ",true");		// write default unit name, phone number and active flag to file
            phoneListActivity.savePhoneList(userIDfile, tempArrayList);

            // The default number already in activePhoneNumber stays active, matching the line just
            // written.
            settingsText[9] = "Phone Entry Unit: " + activeName;
        }
        else {
            array = phoneListActivity.loadPhoneList(userIDfile);
            for(String s : array) {
                String[] fields = s.split(",");
                if (fields[2].contains("true")) {
                    settingsText[9] = "Phone Entry Unit: " + fields[0];
                    activePhoneNumber = fields[1];
                }
            }
        }
    }


    /**
     * Reads inbox messages whose address equals the number with a leading "+" and shows each
     * sender and body as a toast. The cursor is closed in finally even when the query or a read
     * throws.
     */
    private void fetchSMSInbox(String phoneNumber) {
        Cursor cur = null;
        try {
            // Bound to "address=?", so the stored address must match this string exactly,
            // including the plus sign.
            String[] phone = {"+" + phoneNumber};
            Toast.makeText(this, phoneNumber, Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("content://sms/inbox");
            String[] projection = new String[] { "_id", "thread_id", "address", "person", "date", "body", "type" };

            ContentResolver cr = getContentResolver();
            cur = cr.query(uri, projection, "address=?", phone, null);

            String[] column = new String[] { "address", "person", "date", "body", "type" };
            if (cur.getCount() > 0) {
                String body;
                String address;
                while (cur.moveToNext()) {
                    address = cur.getString(cur.getColumnIndex(column[0]));
                    String name = cur.getString(cur.getColumnIndex(column[1]));
                    String date = cur.getString(cur.getColumnIndex(column[2]));
                    body = cur.getString(cur.getColumnIndex(column[3]));
                    String type = cur.getString(cur.getColumnIndex(column[4]));
                    Toast.makeText(this,address + ":" + body, Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception ex) {
            Toast.makeText(MainActivity.this,ex.toString(), Toast.LENGTH_LONG).show();
        }
        finally {
            if (cur != null) cur.close();
        }
    }

    /**
     * Offers five checkboxes for weekly schedule records, starting with record 1 selected. It
     * sends "cls hold sch w" followed by each checked record number in ascending order; for
     * example, with 2 and 4 checked the body is "cls hold sch w 2 4".
     */
    private void showScheduleRecordAlertDialog (AlertDialog.Builder alert, final String message) {
        alert.setMessage(message);

        final CheckBox r1CheckBox = new CheckBox(this);
        final CheckBox r2CheckBox = new CheckBox(this);
        final CheckBox r3CheckBox = new CheckBox(this);
        final CheckBox r4CheckBox = new CheckBox(this);
        final CheckBox r5CheckBox = new CheckBox(this);

        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        r1CheckBox.setChecked(true);
        r1CheckBox.setText("1");
        r1CheckBox.setTextColor(Color.WHITE);
        layout.addView(r1CheckBox);

        r2CheckBox.setChecked(false);
        r2CheckBox.setText("2");
        r2CheckBox.setTextColor(Color.WHITE);
        layout.addView(r2CheckBox);

        r3CheckBox.setChecked(false);
        r3CheckBox.setText("3");
        r3CheckBox.setTextColor(Color.WHITE);
        layout.addView(r3CheckBox);

        r4CheckBox.setChecked(false);
        r4CheckBox.setText("4");
        r4CheckBox.setTextColor(Color.WHITE);
        layout.addView(r4CheckBox);

        r5CheckBox.setChecked(false);
        r5CheckBox.setText("5");
        r5CheckBox.setTextColor(Color.WHITE);
        layout.addView(r5CheckBox);

        alert.setView(layout);

        // The only message passed in here lacks "Version", so Cancel is always added.
        if (!message.contains("Version")) {
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Canceled.
                }
            });
        }

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String temp = "cls hold sch w";
                if (r1CheckBox.isChecked()) {
                    temp = temp + " 1";
                }
                if (r2CheckBox.isChecked()) {
                    temp = temp + " 2";
                }
                if (r3CheckBox.isChecked()) {
                    temp = temp + " 3";
                }
                if (r4CheckBox.isChecked()) {
                    temp = temp + " 4";
                }
                if (r5CheckBox.isChecked()) {
                    temp = temp + " 5";
                }
                // The listeners below keep at least one box checked, so this body always names one
                // or more records.
                sendSMSMessage(activePhoneNumber, temp, true);
            }

        });
        final AlertDialog dialog = alert.create();
        dialog.show();

        // Keep at least one record selected
        r1CheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so an all-unchecked state means this
                // click removed the last selection; re-checking the clicked box undoes that.
                if (!r1CheckBox.isChecked() && !r2CheckBox.isChecked() && !r3CheckBox.isChecked() &&
                        !r4CheckBox.isChecked() && !r5CheckBox.isChecked()) {
                    r1CheckBox.setChecked(true);
                }
            }
        });
        // The same rule is repeated for each box, each time re-checking the box that was clicked.
        r2CheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!r1CheckBox.isChecked() && !r2CheckBox.isChecked() && !r3CheckBox.isChecked() &&
                        !r4CheckBox.isChecked() && !r5CheckBox.isChecked()) {
                    r2CheckBox.setChecked(true);
                }
            }
        });
        r3CheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!r1CheckBox.isChecked() && !r2CheckBox.isChecked() && !r3CheckBox.isChecked() &&
                        !r4CheckBox.isChecked() && !r5CheckBox.isChecked()) {
                    r3CheckBox.setChecked(true);
                }
            }
        });
        r4CheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!r1CheckBox.isChecked() && !r2CheckBox.isChecked() && !r3CheckBox.isChecked() &&
                        !r4CheckBox.isChecked() && !r5CheckBox.isChecked()) {
                    r4CheckBox.setChecked(true);
                }
            }
        });
        r5CheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!r1CheckBox.isChecked() && !r2CheckBox.isChecked() && !r3CheckBox.isChecked() &&
                        !r4CheckBox.isChecked() && !r5CheckBox.isChecked()) {
                    r5CheckBox.setChecked(true);
                }
            }
        });
    }
}
