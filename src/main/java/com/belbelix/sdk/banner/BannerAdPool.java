package com.belbelix.sdk.banner;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.ViewGroup;

import com.belbelix.sdk.banner.factory.BannerAdFactory;
import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.HierarchyVisibilityChecker;

/**
 * The Pool for {@link BannerAd}s
 */
public class BannerAdPool {

    /**
     * One cache is shared by every call, so loading the same ad unit again returns the cached ad
     * instead of building a new one.
     */
    @NonNull
    private static final BannerAdCache adCache = new BannerAdCache();

    private BannerAdPool() {
    }

    /**
     * Loads a Banner ad.
     *
     * @param activity      the activity
     * @param adUnitId      the ad unit identifier
     * @param containerView the view where the ad will be displayed
     * @param bannerSize    the banner size to load
     */
    @NonNull
    @UiThread
    public static BannerAd load(@NonNull final Activity activity,
                                @NonNull final String adUnitId,
                                @NonNull final ViewGroup containerView,
                                @NonNull final BannerSize bannerSize) {
        return load(activity, adUnitId, containerView, bannerSize, null);
    }

    /**
     * Loads a Banner ad.
     *
     * @param activity      the activity
     * @param adUnitId      the ad unit identifier
     * @param containerView the view where the ad will be displayed
     * @param bannerSize    the banner size to load
     * @param callback      callback to handle the callback events
     */
    @SuppressWarnings("PMD.AvoidThrowingRawExceptionTypes")
    @NonNull
    @UiThread
    public static BannerAd load(@NonNull final Activity activity,
                                @NonNull final String adUnitId,
                                @NonNull final ViewGroup containerView,
                                @NonNull final BannerSize bannerSize,
                                @Nullable final BannerAdCallback callback) {

        // Only these three sizes are accepted. Any other size throws before the cache is read or
        // an ad is created.
        if (
                bannerSize != BannerSize.BANNER_SIZE_320x50 &&
                        bannerSize != BannerSize.BANNER_SIZE_728x90 &&
                        bannerSize != BannerSize.BANNER_SIZE_300x250) {
            throw new IllegalArgumentException(
                    "Wrong bannerSize for BannerAd: " + bannerSize +
                            "; Should be BANNER_SIZE_320x50, BANNER_SIZE_728x90 or BANNER_SIZE_300x250");
        }

        // The lookup is keyed by the ad unit id. The cast assumes the cache holds only BannerAd
        // objects.
        BannerAd bannerAd = (BannerAd) adCache.get(adUnitId,
                new BannerAdFactory(activity, containerView, bannerSize));
        if (bannerAd == null) {
            // The wrapper gets a reference to the cache and is also stored in it. A later load
            // with the same id can then find it.
            BannerAdWrapper bannerAdWrapper = new BannerAdWrapper(new BannerAdImpl(
                    activity,
                    containerView,
                    adUnitId,
                    bannerSize,
                    new BannerAdEventHandler(),
                    new HierarchyVisibilityChecker(),
                    AdUnitStorage.getInstance(adUnitId, AdType.BANNER)), adCache);
            adCache.put(bannerAdWrapper);
            bannerAd = bannerAdWrapper;
        }
        // The callback is replaced on every load, and null clears it. A reused ad reports only to
        // the latest caller.
        bannerAd.setCallback(callback);
        // Reload runs for cached and new ads alike, so every call starts a fresh request.
        bannerAd.reloadAd();
        return bannerAd;
    }

}
