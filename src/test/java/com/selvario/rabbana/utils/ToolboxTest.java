/*
 * Exercises Toolbox's static helpers under Robolectric against the shared application context
 * `cx`. The areas covered are favourites persisted to a private file, link and raw-audio lookups
 * keyed by entry number, opening another package or its store page, installed-and-enabled checks,
 * and spacing of interstitials. The favourites test overwrites rabbanaFav.txt directly to check
 * how loading recovers.
 */
package com.selvario.rabbana.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.selvario.rabbana.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ToolboxTest {

    private final Application cx = RuntimeEnvironment.getApplication();

    /**
     * Only the number matters to these helpers, so the text fields stay empty.
     */
    private static Rabbana entry(int num) {
        return new Rabbana(num, "", "", "", "", true);
    }

    @Test
    public void favouritesRoundTripAndFallBackForAShortOrUnreadableFile() throws Exception {
        // Saving entry 40 yields a 40-slot list with only index 39 set, so entry numbers are
        // 1-based.
        Toolbox.saveFavorite(entry(40), cx);
        ArrayList<Boolean> loaded = Toolbox.loadFavorites(cx);
        assertEquals(40, loaded.size());
        assertTrue(loaded.get(39));
        assertFalse(loaded.get(0));

        // A stored list shorter than 40 loads as 40 false values, not as the two saved trues.
        Toolbox.saveFavorites(new ArrayList<Boolean>(Arrays.asList(true, true)), cx);
        assertEquals(Collections.nCopies(40, false), Toolbox.loadFavorites(cx));
        // Mode 0 is MODE_PRIVATE, so this replaces the file's content with text that cannot be
        // read back as a list.
        try (FileOutputStream out = cx.openFileOutput("rabbanaFav.txt", 0)) {
            out.write("not a list".getBytes());
        }
        assertEquals(Collections.nCopies(40, false), Toolbox.loadFavorites(cx));
    }

    @Test
    public void ayatLinkAndSoundFollowTheEntryNumber() {
        assertEquals("https://f62g5.app.goo.gl/bhTh", Toolbox.getAyatURL(entry(1)));
        assertEquals("https://f62g5.app.goo.gl/5vbj", Toolbox.getAyatURL(entry(40)));
        // Valid numbers run 1 to 40: 41 gives null while 0 falls outside the array and throws.
        assertNull(Toolbox.getAyatURL(entry(41)));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> Toolbox.getAyatURL(entry(0)));

        assertEquals(cx.getResources().getIdentifier("rabbana40", "raw", cx.getPackageName()),
                Toolbox.getSelectAudioNameID(cx, 40));
        // There is no rabbana41 raw resource, and the helper answers -1 for it.
        assertEquals(-1, Toolbox.getSelectAudioNameID(cx, 41));
    }

    @Test
    public void otherAppsAreOpenedOrSoughtInTheStoreAndInterstitialsSpacedFiveMinutes() {
        Toolbox.startNewActivity(cx, cx.getPackageName());
        Intent launch = shadowOf(cx).getNextStartedActivity();
        // Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, which is checked
        // next.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Toolbox.startNewActivity(cx, "com.example.absent");
        assertEquals(Uri.parse("market://details?id=com.example.absent"), shadowOf(cx).getNextStartedActivity().getData());

        PackageInfo disabled = new PackageInfo();
        disabled.packageName = "com.example.disabled";
        disabled.applicationInfo = new ApplicationInfo();
        disabled.applicationInfo.packageName = disabled.packageName;
        disabled.applicationInfo.enabled = false;
        // An installed but disabled package must still count as not installed.
        shadowOf(cx.getPackageManager()).installPackage(disabled);
        assertTrue(Toolbox.isAppInstalled(cx, cx.getPackageName()));
        assertFalse(Toolbox.isAppInstalled(cx, "com.example.absent"));
        assertFalse(Toolbox.isAppInstalled(cx, "com.example.disabled"));

        // The limit is 300000 ms: 299 s ago is too soon and 301 s is allowed, and the one-second
        // margins absorb test run time.
        assertTrue(Toolbox.canPresentInterstitial(0));
        assertFalse(Toolbox.canPresentInterstitial(System.currentTimeMillis() - 299000));
        assertTrue(Toolbox.canPresentInterstitial(System.currentTimeMillis() - 301000));
    }
}
