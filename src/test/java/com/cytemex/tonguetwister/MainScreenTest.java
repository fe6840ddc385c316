package com.cytemex.tonguetwister;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static String text(LockPackageActivity1 activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startsWithTheTabCountsOfTheAssets() {
        LockPackageActivity1 activity = TestSupport.startMain();
        assertEquals("歇后语(6)", text(activity, R.id.laterWordsTab));
        assertEquals("绕口令(5)", text(activity, R.id.tongueTwisterTab));
        assertEquals("收藏(0)", text(activity, R.id.favoritesTab));
    }
}
