/*
 * Checks SettingsFragment inside SettingsActivity: the privacy link, storing a language that
 * MainActivity reapplies at its next start, restoring default colours only when the dialog is
 * confirmed, and a picked colour reaching MainActivity's toolbar on resume. Preferences are read
 * back from the same default SharedPreferences that the app code uses.
 */
package com.selvario.rabbana;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.ListPreference;

import androidx.core.content.ContextCompat;

import com.selvario.rabbana.fragments.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final SharedPreferences prefs = MainActivityTest.prefs();

    private SettingsFragment open(SettingsActivity activity) {
        // The fragment sits in android.R.id.content, where SettingsActivity puts it with the
        // platform fragment manager.
        return (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void click(SettingsFragment fragment, String key) {
        // Clicks a preference the way its screen would, which runs its click handling.
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        click(open(activity), "privacy_policy_key");
        assertEquals(Uri.parse("https://privacy-host.example/privacy-rabbanas.html"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void chosenLanguageIsStoredAndReappliedAtTheNextStart() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        ListPreference lang = (ListPreference) open(activity).findPreference("lang");
        assertEquals("en", lang.getValue());
        // The change listener must accept the value, finish the settings screen and store the new
        // code.
        assertTrue(lang.getOnPreferenceChangeListener().onPreferenceChange(lang, "fr"));
        assertTrue(activity.isFinishing());
        assertEquals("fr", prefs.getString("lang", null));

        // The shared configuration is set back to English, so any French locale seen afterwards
        // must come from MainActivity.onCreate.
        activity.getResources().getConfiguration().setLocale(java.util.Locale.ENGLISH);
        MainActivity main = MainActivityTest.start();
        assertEquals("fr", main.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void restoringDefaultColoursWritesThemOnceConfirmed() {
        prefs.edit().putInt("primaryColor", Color.RED).putInt("secondaryColor", Color.BLUE).commit();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        click(open(activity), "restoreDefaultColor");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Declining keeps the stored red.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(Color.RED, prefs.getInt("primaryColor", 0));

        click(open(activity), "restoreDefaultColor");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's dismissal run before it is checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Confirming writes the resource colours, the same defaults that MainActivity.onResume
        // falls back to.
        assertEquals(ContextCompat.getColor(activity, R.color.primaryColor), prefs.getInt("primaryColor", 0));
        assertEquals(ContextCompat.getColor(activity, R.color.toolbarSecondaryTextColor), prefs.getInt("secondaryColor", 0));
    }

    @Test
    public void chosenColourReachesTheToolbarOnReturn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        click(open(activity), "primaryColor");
        // The third item of the colour list is expected to store red.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(Color.RED, prefs.getInt("primaryColor", 0));
        // Pausing and resuming runs onResume again, which reads the stored colour into the
        // toolbar.
        main.pause().resume();
        ColorDrawable background = (ColorDrawable) main.get().findViewById(R.id.toolbar).getBackground();
        assertEquals(Color.RED, background.getColor());
    }
}
