package com.cytemex.tonguetwister;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startsWithTheTabCountsOfTheAssets() throws Exception {
        LockPackageActivity1 activity = Robolectric.buildActivity(LockPackageActivity1.class).setup().get();
        for (int i = 0; i < 50 && activity.findViewById(R.id.loadingDiv).getVisibility() == android.view.View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("歇后语(6)", ((TextView) activity.findViewById(R.id.laterWordsTab)).getText().toString());
        assertEquals("绕口令(5)", ((TextView) activity.findViewById(R.id.tongueTwisterTab)).getText().toString());
        assertEquals("收藏(0)", ((TextView) activity.findViewById(R.id.favoritesTab)).getText().toString());
    }
}
