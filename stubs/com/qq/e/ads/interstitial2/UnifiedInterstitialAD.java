// Stand-in for the GDT ad SDK's UnifiedInterstitialAD: no network, every load answers "no ad", nothing is shown.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * Always posts onNoAD to the main looper, whereas the real SDK requests an ad over the
     * network.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "no ad")));
    }

    public boolean isValid() { return false; }
    public void show() {}
    public void close() {}
    public void destroy() {}
    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {}
    public void setMediaListener(UnifiedInterstitialMediaListener listener) {}
    public void setVideoOption(VideoOption option) {}
}
