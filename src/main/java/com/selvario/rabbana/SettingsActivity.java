/*
 * Hosts SettingsFragment as the whole screen, placed in android.R.id.content with the platform
 * fragment manager, where SettingsTest looks it up.
 */
package com.selvario.rabbana;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvario.rabbana.fragments.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }
}
