package com.zallario.main.remoteaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Drives the app the way a user does: start a screen, click a row, fill a dialog, read the SMS intent. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * assertSms(Activity, String) expects every command to go to this number.
     */
    static final String DEFAULT_NUMBER = "15555550123";

    @Before
    public void resetActiveNumber() {
        // Static in the app, so it would carry over from an earlier test's unit choice.
        MainActivity.activePhoneNumber = DEFAULT_NUMBER;
    }

    /** Starts an activity; onCreate turns failures into a toast, so none may show. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its lists and listeners
        // are ready.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // The latest toast persists across starts within one test, so a toast from any earlier
        // start also fails here.
        assertNull(ShadowToast.getTextOfLatestToast());
        return activity;
    }

    static MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    static void clickRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // No row view is passed and the position doubles as the id; a listener that reads the view
        // gets null.
        list.performItemClick(null, position, position);
    }

    /** Clicks a row that opens another screen, checks which one, and starts it. */
    static <T extends Activity> T startFromRow(Activity from, int listId, int position, Class<T> type) {
        clickRow(from, listId, position);
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static String rowText(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // A fresh row is built from the adapter, so this works before layout and for rows scrolled
        // off screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.schedule_row_text)).getText().toString();
    }

    static Intent nextStarted(Activity activity) {
        // Each call takes the next started intent off the queue, and gives null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertSms(Intent intent, String number, String body, boolean exitOnSent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("vnd.android-dir/mms-sms", intent.getType());
        assertEquals(number, intent.getStringExtra("address"));
        assertEquals(body, intent.getStringExtra("sms_body"));
        // The default is the opposite of the expected value, so a missing extra fails rather than
        // passes.
        assertEquals(exitOnSent, intent.getBooleanExtra("exit_on_sent", !exitOnSent));
    }

    static void assertSms(Activity activity, String body) {
        assertSms(nextStarted(activity), DEFAULT_NUMBER, body, true);
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs work the click posted to the main looper, such as list refreshes, before the caller
        // checks.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog's own views of one type (EditText, CheckBox), in the order they were added. */
    static <T extends View> List<T> views(AlertDialog dialog, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first from the decor view, so the order is the order of the view tree.
        collect(dialog.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }
}
