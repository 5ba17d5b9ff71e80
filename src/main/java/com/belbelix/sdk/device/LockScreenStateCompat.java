package com.belbelix.sdk.device;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

/**
 * Utility class for checking the state of lock screen
 */
public final class LockScreenStateCompat {

    /**
     * Chosen once, from the running API level, when the class is loaded.
     */
    @NonNull
    private static LockScreenStateChecker checker;

    static {
        // KeyguardManager.isDeviceSecure exists only from API 23. Older releases read the pattern
        // lock setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checker = new Api23LockScreenState();
        } else {
            checker = new LegacyLockScreenState();
        }
    }

    private LockScreenStateCompat() {
    }

    /**
     * Returns true if the lock screen is secure and false if not i.e., pattern, finger print, etc.
     * If we cannot determine whether the lock screen is secure, then null is returned.
     *
     * @param context the application context
     * @return {@code true} if the lock screen is secure, {@code false} if not, and
     *         {@code null} if the state is unknown
     */
    @Nullable
    public static Boolean isEnabled(@NonNull final Context context) {
        return checker.isLockScreenSecure(context);
    }

    private interface LockScreenStateChecker {
        @Nullable
        Boolean isLockScreenSecure(@NonNull final Context context);
    }

    @SuppressWarnings("deprecation")
    private static final class LegacyLockScreenState implements LockScreenStateChecker {
        @Nullable
        @Override
        public Boolean isLockScreenSecure(@NonNull final Context context) {
            Boolean isSecure = null;
            try {
                // getInt without a default throws when the setting is missing. That gives null
                // (unknown) rather than false.
                final int lockScreen =
                    Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCK_PATTERN_ENABLED);

                // Only the value 1 counts as secure. Any other stored value reports false.
                isSecure = lockScreen == 1;
            } catch (Settings.SettingNotFoundException ignored) {
                // do nothing
            }
            return isSecure;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static final class Api23LockScreenState implements LockScreenStateChecker {
        @Nullable
        @Override
        public Boolean isLockScreenSecure(@NonNull final Context context) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // The primitive result is boxed, so this path never returns null.
            return keyguardManager.isDeviceSecure();
        }
    }
}
