/*
 * Robolectric tests of the settings screen and the screens it opens: the choice rows, sharing the
 * APK, mailing feedback, the policy and agreement pages, and closing on back. Robolectric records
 * a started activity instead of launching it, so follow taps a view, takes the recorded intent and
 * builds the target activity from it. To take each branch, the tests either register resolve
 * entries with the package manager shadow so that intents find a handler, or point the
 * application's sourceDir at a path that does not exist.
 */
package com.cytemex.tonguetwister;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.common.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Used both to look up the app's own package info and to build the expected provider
     * authority.
     */
    private static final String PKG = "com.cytemex.tonguetwister";

    /** Taps view id of from and starts the activity it asked for, as Android would. */
    private static <T extends Activity> T follow(Activity from, int id, Class<T> cls) {
        // Resets the stored time of the last tap in AppHelper, so this tap is not dropped for
        // coming too soon after an earlier one.
        TestSupport.allowNextClick();
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checks the target class before building it, so a tap that opens the wrong screen fails
        // here with a clear message.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static SettingsActivity openSettings() {
        return follow(TestSupport.startMain(), R.id.settings_button, SettingsActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Registers a resolving activity for the intent, so the app's lookup finds a handler; until
     * this is called, the app takes its no-handler branch and shows a toast.
     */
    private static void resolves(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Target";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void choiceRowsShowTheStoredValueAndStoreTheChosenOne() {
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication(), "raokouling");
        // Stores 1, 2 and 1 for three rows and leaves the tag at its default, which shows as 0.
        store.setSearchScope(1);
        store.setDupScope(2);
        store.setReadScope(1);
        SettingsActivity settings = openSettings();
        // Five parallel arrays, one index per row. Row 0 shows "仅匹配标题" for stored value 1, its
        // dialog checks item 1, and choosing item 2 makes it show "仅匹配内容".
        int[] rows = {R.id.modeRow, R.id.lookAllRow, R.id.readRangeRow, R.id.tagRow};
        int[] values = {R.id.shootingMode, R.id.text_copy_range, R.id.read_range_value, R.id.tag};
        String[] shown = {"仅匹配标题", "仅内容", "仅标题", "歇后语"};
        int[] stored = {1, 2, 1, 0};
        int[] chosen = {2, 0, 2, 1};
        String[] after = {"仅匹配内容", "标题和内容", "仅内容", "绕口令"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(shown[i], text(settings, values[i]));
            settings.findViewById(rows[i]).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The checked position equals the stored value, so list index and stored value are the
            // same number.
            assertEquals(stored[i], dialog.getListView().getCheckedItemPosition());
            shadowOf(dialog).clickOnItem(chosen[i]);
            // Choosing an item must also dismiss the dialog.
            assertFalse(dialog.isShowing());
            assertEquals(after[i], text(settings, values[i]));
        }
        // A new store reads back the chosen indices, which shows that each choice was written as
        // its list position.
        store = new SettingsStore(settings, "raokouling");
        assertArrayEquals(chosen, new int[]{store.getSearchScope(), store.getDupScope(),
                store.getReadScope(), store.getTag()});
    }

    /** Taps the share row and runs the main looper until the progress dialog has closed. */
    private static void share(SettingsActivity settings) throws InterruptedException {
        settings.findViewById(R.id.shareRow).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        // The copy runs off the main thread, so the looper is idled until the progress dialog
        // closes, and that closing marks the end of the share.
        TestSupport.idleUntil(() -> !dialog.isShowing(), "the share did not finish");
    }

    @Test
    public void shareCopiesTheApkAndSharesItThroughTheProvider() throws Exception {
        // Byte i holds i mod 256 across 3000 bytes, so comparing the copy catches truncation as
        // well as wrong content.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        File apk = File.createTempFile("installed", ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), bytes);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        SettingsActivity settings = openSettings();
        // Changes to this mutable ApplicationInfo are what the app sees when it asks the package
        // manager for its sourceDir.
        ApplicationInfo info = shadowOf(pm).getInternalMutablePackageInfo(PKG).applicationInfo;
        // A path that does not exist makes preparing the file fail, which shows a failure toast.
        info.sourceDir = apk.getPath() + ".gone";
        share(settings);
        assertEquals("准备文件失败", ShadowToast.getTextOfLatestToast());

        // With a readable file but no ACTION_SEND handler, the app shows its no-app toast and
        // starts nothing.
        info.sourceDir = apk.getPath();
        share(settings);
        assertEquals("无可提供分享功能的应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        resolves(new Intent(Intent.ACTION_SEND).setType("*/*"));
        share(settings);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The copy must sit under external files in share_apk with this name, be offered through
        // the PKG + ".myprovider" authority, and match the source byte for byte.
        File copy = new File(settings.getExternalFilesDir(null), "share_apk/歇后语绕口令.apk");
        assertEquals(PKG + ".myprovider", uri.getAuthority());
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void feedbackMailsTheTypedTextToTheContactAddress() {
        FeedbackActivity feedback = follow(openSettings(), R.id.feedbackRow, FeedbackActivity.class);
        View send = feedback.findViewById(R.id.feedback_send);
        // With the input empty, sending shows a toast and starts no activity.
        send.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.feedback_input)).setText("  多收几条绕口令 ");
        send.performClick();
        // Until a mail handler is registered, sending with text still starts nothing and shows its
        // own toast.
        assertEquals("没有可发送邮件的应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        // Registers a handler for the same mailto URI the app sends to, so the next send starts
        // the SENDTO intent.
        resolves(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@xinghe-soft.example")));
        send.performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@xinghe-soft.example", mail.getDataString());
        assertEquals("多收几条绕口令", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyShowsItsTitleAndBackCloses() {
        PolicyActivity policy = follow(openSettings(), R.id.privacyPolicy, PolicyActivity.class);
        // The policy screen shows its title in the title view, and tapping back finishes it.
        assertEquals("隐私政策", text(policy, R.id.title));
        policy.findViewById(R.id.back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void userAgreementChainsItsSectionsOneBelowTheOther() {
        UserClauseActivity clause = follow(openSettings(), R.id.clause, UserClauseActivity.class);
        assertEquals("用户服务协议", text(clause, R.id.title));
        // Runs pending main-looper work first, so the sections are added and laid out before they
        // are counted and measured.
        ShadowLooper.idleMainLooper();
        ViewGroup container = clause.findViewById(R.id.containerView);
        // There must be 15 sections, each with a height above zero and a top no higher than the
        // bottom of the section above, so none overlap.
        assertEquals(15, container.getChildCount());
        for (int i = 1; i < container.getChildCount(); i++) {
            View above = container.getChildAt(i - 1);
            View view = container.getChildAt(i);
            assertTrue("section " + i, view.getHeight() > 0 && view.getTop() >= above.getBottom());
        }
        clause.findViewById(R.id.back).performClick();
        assertTrue(clause.isFinishing());
    }

    @Test
    public void backClosesTheSettingsScreen() {
        SettingsActivity settings = openSettings();
        // The back button of the settings screen finishes it.
        settings.findViewById(R.id.back_button).performClick();
        assertTrue(settings.isFinishing());
    }
}
