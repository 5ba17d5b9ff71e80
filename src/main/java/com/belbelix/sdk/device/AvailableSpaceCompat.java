/*
 * Reports how many bytes are free on the filesystem holding a given path. One of two StatFs-based
 * checkers is chosen by API level when the class loads and kept in a shared static field, and
 * getBytes delegates every call to it. Neither checker reads the context argument.
 */
package com.belbelix.sdk.device;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

/**
 * Utility class for checking the available space
 */
public final class AvailableSpaceCompat {

    @NonNull
    private static AvailableSpaceChecker checker;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // From API 18, StatFs returns the available byte count directly as a long.
            checker = new Api18AvailableSpace();
        } else {
            checker = new LegacyAvailableSpace();
        }
    }

    private AvailableSpaceCompat() {
    }

    public static long getBytes(@NonNull final Context context, @NonNull final String filePath) {
        return checker.getAvailableBytes(context, filePath);
    }

    private interface AvailableSpaceChecker {
        long getAvailableBytes(@NonNull final Context context, @NonNull final String filePath);
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static final class Api18AvailableSpace implements AvailableSpaceChecker {
        @Override
        public long getAvailableBytes(@NonNull final Context context, @NonNull final String filePath) {

            final StatFs stat = new StatFs(filePath);
            return stat.getAvailableBytes();
        }
    }

    private static final class LegacyAvailableSpace implements AvailableSpaceChecker {
        @Override
        public long getAvailableBytes(@NonNull final Context context, @NonNull final String filePath) {

            // Before API 18, block count and block size are int values, so both are widened before
            // multiplying; for example, 3,000,000 blocks of 4096 bytes gives 12,288,000,000, which
            // would overflow an int.
            final StatFs stat = new StatFs(filePath);
            //noinspection deprecation
            return (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        }
    }
}
