/*
 * Checks the main screen at startup: the tab host, which unit becomes active from the unit file,
 * and the SMS intent each home button fires. unitFile gives the file the app writes its units to,
 * so a test can read it after startMain or seed it before. Row 9 of the settings list shows the
 * active unit's id, so tests read that row to see which unit was loaded.
 */
package com.zallario.main.remoteaccess;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MainActivityTest extends AppTestBase {
    /**
     * Lies in the app-private directory from getDir, which is where the first-start test below
     * finds the file the app wrote.
     */
    static File unitFile() {
        return new File(RuntimeEnvironment.getApplication().getDir("Platinum", Context.MODE_PRIVATE), "phone user.txt");
    }

    @Test
    public void firstStartShowsThreeTabsAndWritesDefaultUnit() throws Exception {
        // Nothing is seeded here, so the app starts with its built-in default unit.
        MainActivity activity = startMain();
        TabHost tabHost = activity.findViewById(R.id.tabHost);
        assertEquals(3, tabHost.getTabWidget().getTabCount());
        assertEquals(0, tabHost.getCurrentTab());
        assertEquals("Phone Entry Unit: Platinum", rowText(activity, R.id.listView_settings, 9));
        // Each unit is one line: id, number and active flag separated by commas, ending in CRLF.
        assertEquals("Platinum,15555550123,true\r\n", new String(Files.readAllBytes(unitFile().toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void unitMarkedTrueInFileBecomesActive() throws Exception {
        unitFile().getParentFile().mkdirs();
        // The second unit is flagged true and the first false, so the active unit is picked by its
        // flag rather than by its position in the file.
        Files.write(unitFile().toPath(), "Platinum,15555550123,false\r\nBack Gate,15555550999,true\r\n".getBytes(StandardCharsets.UTF_8));
        MainActivity activity = startMain();
        assertEquals("Phone Entry Unit: Back Gate", rowText(activity, R.id.listView_settings, 9));
        // The SMS goes to the active unit's number, not to DEFAULT_NUMBER.
        activity.findViewById(R.id.btnOpen).performClick();
        assertSms(nextStarted(activity), "15555550999", "open", true);
    }

    @Test
    public void homeButtonsSendTheirCommands() {
        MainActivity activity = startMain();
        int[] buttons = { R.id.btnOpen, R.id.btnHold, R.id.btnRelease, R.id.btnLog };
        // The log button sends an empty body, and its intent is the only one of the four with
        // exit_on_sent false.
        String[] bodies = { "open", "hold open", "hold release", "" };
        for (int i = 0; i < buttons.length; i++) {
            ((ImageButton) activity.findViewById(buttons[i])).performClick();
            assertSms(nextStarted(activity), DEFAULT_NUMBER, bodies[i], buttons[i] != R.id.btnLog);
        }
    }
}
