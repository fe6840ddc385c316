/*
 * Drives the detail screen under Robolectric. Each test opens it with an intent from
 * ShiciActivity.newIntent for a later-word (type 0) or a tongue twister (type 1), clicks its
 * buttons, and checks views, clipboard, dialogs, started share intents, MediaStore rows and the
 * shadow TextToSpeech. Settings are written straight into the "raokouling" preferences before the
 * click that reads them, and endTrial takes the screen out of its ad-free state.
 */
package com.cytemex.tonguetwister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Magnifier;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
    private static final String RIDDLE = "骑驴看唱本";
    private static final String ANSWER = "走着瞧";
    private static final String TWISTER = "红凤凰，粉凤凰，红粉凤凰花凤凰。";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * commit writes synchronously, so the value is stored before the next click reads it.
     */
    private static void put(String key, int value) {
        app().getSharedPreferences("raokouling", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /** Stores an install date whose trial is long over, so the screen is not ad-free. */
    private static void endTrial() {
        put("InstallYear", 2000);
        put("InstallMonth", 0);
        put("InstallDay", 1);
    }

    private static ActivityController<ShiciActivity> open(String riddle, String answer, int type) {
        // setup runs create, start, resume and makes the activity visible. Idling the looper then
        // runs work posted while starting.
        ActivityController<ShiciActivity> c = Robolectric.buildActivity(ShiciActivity.class,
                ShiciActivity.newIntent(app(), riddle, answer, type)).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void click(View v) {
        // Called before every click so that consecutive clicks in one test are each handled.
        // assertTrue fails when the view has no click listener. The looper is idled so posted work
        // ends before the caller asserts.
        TestSupport.allowNextClick();
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String clip() {
        // Reads the first item of the primary clip, which fails if nothing has been copied.
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The intent inside the chooser that the activity started last. */
    private static Intent shared(Activity a) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next start only once.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static int resId(Drawable d) {
        // Robolectric records the resource id a drawable was created from, so pictures are
        // compared by id, not by pixels.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void showsTheItemAndSpeaksTheTitleOnceAfterPinyinToggles() {
        ShiciActivity a = open(RIDDLE, ANSWER, 0).get();
        // A later-word shows the riddle as title, "--" as author, and the answer plus a trailing
        // newline as note. The background is one of three drawables, so only membership is
        // checked.
        assertEquals(RIDDLE, text(a, R.id.content));
        assertEquals("--", text(a, R.id.author));
        assertEquals(ANSWER + "\n", text(a, R.id.note));
        int bg = resId(((ImageView) a.findViewById(R.id.bg)).getDrawable());
        assertTrue(Arrays.asList(R.drawable.bj, R.drawable.bj1, R.drawable.bj2).contains(bg));

        // Read scope 1 speaks the title only. Toggling pinyin on and off first must add neither
        // pinyin nor a second utterance.
        put("read_scope", 1);
        click(a, R.id.pinyin);
        click(a, R.id.pinyin);
        click(a, R.id.ad_off);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(Collections.singletonList(RIDDLE), shadowOf(tts).getSpokenTextList());
    }

    @Test
    public void pinyinTogglesLinesAboveTitleAndContent() {
        ShiciActivity a = open(RIDDLE, ANSWER, 0).get();
        View button = a.findViewById(R.id.pinyin);
        // With pinyin on, the title and the note each gain a pinyin line above the original text.
        // Only the start of the pinyin is compared.
        click(button);
        String[] title = text(a, R.id.content).split("\n");
        String[] note = text(a, R.id.note).split("\n");
        assertEquals(2, title.length);
        assertTrue(title[0], title[0].startsWith("qílǘkànchàngb"));
        assertEquals(RIDDLE, title[1]);
        assertEquals(2, note.length);
        assertTrue(note[0], note[0].startsWith("zŏuzheqi"));
        assertEquals(ANSWER, note[1]);
        assertEquals(R.drawable.py_on, resId(button.getBackground()));

        // Switching it off restores the exact texts, including the note's trailing newline, and
        // the off background.
        click(button);
        assertEquals(RIDDLE, text(a, R.id.content));
        assertEquals(ANSWER + "\n", text(a, R.id.note));
        assertEquals(R.drawable.py_off, resId(button.getBackground()));
    }

    @Test
    public void copyPutsTitleAndAnswerOnClipboardAndSharesThem() {
        ShiciActivity a = open(RIDDLE, ANSWER, 0).get();
        // The copy joins title, "--" and answer with newlines, and the confirmation dialog shows
        // the same text.
        click(a, R.id.copy);
        String copied = RIDDLE + "\n--\n" + ANSWER;
        assertEquals(copied, clip());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(copied, ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        // The negative button closes the dialog and starts a chooser whose ACTION_SEND carries the
        // copied text.
        click(dialog.findViewById(R.id.btn_neg));
        assertEquals(copied, shared(a).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void copyRangeAndSeparatorOfATwister() {
        ShiciActivity a = open("红凤凰", TWISTER, 1).get();
        // A twister has an empty author, so the default copy leaves a blank line between title and
        // content. dup_scope 1 copies only the title, and 2 only the content.
        assertEquals("", text(a, R.id.author));
        click(a, R.id.copy);
        assertEquals("红凤凰\n\n" + TWISTER, clip());
        put("dup_scope", 1);
        click(a, R.id.copy);
        assertEquals("红凤凰", clip());
        put("dup_scope", 2);
        click(a, R.id.copy);
        assertEquals(TWISTER, clip());
    }

    @Test
    public void readAloudSpeaksByReadScope() {
        // The read button shows only once the trial is over. The default scope speaks title and
        // content run together, and scope 2 speaks the content alone.
        endTrial();
        ShiciActivity a = open("红凤凰", TWISTER, 1).get();
        View read = a.findViewById(R.id.ad_off);
        assertEquals(View.VISIBLE, read.getVisibility());
        click(read);
        put("read_scope", 2);
        click(read);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(Arrays.asList("红凤凰" + TWISTER, TWISTER), shadowOf(tts).getSpokenTextList());
        // An ERROR reported to the init listener must keep the next click from speaking, so the
        // count stays at 2.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.ERROR);
        click(read);
        assertEquals(2, shadowOf(tts).getSpokenTextList().size());
    }

    /**
     * Native graphics mode really draws and PNG-encodes bitmaps, which the decoded-size checks
     * depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveAsPictureWritesPngToMediaStoreAndSharesIt() throws Exception {
        ShiciActivity a = open(RIDDLE, ANSWER, 0).get();
        // Saving is confirmed with the positive button. The drawn bitmap, exposed as sharedBitmap,
        // must be as wide as row1.
        click(a, R.id.scrshot);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        click(confirm.findViewById(R.id.btn_pos));

        Bitmap drawn = ShiciActivity.sharedBitmap;
        assertEquals(a.findViewById(R.id.row1).getWidth(), drawn.getWidth());
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The MediaStore image must be a PNG under DCIM/tonguetwister, and its stored bytes must
        // decode to the drawn bitmap's size.
        try (Cursor c = a.getContentResolver().query(images, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("image/png", c.getString(c.getColumnIndexOrThrow("mime_type")));
            assertTrue(c.getString(c.getColumnIndexOrThrow("relative_path")).startsWith("DCIM/tonguetwister"));
            Uri row = ContentUris.withAppendedId(images, c.getLong(c.getColumnIndexOrThrow("_id")));
            Bitmap saved = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(row));
            assertEquals(drawn.getWidth(), saved.getWidth());
            assertEquals(drawn.getHeight(), saved.getHeight());
        }

        // A second dialog gives the saved path after its first newline, inside the external
        // DCIM/tonguetwister folder. Its negative button shares a URI of the app's FileProvider
        // authority.
        Dialog savedDialog = ShadowDialog.getLatestDialog();
        assertTrue(savedDialog != confirm && savedDialog.isShowing());
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/tonguetwister/";
        String message = ((TextView) savedDialog.findViewById(R.id.txt_msg)).getText().toString();
        String path = message.substring(message.indexOf('\n') + 1);
        assertTrue(message, path.startsWith(dir));
        click(savedDialog.findViewById(R.id.btn_neg));
        Uri stream = shared(a).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.cytemex.tonguetwister.fileprovider", stream.getAuthority());
    }

    @Test
    public void closeAllHidesAndShowsTheButtons() {
        // endTrial makes the read button visible, so all four buttons can be checked. The first
        // closeAll hides them and the second shows them again.
        int[] ids = {R.id.pinyin, R.id.ad_off, R.id.scrshot, R.id.copy};
        endTrial();
        ShiciActivity a = open(RIDDLE, ANSWER, 0).get();
        click(a, R.id.closeAll);
        for (int id : ids) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        click(a, R.id.closeAll);
        for (int id : ids) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
    }

    @Test
    public void closeAllKeepsReadAloudHiddenWhileAdFree() {
        // Without endTrial the screen is ad-free. Read aloud starts hidden and stays hidden after
        // closeAll hides and restores the other buttons.
        ShiciActivity a = open(RIDDLE, ANSWER, 0).get();
        assertEquals(View.GONE, a.findViewById(R.id.ad_off).getVisibility());
        click(a, R.id.closeAll);
        click(a, R.id.closeAll);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pinyin).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ad_off).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedImageBecomesTheBackground() throws Exception {
        ShiciActivity a = open(RIDDLE, ANSWER, 0).get();
        ImageView bg = a.findViewById(R.id.bg);
        // A 3x2 red PNG is written to the cache and returned later as a picked-image result.
        File png = new File(a.getCacheDir(), "picked.png");
        Bitmap picked = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent result = new Intent().setData(Uri.fromFile(png));
        Drawable before = bg.getDrawable();
        // A cancelled result, request code 111, and a file that cannot be read must each leave the
        // very same drawable.
        shadowOf(a).callOnActivityResult(110, Activity.RESULT_CANCELED, result);
        shadowOf(a).callOnActivityResult(111, Activity.RESULT_OK, result);
        Intent missing = new Intent().setData(Uri.fromFile(new File(a.getCacheDir(), "none.png")));
        shadowOf(a).callOnActivityResult(110, Activity.RESULT_OK, missing);
        assertSame(before, bg.getDrawable());

        // Only code 110 with RESULT_OK and a decodable file replaces the background, keeping the
        // picture's size and colour.
        shadowOf(a).callOnActivityResult(110, Activity.RESULT_OK, result);
        Bitmap shown = ((BitmapDrawable) bg.getDrawable()).getBitmap();
        assertEquals(3, shown.getWidth());
        assertEquals(2, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(1, 1));
    }

    @Test
    public void magnifierShowsOnTouchOfTitleAndLaterWordNote() throws Exception {
        // A twister's note gets no touch listener. Only a later-word's title and note carry the
        // magnifier.
        ShiciActivity twister = open("红凤凰", TWISTER, 1).get();
        View note = twister.findViewById(R.id.note);
        assertNull(shadowOf(note).getOnTouchListener());

        ShiciActivity a = open(RIDDLE, ANSWER, 0).get();
        for (int id : new int[]{R.id.content, R.id.note}) {
            View v = a.findViewById(id);
            View.OnTouchListener listener = shadowOf(v).getOnTouchListener();
            Magnifier magnifier = null;
            // The Magnifier is found by type among the listener's fields, as the test has no other
            // handle on it.
            for (Field f : listener.getClass().getDeclaredFields()) {
                if (f.getType() == Magnifier.class) {
                    f.setAccessible(true);
                    magnifier = (Magnifier) f.get(listener);
                }
            }
            assertEquals(R.drawable.fangdajing, resId(magnifier.getOverlay()));
            // There is no position before a touch. ACTION_DOWN must be consumed and give the
            // magnifier a position.
            assertNull(magnifier.getPosition());
            // no idling after: Robolectric has no surface to draw the magnifier on
            assertTrue(v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
            assertNotNull(magnifier.getPosition());
        }
    }

    @Test
    public void stopAndDestroyStopAndShutDownTheSpeech() {
        ActivityController<ShiciActivity> c = open(RIDDLE, ANSWER, 0);
        // Reading creates the TextToSpeech. Pause and stop only stop speech, while destroy shuts
        // the engine down.
        click(c.get(), R.id.ad_off);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertFalse(tts.isStopped());
        c.pause().stop();
        assertTrue(tts.isStopped());
        assertFalse(tts.isShutdown());
        c.destroy();
        assertTrue(tts.isShutdown());
    }
}
