package com.cytemex.tonguetwister;

import android.app.Activity;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.common.AppHelper;

/** Shared steps of the Robolectric tests. */
final class TestSupport {

    /** Starts the main screen and waits until the background load has filled the lists. */
    static LockPackageActivity1 startMain() {
        LockPackageActivity1 activity = Robolectric.buildActivity(LockPackageActivity1.class).setup().get();
        // Returns only after the load has finished, so callers see filled lists and final tab
        // counts.
        waitForLoad(activity);
        return activity;
    }

    /** Runs the main looper until the loading view of the main screen is hidden again. */
    static void waitForLoad(Activity activity) {
        View loading = activity.findViewById(R.id.loadingDiv);
        idleUntil(() -> loading.getVisibility() != View.VISIBLE, "the word lists did not load");
    }

    /** Runs the main looper, for up to 30 s, until work of a background thread has made done true. */
    static void idleUntil(BooleanSupplier done, String failure) {
        // 3000 rounds of 10 ms gives about 30 s. done is checked before each round, so a met
        // condition stops at once.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a checked exception.
                throw new AssertionError(e);
            }
        }
        // One more idle delivers what the background thread posted during the last sleep, so a
        // result that arrives at the limit still counts.
        ShadowLooper.idleMainLooper();
        if (!done.getAsBoolean()) {
            throw new AssertionError(failure);
        }
    }

    /** Forgets the last tap, so that AppHelper.isDoubleClick lets the next one through. */
    static void allowNextClick() {
        try {
            // The field is static, hence the null target. Renaming it in AppHelper breaks this
            // only at run time.
            Field last = AppHelper.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private TestSupport() {
    }
}
