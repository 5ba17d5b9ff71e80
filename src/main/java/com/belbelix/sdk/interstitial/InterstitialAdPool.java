package com.belbelix.sdk.interstitial;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.belbelix.sdk.interstitial.listeners.InterstitialAdCallback;

/**
 * The pool for {@link InterstitialAd}s
 */
public class InterstitialAdPool {

    /**
     * One cache is shared by every call, so loading the same ad unit again returns the cached ad.
     */
    @NonNull
    private static final InterstitialAdCache adCache = new InterstitialAdCache();

    private InterstitialAdPool() {
    }

    /**
     * Loads an interstitial ad.
     *
     * @param activity the activity
     * @param adUnitId the ad unit identifier
     */
    public static InterstitialAd load(@NonNull final Activity activity,
                                      @NonNull final String adUnitId) {
        return load(activity, adUnitId, null);
    }

    /**
     * Loads an interstitial ad.
     *
     * @param activity the activity
     * @param adUnitId the ad unit identifier
     * @param callback callback to handle the callback events
     */
    @NonNull
    @UiThread
    public static InterstitialAd load(@NonNull final Activity activity,
                                      @NonNull final String adUnitId,
                                      @Nullable final InterstitialAdCallback callback) {

        // The callback is set inside getOrCreate before the reload starts. Events from this reload
        // go to the new callback.
        final InterstitialAd interstitialAd = getOrCreate(activity, adUnitId, callback);
        interstitialAd.reloadAd();
        return interstitialAd;
    }

    @NonNull
    private static InterstitialAd getOrCreate(final @NonNull Activity activity,
                                              final @NonNull String adUnitId,
                                              final @Nullable InterstitialAdCallback callback) {
        // The lookup is keyed by the ad unit id. The cast assumes the cache holds only
        // InterstitialAd objects.
        InterstitialAd interstitialAd = (InterstitialAd) adCache.get(adUnitId, new InterstitialAdFactory(activity));
        if (interstitialAd == null) {
            InterstitialAdWrapper interstitialAdWrapper = new InterstitialAdWrapper(
                    new InterstitialAdImpl(activity, adUnitId), adCache);
            // Stored so that the next load with the same id reuses this wrapper.
            adCache.put(interstitialAdWrapper);
            interstitialAd = interstitialAdWrapper;
        }
        // The callback is replaced on each call, and null clears it. A reused ad reports only to
        // the latest caller.
        interstitialAd.setCallback(callback);
        return interstitialAd;
    }

}
