package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Stand-in for the ColorPickerPreference library (not served by the registries): the colour is
 * kept as an int under the preference's key, and a click offers a plain list of colours to pick
 * from.
 */
public class ColorPickerPreference extends Preference {

    private static final String[] COLORS = {
            "black", "white", "red", "green", "blue", "yellow", "cyan", "magenta", "gray"
    };

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onColorChanged(int color) {
        persistInt(color);
        callChangeListener(color);
    }

    @Override
    protected void onClick() {
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setItems(COLORS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onColorChanged(Color.parseColor(COLORS[which]));
                    }
                })
                .show();
    }
}
