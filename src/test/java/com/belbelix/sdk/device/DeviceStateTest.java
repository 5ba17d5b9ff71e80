/*
 * Checks that the device-state helpers report what the global and secure settings and the
 * Robolectric shadows say. Each setting is changed, and the helper is read before and after the
 * change.
 */
package com.belbelix.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DeviceStateTest {

    private final Application cx = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = cx.getContentResolver();

    @Test
    public void deviceStateIsReadFromTheSystemSettings() {
        // Airplane mode and developer options both start off in a fresh settings store and turn on
        // once their global flag is set to 1.
        assertFalse(AirplaneStateCompat.isEnabled(cx));
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
        assertTrue(AirplaneStateCompat.isEnabled(cx));

        assertFalse(DeveloperOptionsCompat.isDeveloperOptionsEnabled(cx));
        Settings.Global.putInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertTrue(DeveloperOptionsCompat.isDeveloperOptionsEnabled(cx));

        ShadowStatFs.registerStats(cx.getFilesDir(), 100, 20, 10);
        // The registered stats give 10 available blocks, and the expected 40960 bytes is that
        // count times a 4096-byte block.
        assertEquals(10L * 4096, AvailableSpaceCompat.getBytes(cx, cx.getFilesDir().getPath()));

        Settings.Secure.putInt(resolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        assertEquals(LocationAccuracyCompat.HIGH, LocationAccuracyCompat.getAccuracy(cx));
        Settings.Secure.putInt(resolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        // Location mode off is expected to give null instead of an accuracy level.
        assertNull(LocationAccuracyCompat.getAccuracy(cx));

        KeyguardManager keyguard = (KeyguardManager) cx.getSystemService(KeyguardManager.class);
        assertFalse(LockScreenStateCompat.isEnabled(cx));
        // The lock screen counts as enabled once the shadow keyguard reports a secure device.
        shadowOf(keyguard).setIsDeviceSecure(true);
        assertTrue(LockScreenStateCompat.isEnabled(cx));

        InputMethodInfo info = new InputMethodInfo("com.example.ime", "com.example.ime.Ime", "Ime", null);
        // With a freshly built input method info and the shadow manager, the result is expected to
        // be empty.
        assertTrue(InputMethodCompat.getInputMethods(info, cx.getSystemService(InputMethodManager.class)).isEmpty());
    }
}
