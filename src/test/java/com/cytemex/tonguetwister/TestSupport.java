package com.cytemex.tonguetwister;

import android.app.Activity;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import app.common.AppHelper;

/** Shared steps of the Robolectric tests. */
final class TestSupport {

    /** Starts the main screen and waits until the background load has filled the lists. */
    static LockPackageActivity1 startMain() {
        LockPackageActivity1 activity = Robolectric.buildActivity(LockPackageActivity1.class).setup().get();
        waitForLoad(activity);
        return activity;
    }

    /** Runs the main looper until the loading view of the main screen is hidden again. */
    static void waitForLoad(Activity activity) {
        View loading = activity.findViewById(R.id.loadingDiv);
        for (int i = 0; i < 3000 && loading.getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        if (loading.getVisibility() == View.VISIBLE) {
            throw new AssertionError("the word lists did not load");
        }
    }

    /** Forgets the last tap, so that AppHelper.isDoubleClick lets the next one through. */
    static void allowNextClick() {
        try {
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
