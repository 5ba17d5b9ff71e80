package com.belbelix.sdk.device;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

/**
 * Utility class for checking location accuracy
 */
public final class LocationAccuracyCompat {

    /**
     * These strings are the only non-null values getAccuracy returns.
     */
    @VisibleForTesting
    public static final String BATTERY_SAVING = "batterySaving";
    @VisibleForTesting
    public static final String SENSORS_ONLY = "sensorsOnly";
    @VisibleForTesting
    public static final String HIGH = "high";

    /**
     * Chosen once, from the running API level, when the class is loaded.
     */
    @NonNull
    private static LocationAccuracyResolver resolver;

    static {
        // LOCATION_MODE exists from API 19. Older releases derive accuracy from the allowed
        // providers string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            resolver = new Api19LocationAccuracy();
        } else {
            resolver = new LegacyLocationAccuracy();
        }
    }

    private LocationAccuracyCompat() {
    }

    /**
     * Returns the accuracy of the location.
     * The possible accuracy options are
     * <ul>
     *     <li>high: meaning both network and sensor location methods are enabled</li>
     *     <li>sensorsOnly: where only the sensor location method is enabled</li>
     *     <li>batterySaving: where only the network location method is enabled</li>
     * </ul>
     * <p>If the outcome option are none of these, null is returned instead.
     *
     * @param context the application context
     * @return the location accuracy, or {@code null} if this cannot be determined
     */
    @Nullable
    public static String getAccuracy(@NonNull final Context context) {
        return resolver.resolveAccuracy(context);
    }

    private interface LocationAccuracyResolver {
        @Nullable
        String resolveAccuracy(@NonNull final Context context);
    }

    @SuppressWarnings("deprecation")
    private static final class LegacyLocationAccuracy implements LocationAccuracyResolver {
        @Nullable
        @Override
        public String resolveAccuracy(@NonNull final Context context) {

            String accuracy = null;
            final String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

            // A null or empty provider string leaves the result null. Matching uses substrings of
            // the comma-separated list. "gps,network" gives high, "gps" gives sensorsOnly and
            // "network" gives batterySaving.
            if (!TextUtils.isEmpty(locationProviders)) {
                // Both providers are checked first because each single-provider check would also
                // match this case.
                if (locationProviders.contains(LocationManager.GPS_PROVIDER)
                        && locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                    accuracy = HIGH;
                } else if (locationProviders.contains(LocationManager.GPS_PROVIDER)) {
                    accuracy = SENSORS_ONLY;
                } else if (locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                    accuracy = BATTERY_SAVING;
                }
            }
            return accuracy;
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private static final class Api19LocationAccuracy implements LocationAccuracyResolver {
        @Nullable
        @Override
        @SuppressWarnings("deprecation")
        public String resolveAccuracy(@NonNull final Context context) {
            String accuracy = null;
            try {
                // getInt without a default throws when the setting is missing. That case is
                // caught, and the result stays null.
                final int locationMode =
                        Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

                // LOCATION_MODE_OFF, or any value not listed here, leaves the result null.
                if (locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                    accuracy = HIGH;
                } else if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
                    accuracy = SENSORS_ONLY;
                } else if (locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                    accuracy = BATTERY_SAVING;
                }
            } catch (Settings.SettingNotFoundException ignored) {
            }
            return accuracy;
        }
    }
}
