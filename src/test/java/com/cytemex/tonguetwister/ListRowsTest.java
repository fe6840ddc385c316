/*
 * Exercises the later-word, tongue-twister and favourites lists on the main screen with real touch
 * sequences. Taps and horizontal swipes are built from MotionEvents and dispatched to the
 * RecyclerView, and a swiped-open row's buttons are tapped at their on-screen position.
 * Favourites, sort and read scope go through a SettingsStore on the "raokouling" preferences. The
 * SpeakingTts shadow can make the engine look busy.
 */
package com.cytemex.tonguetwister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.common.SettingsStore;
import tts.TtsEngine;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ListRowsTest.SpeakingTts.class)
public class ListRowsTest {

    /** Robolectric's TextToSpeech never reports speaking; this one does while {@code speaking}. */
    @Implements(TextToSpeech.class)
    public static class SpeakingTts extends ShadowTextToSpeech {
        /**
         * Static so a test can flip it without reaching the shadow instance. setUp resets it to
         * false.
         */
        static boolean speaking;

        @Implementation
        protected boolean isSpeaking() {
            return speaking;
        }
    }

    private static final List<String> STARRED = Arrays.asList("竹篮打水", "红凤凰");
    private SettingsStore store;

    @Before
    public void setUp() {
        // TtsEngine keeps itself in a static field that outlives a test. Clearing it makes
        // getInstance build a new engine, so no TextToSpeech or init status carries over.
        ReflectionHelpers.setStaticField(TtsEngine.class, "instance", null);
        SpeakingTts.speaking = false;
        TestSupport.allowNextClick();
        store = new SettingsStore(RuntimeEnvironment.getApplication(), "raokouling");
    }

    private static RecyclerView list(LockPackageActivity1 a, int id) {
        return a.findViewById(id);
    }

    private static View row(RecyclerView rv, int i) {
        // Rows are taken as children of the list's first child, in display order.
        return ((ViewGroup) rv.getChildAt(0)).getChildAt(i);
    }

    private static float midY(RecyclerView rv, int i) {
        View r = row(rv, i);
        // Gives the row's middle in the list's coordinates, corrected for scrolling.
        return r.getTop() + r.getHeight() / 2f - rv.getScrollY();
    }

    private static void send(RecyclerView rv, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, and each event is recycled after
        // dispatch.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void drag(RecyclerView rv, float x0, float y0, float x1, float y1) {
        send(rv, MotionEvent.ACTION_DOWN, x0, y0);
        // Two moves, halfway and at the end, make a drag. With equal start and end points the same
        // sequence is a tap.
        send(rv, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        send(rv, MotionEvent.ACTION_MOVE, x1, y1);
        send(rv, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void tapView(RecyclerView rv, View v) {
        int[] a = new int[2];
        int[] b = new int[2];
        rv.getLocationInWindow(a);
        v.getLocationInWindow(b);
        // Converts v's centre into coordinates relative to the list's position in the window.
        float x = b[0] - a[0] + v.getWidth() / 2f;
        float y = b[1] - a[1] + v.getHeight() / 2f;
        drag(rv, x, y, x, y);
    }

    private static void open(RecyclerView rv, int i) {
        // Swipes right to left across almost the whole width, 5px inside each edge, at the row's
        // middle height.
        drag(rv, rv.getWidth() - 5, midY(rv, i), 5, midY(rv, i));
    }

    /** Swipes row i open and taps its swipe button, as a user does. */
    private static void action(LockPackageActivity1 a, RecyclerView rv, int i, int buttonId) {
        open(rv, i);
        // The button tap needs its own allowNextClick. waitForLoad lets the work it starts finish
        // before the assertions.
        TestSupport.allowNextClick();
        tapView(rv, row(rv, i).findViewById(buttonId));
        TestSupport.waitForLoad(a);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int star(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    private static void checkRows(RecyclerView rv, int num, int title, int icon, String... titles) {
        // The row count must equal the number of titles. Each row shows its 1-based position and
        // its title, and star_on only for starred titles.
        assertEquals(titles.length, ((ViewGroup) rv.getChildAt(0)).getChildCount());
        for (int i = 0; i < titles.length; i++) {
            View r = row(rv, i);
            assertEquals(String.valueOf(i + 1), text(r, num));
            assertEquals(titles[i], text(r, title));
            assertEquals(STARRED.contains(titles[i]) ? R.drawable.star_on : R.drawable.star_off, star(r, icon));
        }
    }

    @Test
    public void rowsShowNumberTitleAndStar() {
        // Favourites are stored before the screen starts, so the first bind already shows the
        // stars and fills the favourites list.
        store.setStarData(new ArrayList<>(STARRED));
        LockPackageActivity1 a = TestSupport.startMain();
        checkRows(list(a, R.id.laterWordsList), R.id.l_row_number, R.id.l_row_text, R.id.l_star,
                "八仙过海", "芝麻开花", "泥菩萨过江", "竹篮打水", "哑巴吃黄连", "外甥打灯笼");
        checkRows(list(a, R.id.tongueTwisterList), R.id.t_row_number, R.id.t_row_text, R.id.t_star,
                "扁担长板凳宽", "吃葡萄", "红凤凰", "六十六岁的刘老六", "四和十");
        checkRows(list(a, R.id.favoritesList), R.id.f_row_number, R.id.f_row_text, R.id.f_star,
                "红凤凰", "竹篮打水");
    }

    @Test
    public void tapOpensTheItemOnceWithin800ms() throws InterruptedException {
        LockPackageActivity1 a = TestSupport.startMain();
        RecyclerView rv = list(a, R.id.laterWordsList);
        // Tapping the second row starts ShiciActivity with that item's riddle, answer and type 0
        // as extras.
        tapView(rv, row(rv, 1));
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(ShiciActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("芝麻开花", opened.getStringExtra("riddle"));
        assertEquals("节节高", opened.getStringExtra("answer"));
        assertEquals(0, opened.getIntExtra("type", -1));
        Thread.sleep(300); // AppHelper.isDoubleClick reads the real clock
        // A tap 300ms after the first, inside the 800ms window, must start nothing.
        tapView(rv, row(rv, 2));
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.tongueTwisterTab).performClick();
        ShadowLooper.idleMainLooper();
        // After the tab switch the click guard is released again. The twister list sends type 1
        // with the twister's title as riddle.
        TestSupport.allowNextClick();
        rv = list(a, R.id.tongueTwisterList);
        tapView(rv, row(rv, 1));
        opened = shadowOf(a).getNextStartedActivity();
        assertEquals("吃葡萄", opened.getStringExtra("riddle"));
        assertEquals(1, opened.getIntExtra("type", -1));
    }

    @Test
    public void swipeOpensTheRowAndItsButtonsActOnThatRow() {
        LockPackageActivity1 a = TestSupport.startMain();
        RecyclerView rv = list(a, R.id.laterWordsList);
        View r = row(rv, 2);
        View fg = r.findViewById(R.id.l_row_foreground);
        // Opening a row slides its foreground left by the two button widths summed. That sum must
        // be non-zero for the check to mean anything.
        int buttons = r.findViewById(R.id.l_favorite_button).getWidth() + r.findViewById(R.id.l_read_button).getWidth();
        assertTrue(buttons > 0);
        open(rv, 2);
        assertEquals(-buttons, fg.getTranslationX(), 0f);
        // A left-to-right swipe closes the row. Tapping another row while one is open also only
        // closes it, starting and starring nothing.
        drag(rv, 5, midY(rv, 2), rv.getWidth() - 5, midY(rv, 2));
        assertEquals(0f, fg.getTranslationX(), 0f);
        open(rv, 2);
        tapView(rv, row(rv, 4));
        assertEquals(0f, fg.getTranslationX(), 0f);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(Collections.emptyList(), store.getStarData());
        // Once reopened, the favourite button stars that row's own item.
        action(a, rv, 2, R.id.l_favorite_button);
        assertEquals(Arrays.asList("泥菩萨过江"), store.getStarData());
    }

    @Test
    public void favouriteButtonTogglesTheStoredFavourite() {
        // Sort 1 lists 外甥打灯笼 first, as the assertions on row 0 expect.
        store.setSort(1);
        LockPackageActivity1 a = TestSupport.startMain();
        RecyclerView rv = list(a, R.id.laterWordsList);
        RecyclerView favs = list(a, R.id.favoritesList);
        TextView tab = a.findViewById(R.id.favoritesTab);
        // A press stores the favourite, updates the tab count and the favourites list, turns the
        // star on and shows a dialog. The next press undoes each of these.
        action(a, rv, 0, R.id.l_favorite_button);
        assertEquals(Arrays.asList("外甥打灯笼"), store.getStarData());
        assertEquals("收藏(1)", tab.getText().toString());
        assertEquals("外甥打灯笼", text(row(favs, 0), R.id.f_row_text));
        assertEquals("外甥打灯笼", text(row(rv, 0), R.id.l_row_text));
        assertEquals(R.drawable.star_on, star(row(rv, 0), R.id.l_star));
        assertEquals("已成功加入收藏！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_msg));

        action(a, rv, 0, R.id.l_favorite_button);
        assertEquals(Collections.emptyList(), store.getStarData());
        assertEquals("收藏(0)", tab.getText().toString());
        assertEquals(0, ((ViewGroup) favs.getChildAt(0)).getChildCount());
        assertEquals(R.drawable.star_off, star(row(rv, 0), R.id.l_star));
        assertEquals("已取消收藏！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_msg));

        // After starring it again, pressing the favourites-tab button drops the count to 0. A
        // detail start for that item is also expected.
        action(a, rv, 0, R.id.l_favorite_button);
        tab.performClick();
        ShadowLooper.idleMainLooper();
        action(a, favs, 0, R.id.f_favorite_button);
        assertEquals("外甥打灯笼", shadowOf(a).getNextStartedActivity().getStringExtra("riddle"));
        assertEquals("收藏(0)", tab.getText().toString());
    }

    @Test
    public void readButtonSpeaksTheStoredScopeOneAtATime() {
        LockPackageActivity1 a = TestSupport.startMain();
        RecyclerView rv = list(a, R.id.laterWordsList);
        action(a, rv, 1, R.id.l_read_button);
        // The first read builds the TextToSpeech but speaks nothing until init reports SUCCESS.
        // The default scope then joins riddle and answer with "。".
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNull(shadowOf(tts).getLastSpokenText());
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("芝麻开花。节节高", shadowOf(tts).getLastSpokenText());
        // A rate set directly on the engine is replaced at the next read, which leaves 100 in its
        // params. Scope 1 speaks the riddle, and scope 2 the answer.
        tts.setSpeechRate(2f);
        store.setReadScope(1);
        action(a, rv, 1, R.id.l_read_button);
        assertEquals("芝麻开花", shadowOf(tts).getLastSpokenText());
        assertEquals(100, ((android.os.Bundle) ReflectionHelpers.getField(tts, "mParams")).getInt("rate"));
        store.setReadScope(2);
        action(a, rv, 1, R.id.l_read_button);
        assertEquals("节节高", shadowOf(tts).getLastSpokenText());

        // While the engine reports speaking, reading another row only shows a toast and adds no
        // text, so three texts remain.
        SpeakingTts.speaking = true;
        action(a, rv, 2, R.id.l_read_button);
        assertEquals("正在朗读中，请耐心等待...", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shadowOf(tts).getSpokenTextList().size());
    }
}
