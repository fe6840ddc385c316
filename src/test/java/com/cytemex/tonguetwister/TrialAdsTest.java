/*
 * Robolectric tests of the trial period, the ad loading on the main and detail screens, and the
 * result of the storage permission request. Time is controlled by replacing the default time zone
 * so that local time is hour:30 today, and the install date is written into the store. Before each
 * test the clock is set to 12:30 with a count of 1, and after each test the zone is restored.
 * adSteps records the ad container's child count after each main-looper task as a digit string
 * such as "011110". Ad SDK interfaces are replaced by dynamic proxies that record their calls.
 */
package com.cytemex.tonguetwister;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import app.common.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class TrialAdsTest {
    private final TimeZone zone = TimeZone.getDefault();

    private static SettingsStore store() {
        return new SettingsStore(RuntimeEnvironment.getApplication(), "raokouling");
    }

    /** Sets the local time (the default time zone) to hour:30 today. */
    private static void clock(int hour) {
        long day = 86400000L;
        // Offset = hour*3600000 + 1800000 − (UTC ms into the day). At UTC 10:00 (36,000,000 ms),
        // clock(12) gives 45,000,000 − 36,000,000 = 9,000,000 ms, or +2:30, so local time reads
        // 12:30.
        TimeZone.setDefault(new SimpleTimeZone((int) (hour * 3600000L + 1800000L - Instant.now().toEpochMilli() % day), "T"));
    }

    private static void installed(int daysAgo) {
        // Uses the default zone, so it must run after clock. Calendar.MONTH is zero-based and is
        // stored that way.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        SettingsStore s = store();
        s.setInstallYear(c.get(Calendar.YEAR));
        s.setInstallMonth(c.get(Calendar.MONTH));
        s.setInstallDay(c.get(Calendar.DAY_OF_MONTH));
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, BiConsumer<String, Object[]> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            calls.accept(m.getName(), args);
            return m.getReturnType() == int.class ? 0 : null;
        });
    }

    /**
     * Runs the main looper one task at a time and notes the ad container's child count after each
     * task, leaving out the task that ends the word-list load.
     */
    private static String adSteps(Activity a, int containerId) throws InterruptedException {
        ViewGroup box = a.findViewById(containerId);
        View loading = a.findViewById(R.id.loadingDiv);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        StringBuilder steps = new StringBuilder();
        for (int i = 0; i < 3000; i++) {
            // Taken before the task runs. A step is recorded only if the load was already over or
            // is still pending afterwards, which leaves out exactly the task that hides the
            // loading view.
            boolean loadPending = loading != null && loading.getVisibility() == View.VISIBLE;
            // An idle looper while the load is pending means the background thread is still
            // working, so the loop sleeps; idle with no load pending ends the loop, and there are
            // at most 3000 rounds.
            if (main.isIdle()) {
                if (!loadPending) break;
                Thread.sleep(10);
                continue;
            }
            main.runOneTask();
            // Tasks leaving 0, 1, 1, 1, 1 and 0 children produce "011110".
            if (!loadPending || loading.getVisibility() == View.VISIBLE) steps.append(box.getChildCount());
        }
        // A screen without a loading view, such as the detail screen, passes this check.
        assertTrue("the word lists did not load", loading == null || loading.getVisibility() != View.VISIBLE);
        return steps.toString();
    }

    private static ActivityController<LockPackageActivity1> main() {
        // Only create is called, so each test steps the looper or moves on to start and resume on
        // its own.
        return Robolectric.buildActivity(LockPackageActivity1.class).create();
    }

    @Before
    public void noon() {
        clock(12);
        // Every test starts with a count of 1; the night test lowers it to 0 itself.
        store().setCpCount(1);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void trialLaunchesCountUpWithoutAdsForSevenDays() throws Exception {
        // A first launch adds no ad, stores today's date and sets the launch count to 1.
        assertEquals("", adSteps(main().get(), R.id.main_ad_content));
        SettingsStore s = store();
        Calendar now = Calendar.getInstance();
        assertEquals(Arrays.asList(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 1),
                Arrays.asList(s.getInstallYear(), s.getInstallMonth(), s.getInstallDay(), s.getCount()));
        // Installed six days ago, there are still no ads and the count rises to 2.
        installed(6);
        assertEquals("", adSteps(main().get(), R.id.main_ad_content));
        assertEquals(2, s.getCount());
        installed(7);
        // At seven days some step shows an ad child, and the count stays at 2.
        assertTrue(adSteps(main().get(), R.id.main_ad_content).contains("1"));
        assertEquals(2, s.getCount());
    }

    @Test
    public void bannerRetriesOnceThenFallbackReloadsThriceThenClears() throws Exception {
        installed(30);
        ActivityController<LockPackageActivity1> c = main();
        // On the main screen, the container's children must go through the step sequence "011110".
        assertEquals("011110", adSteps(c.get(), R.id.main_ad_content));
        // Starting, resuming and showing the activity lays out the list, so it can take the touch
        // below.
        View list = c.start().resume().visible().get().findViewById(R.id.laterWordsList);
        TestSupport.allowNextClick();
        long t = SystemClock.uptimeMillis();
        // A down and up at (20, 20) tap the row there, which starts the detail screen.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 20, 0));
        Intent detail = shadowOf(c.get()).getNextStartedActivity();
        // The detail screen is built from the recorded intent, and its ad container must go
        // through the same "011110" sequence.
        assertEquals("011110", adSteps(Robolectric.buildActivity(ShiciActivity.class, detail).create().get(), R.id.ad_container));
    }

    @Test
    public void luckyNightRequestsFullScreenThenInterstitial() throws Exception {
        installed(30);
        // Local time 00:30 and a count of 0 make the launch request a full-screen video.
        clock(0);
        store().setCpCount(0);
        LockPackageActivity1 a = main().get();
        // Reads the listener from its private field and feeds it a fake ad through both the loaded
        // and cached callbacks; the ad must be shown once in total, not once per callback.
        TTAdNative.FullScreenVideoAdListener loader = (TTAdNative.FullScreenVideoAdListener)
                field(LockPackageActivity1.class, "fullScreenVideoLoader").get(a);
        List<String> videoCalls = new ArrayList<>();
        TTFullScreenVideoAd video = fake(TTFullScreenVideoAd.class, (m, args) -> videoCalls.add(m));
        loader.onFullScreenVideoAdLoad(video);
        loader.onFullScreenVideoCached(video);
        assertEquals(1, Collections.frequency(videoCalls, "showFullScreenVideoAd"));
        // full-screen error, banner error, interstitial no-ad, then the banner chain
        assertEquals("00011110", adSteps(a, R.id.main_ad_content));
        // An interstitial is then stored in its field, and the count is raised back to 1.
        assertNotNull(field(LockPackageActivity1.class, "interstitialAd").get(a));
        assertEquals(1, store().getCpCount());
    }

    @Test
    public void dislikeClearsBannerAndAsksAgainIn30sUntilDestroyed() {
        installed(30);
        ActivityController<LockPackageActivity1> c = main();
        LockPackageActivity1 a = c.get();
        List<TTAdNative.NativeExpressAdListener> requests = new ArrayList<>();
        // Replaced before the load finishes, so the banner request made after the load reaches the
        // fake; args[1] is the listener passed with that request.
        a.adNative = fake(TTAdNative.class, (m, args) -> requests.add((TTAdNative.NativeExpressAdListener) args[1]));
        TestSupport.waitForLoad(a);
        assertEquals(1, requests.size());
        Map<String, Object> calls = new HashMap<>();
        TTNativeExpressAd ad = fake(TTNativeExpressAd.class, (m, args) -> {
            // Maps each method name to its last argument, or to the name when there are none, so
            // the listeners the app sets can be fetched. A render call answers with a 320x60 view.
            calls.put(m, args == null ? m : args[args.length - 1]);
            if (m.equals("render")) ((TTNativeExpressAd.ExpressAdInteractionListener)
                    calls.get("setExpressInteractionListener")).onRenderSuccess(new View(a), 320, 60);
        });
        // Delivering one ad puts one child into the container.
        requests.get(0).onNativeExpressAdLoad(Collections.singletonList(ad));
        ViewGroup box = a.findViewById(R.id.main_ad_content);
        assertEquals(1, box.getChildCount());
        TTAdDislike.DislikeInteractionCallback dislike = (TTAdDislike.DislikeInteractionCallback) calls.get("setDislikeCallback");
        // Choosing an option in the dislike callback empties the container.
        dislike.onSelected(0, "", false);
        assertEquals(0, box.getChildCount());
        // At 29,999 ms no new request has been made; 1 ms later the second request arrives, so the
        // delay is 30 s.
        ShadowLooper.idleMainLooper(29999, TimeUnit.MILLISECONDS);
        assertEquals(1, requests.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(2, requests.size());

        dislike.onSelected(0, "", false);
        // A dislike followed by destroy must cancel the request planned 30 s later and call
        // destroy on the ad.
        c.destroy();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(2, requests.size());
        assertTrue(calls.containsKey("destroy"));
    }

    @Test
    public void storagePermissionResultExportsTheApkOrExplains() throws Exception {
        LockPackageActivity1 a = TestSupport.startMain();
        // The stored export name "tt" decides the file name, apk/tt.apk under external files.
        field(LockPackageActivity1.class, "pendingExportName").set(a, "tt");
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // A grant for request code 1020 starts the export behind a progress dialog.
        a.onRequestPermissionsResult(1020, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> !progress.isShowing(), "the export did not finish");
        File apk = new File(a.getExternalFilesDir(null), "apk/tt.apk");
        // The exported file must equal the installed APK byte for byte, and the following dialog
        // must end with its path.
        assertArrayEquals(Files.readAllBytes(new File(a.getApplicationInfo().sourceDir).toPath()), Files.readAllBytes(apk.toPath()));
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        assertTrue(msg.getText().toString().endsWith("/files/apk/tt.apk"));

        // Each denial shows the same explanation dialog. Cancel and open-settings both close it,
        // but only open-settings starts an activity, so exactly one intent is recorded.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            a.onRequestPermissionsResult(1020, perms, new int[]{PackageManager.PERMISSION_DENIED});
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(a.getString(R.string.no_write_permission), shadowOf(d).getMessage().toString());
            assertEquals(a.getString(R.string.open_settings), d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertEquals(a.getString(R.string.cancel), d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            d.getButton(button).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(d.isShowing());
        }
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.cytemex.tonguetwister", settings.getDataString());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Pointing sourceDir at a missing file makes the next granted export fail; it must close
        // its progress dialog and show a failure toast.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.sourceDir = apk + ".gone";
        a.onRequestPermissionsResult(1020, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog failing = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> !failing.isShowing(), "the failed export left its progress shown");
        assertEquals("导出apk文件失败", ShadowToast.getTextOfLatestToast());
    }
}
