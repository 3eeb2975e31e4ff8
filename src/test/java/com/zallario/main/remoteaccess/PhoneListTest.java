/*
 * Exercises the unit list screen, which is opened from settings row 9. Units are added and edited
 * through a two-field dialog, deleted by long click, and chosen as active with each row's radio
 * button. Each test checks both the visible rows and the lines rewritten in the unit file. Back
 * starts a fresh MainActivity with a "PhoneList" extra, which must then use the newly chosen unit.
 */
package com.zallario.main.remoteaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhoneListTest extends AppTestBase {
    static PhoneListActivity openList() {
        MainActivity main = startMain();
        PhoneListActivity list = startFromRow(main, R.id.listView_settings, 9, PhoneListActivity.class);
        // The main screen finishes when the list opens, so the way back is the new MainActivity
        // that the back button starts.
        assertTrue(main.isFinishing());
        return list;
    }

    /** Types into the open unit dialog and tells whether OK is enabled. */
    static boolean type(AlertDialog dialog, String id, String number) {
        // The id field comes first and the number field second, in the order the dialog adds them.
        List<EditText> fields = views(dialog, EditText.class);
        fields.get(0).setText(id);
        fields.get(1).setText(number);
        // OK's enabled state is read right after setText, so the dialog must re-check the fields
        // on every edit for this result to hold.
        return dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled();
    }

    static void add(PhoneListActivity activity, String id, String number) {
        activity.findViewById(R.id.btn_add_phonelist).performClick();
        assertTrue(type(dialog(), id, number));
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
    }

    static ListView list(PhoneListActivity activity) {
        ListView list = activity.findViewById(R.id.listView_phonelist);
        // Runs the main looper's pending work so the list lays out its row views; getChildAt would
        // find no rows otherwise.
        idle();
        return list;
    }

    static String unitText(PhoneListActivity activity, int row) {
        // row is the index of a visible child view, which matches the adapter position only while
        // the list is not scrolled.
        return ((TextView) list(activity).getChildAt(row).findViewById(R.id.phonelist_row_sub)).getText().toString();
    }

    static List<String> unitFile() throws Exception {
        return Files.readAllLines(MainActivity.userIDfile.toPath());
    }

    @Test
    public void addChecksIdAndNumberThenSaves() throws Exception {
        PhoneListActivity activity = openList();
        activity.findViewById(R.id.btn_add_phonelist).performClick();
        AlertDialog dialog = dialog();
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        // Rejected cases, in order: empty id, an id containing a comma (the file's separator), a
        // 16-character id, a number with a letter, a 21-digit number, and an empty number.
        assertFalse(type(dialog, "", "15555550124"));
        assertFalse(type(dialog, "Gate,2", "15555550124"));
        assertFalse(type(dialog, "Sixteen letters!", "15555550124"));
        assertFalse(type(dialog, "Gate2", "1555555012a"));
        assertFalse(type(dialog, "Gate2", "123456789012345678901"));
        assertFalse(type(dialog, "Gate2", ""));
        press(dialog, AlertDialog.BUTTON_NEGATIVE);

        add(activity, "Gate2", "15555550124");
        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals("15555550124", unitText(activity, 1));
        // The new unit is appended with the flag false, and the existing unit stays active.
        assertEquals(Arrays.asList("Platinum,15555550123,true", "Gate2,15555550124,false"), unitFile());
    }

    @Test
    public void editChangesTheNumber() throws Exception {
        PhoneListActivity activity = openList();
        list(activity).performItemClick(null, 0, 0);
        AlertDialog dialog = dialog();
        // Editing opens on an existing unit, so OK starts enabled, unlike in the add dialog.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertTrue(type(dialog, "Platinum", "15555550999"));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("15555550999", unitText(activity, 0));
        assertEquals(Arrays.asList("Platinum,15555550999,true"), unitFile());
    }

    @Test
    public void longClickDeletesAfterConfirm() throws Exception {
        PhoneListActivity activity = openList();
        add(activity, "Gate2", "15555550124");
        ListView list = list(activity);
        // The long-click listener is called directly, with row 0's view at position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list(activity).getAdapter().getCount());
        // Deleting the active unit hands the true flag to the one that remains.
        assertEquals(Arrays.asList("Gate2,15555550124,true"), unitFile());
    }

    @Test
    public void chosenUnitBecomesActiveOnBack() throws Exception {
        PhoneListActivity activity = openList();
        add(activity, "Gate2", "15555550124");
        list(activity).getChildAt(1).findViewById(R.id.phonelist_row_radio).performClick();
        idle();
        activity.findViewById(R.id.btn_phonelist_back).performClick();
        // Choosing a unit rewrites only the flags; lines keep their order.
        assertEquals(Arrays.asList("Platinum,15555550123,false", "Gate2,15555550124,true"), unitFile());

        Intent intent = nextStarted(activity);
        assertEquals("PhoneList", intent.getStringExtra("ReturnMessage"));
        MainActivity main = start(MainActivity.class, intent);
        // The "PhoneList" return extra makes the main screen open on tab 2, the settings tab.
        assertEquals(2, ((TabHost) main.findViewById(R.id.tabHost)).getCurrentTab());
        assertEquals("Phone Entry Unit: Gate2", rowText(main, R.id.listView_settings, 9));
        main.findViewById(R.id.btnOpen).performClick();
        assertSms(nextStarted(main), "15555550124", "open", true);
    }

    @Test
    public void unitChosenInAScrolledLongListBecomesActive() throws Exception {
        MainActivity main = startMain();
        List<String> units = new ArrayList<>();
        // Twenty units, with only the first flagged true; the numbers are built by appending 10 to
        // 29 to a fixed prefix.
        for (int i = 0; i < 20; i++) units.add("Gate" + i + ",155555501" + (10 + i) + "," + (i == 0));
        Files.write(MainActivity.userIDfile.toPath(), units);
        PhoneListActivity activity = startFromRow(main, R.id.listView_settings, 9, PhoneListActivity.class);
        ListView list = list(activity);
        // Scrolls to the last row, so the last visible child is adapter position 19, and the radio
        // click must be mapped back to that position even though row views are reused.
        list.setSelection(19);
        idle();
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.phonelist_row_radio).performClick();
        idle();
        activity.findViewById(R.id.btn_phonelist_back).performClick();
        assertTrue(activity.isFinishing());
        // Only two lines change: the flag of row 0 becomes false and the flag of row 19 becomes
        // true.
        units.set(0, "Gate0,15555550110,false");
        units.set(19, "Gate19,15555550129,true");
        assertEquals(units, unitFile());
    }
}
