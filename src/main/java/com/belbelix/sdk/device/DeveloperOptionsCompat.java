/*
 * Tells whether the device's developer options are turned on. One of three checkers is chosen by
 * API level when the class loads and kept in a shared static field that every call delegates to.
 * API 17 and later read the global setting, API 16 alone reads the secure setting, and any older
 * level reports false.
 */
package com.belbelix.sdk.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

/**
 * Utility class for checking whether developer settings are enabled/disabled
 */
public final class DeveloperOptionsCompat {

    @NonNull
    private static DeveloperOptionsChecker checker;

    static {
        // The order of tests matters: the API 17 check runs first, so the equality branch catches
        // only API 16 and every lower level falls through to the disabled checker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            checker = new Api17DeveloperOptions();
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            checker = new LegacyDeveloperOptions();
        } else {
            checker = new DisabledDeveloperOptions();
        }
    }

    private DeveloperOptionsCompat() {
    }

    /**
     * Returns an indication on whether developer options are enabled/disabled.
     *
     * @param context the application context
     * @return {@code true} if developer options are enabled, {@code false} otherwise
     */
    public static boolean isDeveloperOptionsEnabled(@NonNull final Context context) {
        return checker.isDeveloperModeOn(context);
    }

    private interface DeveloperOptionsChecker {
        @SuppressWarnings("deprecation")
        boolean isDeveloperModeOn(@NonNull final Context context);
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static final class Api17DeveloperOptions implements DeveloperOptionsChecker {
        @Override
        @SuppressWarnings("deprecation")
        public boolean isDeveloperModeOn(@NonNull final Context context) {
            // A missing setting defaults to 0, so its absence reads as disabled, and any nonzero
            // value counts as enabled.
            return Settings.Global.getInt(
                context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private static final class LegacyDeveloperOptions implements DeveloperOptionsChecker {
        @Override
        @SuppressWarnings("deprecation")
        public boolean isDeveloperModeOn(@NonNull final Context context) {
            // The same reading as the API 17 checker, but against the secure settings table, and
            // used only on API 16.
            return Settings.Secure.getInt(
                context.getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        }
    }

    private static final class DisabledDeveloperOptions implements DeveloperOptionsChecker {
        @Override
        public boolean isDeveloperModeOn(@NonNull final Context context) {
            // No setting is consulted on these levels, so the answer is always false.
            return false;
        }
    }
}
