package com.selvario.rabbana.utils;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Reshapes Arabic text into its joined presentation forms, for systems that do not shape it.
 */
public class ArabicUtilities {

    /**
     * On a shaping error the input is returned as it was.
     */
    public static String reshape(String text) {
        try {
            return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
        } catch (ArabicShapingException e) {
            return text;
        }
    }
}
