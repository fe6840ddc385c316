/*
 * Robolectric tests of the main screen, LockPackageActivity1. They cover the tab labels and their
 * counts, which list and tab colour are shown, search filtering by the stored scope, the sort
 * popup, exiting on a second back press, and clearing focus on a touch outside the search field.
 * Most tests start the screen through TestSupport.startMain, which waits until the background load
 * has filled the lists. Settings are written through a SettingsStore on the "raokouling" name
 * before the activity is built, so the screen reads them while it starts.
 */
package com.cytemex.tonguetwister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Casts the found view, so an id that names no TextView fails with a ClassCastException
     * instead of returning text.
     */
    private static String text(LockPackageActivity1 activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startsWithTheTabCountsOfTheAssets() {
        LockPackageActivity1 activity = TestSupport.startMain();
        // After a load with no stored favourites, the first two labels carry counts of 6 and 5 and
        // the third carries 0.
        assertEquals("歇后语(6)", text(activity, R.id.laterWordsTab));
        assertEquals("绕口令(5)", text(activity, R.id.tongueTwisterTab));
        assertEquals("收藏(0)", text(activity, R.id.favoritesTab));
    }

    /**
     * TABS and LISTS are parallel: index 0, 1 or 2 pairs a tab with its list, and assertShown and
     * the tap test both rely on that order.
     */
    private static final int[] TABS = {R.id.laterWordsTab, R.id.tongueTwisterTab, R.id.favoritesTab};
    private static final int[] LISTS = {R.id.laterWordsList, R.id.tongueTwisterList, R.id.favoritesList};

    /**
     * Each call builds a new store on the same name the app uses, so values written here are seen
     * by an activity built afterwards.
     */
    private static SettingsStore settings() {
        return new SettingsStore(RuntimeEnvironment.getApplication(), "raokouling");
    }

    /**
     * The tab argument must be 0 to 2. Exactly that list must be VISIBLE and the other two GONE,
     * and only its tab text may be red (#ff0000) while the rest stay #333333.
     */
    private static void assertShown(LockPackageActivity1 activity, int tab) {
        for (int i = 0; i < 3; i++) {
            assertEquals(i == tab ? View.VISIBLE : View.GONE, activity.findViewById(LISTS[i]).getVisibility());
            assertEquals(Color.parseColor(i == tab ? "#ff0000" : "#333333"),
                    ((TextView) activity.findViewById(TABS[i])).getCurrentTextColor());
        }
    }

    private static void assertCounts(LockPackageActivity1 activity, int words, int twisters, int stars) {
        assertEquals("歇后语(" + words + ")", text(activity, R.id.laterWordsTab));
        assertEquals("绕口令(" + twisters + ")", text(activity, R.id.tongueTwisterTab));
        assertEquals("收藏(" + stars + ")", text(activity, R.id.favoritesTab));
    }

    @Test
    public void showsTheStoredTabAndTheLoadingViewUntilTheResult() {
        // Pairs of stored tag and expected tab: tag 1 opens tab 1, and tag 7 opens tab 2.
        int[][] tagToTab = {{1, 1}, {7, 2}};
        for (int[] c : tagToTab) {
            settings().setTag(c[0]);
            List<Runnable> jobs = new ArrayList<>();
            // Holds AsyncTask work in a list instead of running it, so the loading view can be
            // checked before any result arrives; exactly one job must be queued.
            ShadowPausedAsyncTask.overrideExecutor(jobs::add);
            LockPackageActivity1 activity = Robolectric.buildActivity(LockPackageActivity1.class).setup().get();
            assertShown(activity, c[1]);
            View loading = activity.findViewById(R.id.loadingDiv);
            assertEquals(View.VISIBLE, loading.getVisibility());
            assertEquals(1, jobs.size());
            // Runs the held job on the test thread, then idles the main looper so the posted
            // result is applied, hiding the loading view and setting the full counts.
            jobs.get(0).run();
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, loading.getVisibility());
            assertCounts(activity, 6, 5, 0);
        }
    }

    @Test
    public void tappingATabShowsOnlyItsList() {
        LockPackageActivity1 activity = TestSupport.startMain();
        // With no stored tag, the screen opens on tab 0.
        assertShown(activity, 0);
        // The order 1, 2, 0 makes every tap switch to a different tab and ends back on the first
        // one.
        for (int tab : new int[] {1, 2, 0}) {
            activity.findViewById(TABS[tab]).performClick();
            assertShown(activity, tab);
        }
    }

    @Test
    public void searchFiltersTheFullListsByTheStoredScope() {
        // Seeds two favourites and search scope 2 before the screen starts, so the favourites list
        // holds 2 entries from the start.
        settings().setStarData(new ArrayList<>(Arrays.asList("哑巴吃黄连", "吃葡萄")));
        settings().setSearchScope(2);
        LockPackageActivity1 activity = TestSupport.startMain();
        TextView search = activity.findViewById(R.id.mSearchView);
        search.setText("吃");
        // Typing "吃" leaves 0 entries in the first list, 1 in the second and 1 favourite.
        assertCounts(activity, 0, 1, 1);
        // The first view in the hierarchy with this row id holds the single matching twister.
        assertEquals("吃葡萄", text(activity, R.id.t_row_text));
        search.setText("不");
        assertCounts(activity, 1, 2, 2);
        // A keyword of spaces only restores the full counts of 6 and 5, so blank input works as no
        // filter; the favourites count stays at the 2 seeded entries.
        search.setText("  ");
        assertCounts(activity, 6, 5, 2);
        List<String> searches = new ArrayList<>();
        ((SearchEditText) search).setOnSearchClickListener(searches::add);
        search.setText("吃");
        assertEquals(Arrays.asList("吃"), searches);
    }

    @Test
    public void eachSortEntryStoresItsModeAndReloadsKeepingTheKeyword() {
        LockPackageActivity1 activity = TestSupport.startMain();
        ((TextView) activity.findViewById(R.id.mSearchView)).setText("不");
        int[] entries = {R.id.sort_desc, R.id.sort_updated, R.id.sort_added, R.id.sort_asc};
        // entries[i] is the popup entry tapped in round i, and modes[i] is the sort value it must
        // store: desc 1, updated 2, added 3, asc 0.
        int[] modes = {1, 2, 3, 0};
        String[] firstTwister = {"吃葡萄", "吃葡萄", "扁担长板凳宽", "扁担长板凳宽"};
        int current = 0;
        // all is ordered by mode number (asc 0, desc 1, updated 2, added 3), so all[m] is the
        // entry whose check mark means mode m is current.
        int[] all = {R.id.sort_asc, R.id.sort_desc, R.id.sort_updated, R.id.sort_added};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(R.id.sort_button).performClick();
            // Reads the popup from the application shadow, which tracks the most recent
            // PopupWindow shown.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            for (int m = 0; m < 4; m++) {
                TextView entry = popup.getContentView().findViewById(all[m]);
                // Index 2 of getCompoundDrawables is the right-hand drawable; only the entry of
                // the current mode may carry one.
                assertEquals(m == current, entry.getCompoundDrawables()[2] != null);
            }
            popup.getContentView().findViewById(entries[i]).performClick();
            assertFalse(popup.isShowing());
            assertEquals(modes[i], settings().getSort());
            // The loading view shows right after the tap, so the reload runs in the background and
            // must be awaited before the counts are checked.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingDiv).getVisibility());
            TestSupport.waitForLoad(activity);
            assertCounts(activity, 1, 2, 0);
            // The first twister differs by mode: desc and updated put "吃葡萄" first, and added and
            // asc put "扁担长板凳宽" first.
            assertEquals(firstTwister[i], text(activity, R.id.t_row_text));
            // The mode just stored becomes the one whose check mark the next popup must show.
            current = modes[i];
        }
    }

    /**
     * Dispatches a down and an up event, as one physical back press does.
     */
    private static void pressBack(LockPackageActivity1 activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backFinishesOnlyWhenPressedAgainWithinTwoSeconds() throws InterruptedException {
        LockPackageActivity1 activity = TestSupport.startMain();
        pressBack(activity);
        // The first press only shows a toast and leaves the activity running.
        assertEquals("再按一次退出歇后语绕口令", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app times the presses with System.currentTimeMillis
        // More than two seconds have passed, so this press counts as a new first press: a second
        // toast appears and the activity keeps running.
        pressBack(activity);
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // This press comes right after the previous one, within two seconds, so it finishes the
        // activity.
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    /**
     * Injects a down and up pair at window coordinates. Marking the source as the touchscreen
     * makes the events go through touch dispatch.
     */
    private static void touch(LockPackageActivity1 activity, float x, float y) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
            e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            ShadowUiAutomation.injectInputEvent(e);
        }
    }

    @Test
    public void touchOutsideTheFocusedSearchFieldClearsItsFocus() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as on a touch screen
        LockPackageActivity1 activity = TestSupport.startMain();
        View search = activity.findViewById(R.id.mSearchView);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(search.requestFocus());
        shadowOf(activity).setCurrentFocus(search); // Robolectric's getCurrentFocus reads this
        imm.showSoftInput(search, 0);
        int[] at = new int[2];
        // Window coordinates are used so the touch points line up with the coordinates the
        // injected events use.
        search.getLocationInWindow(at);
        // A tap in the centre of the field keeps its focus.
        touch(activity, at[0] + search.getWidth() / 2f, at[1] + search.getHeight() / 2f);
        assertTrue(search.isFocused());
        // A tap 50 px below the bottom edge of the field must clear its focus and hide the soft
        // keyboard.
        touch(activity, at[0] + search.getWidth() / 2f, at[1] + search.getHeight() + 50);
        assertFalse(search.isFocused());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
