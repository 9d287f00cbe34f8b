/*
 * Wraps one Google Mobile Ads interstitial in a lazily created singleton. initialize builds the
 * ad, attaches a listener and starts the first load, so it must run before showAd can display
 * anything. showAd either shows a loaded ad and holds the caller's listener until the ad closes,
 * or calls the listener at once and starts another load. After each close a fresh load begins, and
 * a failed load is retried only once until the next successful show clears the retry flag.
 */
package com.renbevo;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    public interface AdClosedListener {
        void onAdClosed();
    }

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static AdManager instance;
    private InterstitialAd interstitialAd;
    private AdClosedListener closeListener;
    private String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Set by the first failed load and cleared only when showAd displays an ad, so between shows
     * failures lead to at most one automatic retry.
     */
    private boolean adFailedRetried = false;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    /**
     * Returns early before initialize, or while a request runs or an ad is waiting, so the calls
     * from close, failure and showAd never stack requests.
     */
    private void loadAd() {
        if (interstitialAd == null)
            return;

        if (interstitialAd.isLoading() || interstitialAd.isLoaded())
            return;

        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void initialize(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                if (closeListener != null) {
                    closeListener.onAdClosed();
                }

                // Starts the next load right after a close so a later showAd can find an ad ready.
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (!adFailedRetried) {
                    adFailedRetried = true;
                    loadAd();
                }
            }
        });

        loadAd();
    }

    public void showAd(AdClosedListener listener) {
        if (isAdLoaded()) {
            adFailedRetried = false;
            closeListener = listener;
            interstitialAd.show();
        } else {
            loadAd(); // try again
            // Runs the caller's continuation at once, so the app goes on without an ad; the load
            // started above can only serve later calls.
            listener.onAdClosed();
        }
    }

    private boolean isAdLoaded() {
        return (interstitialAd != null && interstitialAd.isLoaded());
    }
}
