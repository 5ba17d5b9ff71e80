/*
 * Builds the settings screen from the preferences XML and wires three entries: a privacy-policy
 * link, a language list and a button that resets the two theme colors. The language list is first
 * set to the locale now in effect. Choosing another language finishes the host activity, applies
 * the new locale to the app's resources and saves the choice under "lang". The color reset asks
 * for confirmation in a dialog and then passes the default primary and secondary colors to their
 * color-picker preferences.
 */
package com.selvario.rabbana.fragments;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.selvario.rabbana.R;
import com.selvario.rabbana.utils.Toolbox;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Locale;

import net.margaritov.preference.colorpicker.ColorPickerPreference;

@SuppressLint("ValidFragment")
public class SettingsFragment extends PreferenceFragment {

    private SharedPreferences prefs;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // findPreference returns null for a key that is not in R.xml.preferences, so each key used
        // here must match that file.
        Preference pref = findPreference("privacy_policy_key");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Toolbox.openPrivacyPolicy(getActivity());
                return true;
            }
        });

        // Only the language part is used, so a locale such as fr_CA selects the "fr" entry.
        String currentLanguage = getResources().getConfiguration().locale.getLanguage();
        final ListPreference listPreference = (ListPreference) findPreference("lang");
        listPreference.setValue(currentLanguage);

        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // finish only schedules the activity to close, so the rest of this listener still
                // runs.
                getActivity().finish();
                String selectedItem = (String) newValue;
                Locale myLocale = new Locale(selectedItem);
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                // Changes the resources' Configuration object and pushes it back with
                // updateConfiguration, so later resource lookups through these resources use the
                // chosen locale.
                conf.locale = myLocale;

                res.updateConfiguration(conf, dm);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("lang", selectedItem);
                editor.apply();
                // Returning true lets the ListPreference also accept and store the new value under
                // its own key.
                return true;
            }
        });

        Preference restoreDefaultColorsPreference = findPreference("restoreDefaultColor");
        restoreDefaultColorsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                sweetAlertDialog.setTitleText(getString(R.string.default_colors_title))
                        .setContentText(getString(R.string.are_you_sure))
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // On confirm, primaryColor is reset to R.color.primaryColor and
                        // secondaryColor to R.color.toolbarSecondaryTextColor, then the dialog
                        // closes. Cancel only closes it.
                        ColorPickerPreference primaryColorPref = (ColorPickerPreference) findPreference("primaryColor");
                        primaryColorPref.onColorChanged(ContextCompat.getColor(getActivity(), R.color.primaryColor));

                        ColorPickerPreference secondaryColorPref = (ColorPickerPreference) findPreference("secondaryColor");
                        secondaryColorPref.onColorChanged(ContextCompat.getColor(getActivity(), R.color.toolbarSecondaryTextColor));

                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                        .setCancelText(getString(R.string.cancel))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
                return true;
            }
        });
    }
}
