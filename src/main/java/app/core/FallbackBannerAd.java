/*
 * Shows a banner ad from the ad SDK's UnifiedBannerView inside a RelativeLayout that the caller
 * supplies. load() builds the view and gives it a listener that retries a failed fetch a few times
 * and empties the container once the retries run out. The view is sized to the screen width and
 * added to the container right after the first fetch request. destroy() releases the view built by
 * the most recent load().
 */
package app.core;

import android.app.Activity;
import android.graphics.Point;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.common.AppHelper;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class FallbackBannerAd {
    Activity activity;
    String posId;
    RelativeLayout container;
    UnifiedBannerView bannerView;

    public FallbackBannerAd(Activity activity,String posId,RelativeLayout container){
        this.activity=activity;
        this.posId=posId;
        this.container=container;
    }

    /**
     * bannerView is only assigned in load(), so the null check lets destroy() run even if load()
     * never ran.
     */
    public void destroy(){
        if(bannerView!=null){
            bannerView.destroy();
        }
    }

    /**
     * Counts no-ad callbacks in a row; load() and the listener both read and reset it.
     */
    int retryCount;
    public void load(){
        retryCount=0;
        AppHelper.logEvent("posId is " + posId);
        bannerView = new UnifiedBannerView(activity, posId,
                new UnifiedBannerADListener() {

                    @Override
                    public void onNoAD(AdError arg0) {
                        AppHelper.logEvent("onNoAD2, arg0.getErrorCode() is " + arg0.getErrorCode());
                        AppHelper.logEvent("onNoAD2, arg0.getErrorMsg() is " + arg0.getErrorMsg());
                        // With the limit of 3, the code makes one first request and then up to
                        // three retries. On the fourth failure it empties the whole container, not
                        // just the banner.
                        retryCount++;
                        if(retryCount<=3) {
                            bannerView.loadAD();
                        }else{
                            container.removeAllViews();
                        }
                    }

                    @Override
                    public void onADReceive() {
                        AppHelper.logEvent("onADReceive2");
                        // A successful receive resets the count, so later failures get three fresh
                        // retries.
                        retryCount=0;
                    }

                    @Override
                    public void onADExposure() {
                        AppHelper.logEvent("onADExposure2");
                    }
                    @Override
                    public void onADClosed() {}
                    @Override
                    public void onADClicked() {}
                    @Override
                    public void onADLeftApplication() {}
                });

        bannerView.loadAD();
        Point point=new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int width=point.x;
        // The height keeps a 6.4:1 ratio to the width. For example, a 1080 px wide screen gives
        // round(1080/6.4) = round(168.75) = 169 px.
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(width, Math.round(width/6.4f));
        container.addView(bannerView, layoutParams);
    }
}
