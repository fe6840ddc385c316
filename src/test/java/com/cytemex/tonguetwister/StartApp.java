/*
 * Finds the launcher activity through the package manager's launch intent instead of naming a
 * class, runs it through setup and waits for the word lists to load. It then prints the tab labels
 * and the texts of each row of the visible list, and with the property set it draws the whole
 * window to a PNG.
 */
package com.cytemex.tonguetwister;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: launches the app's launcher activity as Android would, lets the
 * word lists load, prints the main screen and, with -Dshot=PATH, writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws if the launcher class is not an Activity, so a wrong manifest entry
        // fails here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Waits until the loading view is hidden, so the counts and rows below are already filled.
        TestSupport.waitForLoad(activity);
        System.out.println("== " + activity.getClass().getSimpleName());
        int[] tabs = {R.id.laterWordsTab, R.id.tongueTwisterTab, R.id.favoritesTab};
        int[] lists = {R.id.laterWordsList, R.id.tongueTwisterList, R.id.favoritesList};
        StringBuilder labels = new StringBuilder();
        for (int tab : tabs) {
            labels.append(((TextView) activity.findViewById(tab)).getText()).append("  ");
        }
        System.out.println(labels.toString().trim());
        for (int i = 0; i < lists.length; i++) {
            RecyclerView list = activity.findViewById(lists[i]);
            // Only the visible list is printed, under its tab label.
            if (list.getVisibility() == View.VISIBLE) {
                System.out.println("-- " + ((TextView) activity.findViewById(tabs[i])).getText());
                // Treats the list's first child as the group whose children are printed one line
                // each.
                ViewGroup rows = (ViewGroup) list.getChildAt(0);
                for (int r = 0; r < rows.getChildCount(); r++) {
                    View row = rows.getChildAt(r);
                    System.out.println(texts(row));
                }
            }
        }
        // Read from the system property shot; when it is absent or empty, no image is written.
        String shot = System.getProperty("shot");
        if (shot != null && !shot.isEmpty()) {
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's size after setup; the NATIVE graphics mode makes
            // draw render real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                // PNG is lossless, so the quality value of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + shot);
        }
    }

    /**
     * Recursively collects text: a visible TextView that is not a Button gives its text plus a
     * space, and a group concatenates its children and trims the result. A Button needs its own
     * check because it is itself a TextView. For example, a row with visible texts "a" and "b" and
     * a hidden third one gives "a b".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE && !(view instanceof android.widget.Button) ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString().trim();
    }
}
