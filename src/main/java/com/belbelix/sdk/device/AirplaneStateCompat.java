package com.belbelix.sdk.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

/**
 * Utility class for checking the state of the airplane mode
 */
public final class AirplaneStateCompat {

    /**
     * Chosen once, from the running API level, when the class is loaded. It is never changed
     * afterwards.
     */
    @NonNull
    private static AirplaneStateChecker checker;

    static {
        // From API 17 the airplane mode setting is read from Settings.Global. Older releases read
        // it from Settings.System.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            checker = new Api17AirplaneState();
        } else {
            checker = new LegacyAirplaneState();
        }
    }

    private AirplaneStateCompat() {
    }

    /**
     * Returns an indication on whether airplane mode is on/off.
     *
     * @param context the application context
     * @return {@code true} if airplane mode is on, {@code false} otherwise
     */
    public static boolean isEnabled(@NonNull final Context context) {
        return checker.isAirplaneModeOn(context);
    }

    private interface AirplaneStateChecker {
        @SuppressWarnings("deprecation")
        boolean isAirplaneModeOn(@NonNull final Context context);
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static final class Api17AirplaneState implements AirplaneStateChecker {
        @Override
        @SuppressWarnings("deprecation")
        public boolean isAirplaneModeOn(@NonNull final Context context) {
            // A missing setting reads as 0 and reports false. Any non-zero value counts as on.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    private static final class LegacyAirplaneState implements AirplaneStateChecker {
        @Override
        @SuppressWarnings("deprecation")
        public boolean isAirplaneModeOn(@NonNull final Context context) {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }
    }
}
