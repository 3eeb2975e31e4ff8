/*
 * Tests the settings list. Rows 0 to 4 open dialogs whose field checks decide whether OK is
 * enabled. Rows 5 to 7 send at once, row 8 sends the state of a check box, and row 10 shows the
 * about message. fill clicks a row and types into its dialog, and pressing OK sends the body that
 * assertSms checks.
 */
package com.zallario.main.remoteaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

public class SettingsTest extends AppTestBase {
    /** Clicks a settings row and types into its dialog's fields; returns the dialog. */
    static AlertDialog fill(MainActivity activity, int row, String... texts) {
        clickRow(activity, R.id.listView_settings, row);
        AlertDialog dialog = dialog();
        List<EditText> fields = views(dialog, EditText.class);
        // Fails if the dialog has a different number of fields than the texts given; rows 8 and 10
        // pass no texts, so their dialogs must have no EditText.
        assertEquals(texts.length, fields.size());
        for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
        return dialog;
    }

    static boolean okEnabled(AlertDialog dialog) {
        return dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled();
    }

    @Test
    public void temporaryKeyCodeNeedsFourDigitsAndADuration() {
        MainActivity activity = startMain();
        // A three-digit key code is rejected, even though the duration is valid.
        assertFalse(okEnabled(fill(activity, 0, "123", "12")));
        // A duration of 0 is rejected as well, as the next check shows.
        assertFalse("an empty duration is not 1-999 hrs", okEnabled(fill(activity, 0, "1234", "")));
        assertFalse(okEnabled(fill(activity, 0, "1234", "0")));
        AlertDialog dialog = fill(activity, 0, "1234", "12");
        assertTrue(okEnabled(dialog));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // The key code and the hour count are sent with "hrs" appended to the hours.
        assertSms(activity, "add temp keycode 1234 12hrs");
    }

    @Test
    public void keyCodeRowsSendTheirCommands() {
        MainActivity activity = startMain();
        assertFalse(okEnabled(fill(activity, 1, "123")));
        press(fill(activity, 1, "1234"), AlertDialog.BUTTON_POSITIVE);
        assertSms(activity, "del temp keycode 1234");
        press(fill(activity, 2, "1234"), AlertDialog.BUTTON_POSITIVE);
        assertSms(activity, "add keycode 1234");
    }

    @Test
    public void phoneIdRowsCheckTheIdRange() {
        MainActivity activity = startMain();
        // IDs 0 and 10000 are rejected, and so is a valid ID with an empty number.
        assertFalse(okEnabled(fill(activity, 3, "0", "15555550123")));
        assertFalse(okEnabled(fill(activity, 3, "10000", "15555550123")));
        assertFalse(okEnabled(fill(activity, 3, "7", "")));
        press(fill(activity, 3, "7", "15555550123"), AlertDialog.BUTTON_POSITIVE);
        assertSms(activity, "add id7 ph#15555550123");
        assertFalse(okEnabled(fill(activity, 4, "10000")));
        press(fill(activity, 4, "7"), AlertDialog.BUTTON_POSITIVE);
        assertSms(activity, "del id7");
    }

    @Test
    public void timeAndStatusRowsSendAtOnce() {
        MainActivity activity = startMain();
        String[] bodies = { "set time", "time?", "gate status?" };
        for (int row = 5; row <= 7; row++) {
            clickRow(activity, R.id.listView_settings, row);
            // Only "set time" (row 5) has exit_on_sent true.
            assertSms(nextStarted(activity), DEFAULT_NUMBER, bodies[row - 5], row == 5);
        }
    }

    @Test
    public void auxOutputFollowsTheBox() {
        MainActivity activity = startMain();
        // The box starts ticked, so pressing OK without touching it sends "on"; one click turns it
        // to "off".
        press(fill(activity, 8), AlertDialog.BUTTON_POSITIVE);
        assertSms(activity, "aux out: on");
        AlertDialog dialog = fill(activity, 8);
        views(dialog, CheckBox.class).get(0).performClick();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertSms(activity, "aux out: off");
    }

    @Test
    public void aboutShowsVersionWithOkOnly() {
        MainActivity activity = startMain();
        AlertDialog dialog = fill(activity, 10);
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("Version 3.1.1"));
        // The negative button is hidden, so OK is the only choice, and it starts nothing.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertNull(nextStarted(activity));
    }
}
