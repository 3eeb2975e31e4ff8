/*
 * Renders each tab of the main screen to a PNG and prints the row texts of both lists, so there
 * are no assertions. Native graphics mode and the fixed screen qualifiers give the drawn pixels
 * and the view sizes.
 */
package com.zallario.main.remoteaccess;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app on Robolectric, the host here, writes a screenshot of each tab to target/ and
 * prints the rows of both lists. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Does not extend AppTestBase, so activePhoneNumber is not reset and no toast check is
        // made.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabHost = activity.findViewById(R.id.tabHost);
        String[] tabs = { "home", "schedule", "settings" };
        for (int i = 0; i < tabs.length; i++) {
            tabHost.setCurrentTab(i);
            // Runs pending work so the new tab is laid out before the decor view's size is read
            // and drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            // The bitmap is sized to the laid-out decor view; width and height would be zero
            // without the layout pass.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory, so the target directory
            // must already exist there.
            try (FileOutputStream out = new FileOutputStream("target/screen-" + tabs[i] + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote target/screen-" + tabs[i] + ".png");
        }
        for (int listId : new int[] { R.id.listView_schedule, R.id.listView_settings }) {
            ListView list = activity.findViewById(listId);
            System.out.println(activity.getResources().getResourceEntryName(listId) + ":");
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                // A null convertView makes the adapter build a fresh row each time; both lists use
                // rows that contain schedule_row_text.
                View view = list.getAdapter().getView(row, null, list);
                System.out.println("  " + row + ": " + ((TextView) view.findViewById(R.id.schedule_row_text)).getText());
            }
        }
    }
}
