/*
 * Turns the enabled subtypes of an input method into JSON objects that hold each subtype's mode
 * under "method" and its language under "language". A static lister is chosen by API level when
 * the class loads. Both variants share the listing loop and differ only in how they read the
 * language. getInputMethods delegates to that lister and never returns null.
 */
package com.belbelix.sdk.device;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for fetching input method information
 */
public class InputMethodCompat {
    @NonNull
    private static InputMethodLister lister;

    static {
        // From API 24 the subtype's language tag is preferred, and the locale is only a fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lister = new Api24InputMethods();
        } else {
            lister = new LegacyInputMethods();
        }
    }

    private static class LegacyInputMethods implements InputMethodLister {

        /**
         * This is the language hook that the API 24 variant overrides; before API 24 only the
         * locale string is read.
         */
        @NonNull
        public String getSubtypeLanguage(@NonNull final InputMethodSubtype subtype) {
            return subtype.getLocale();
        }

        @NonNull
        @Override
        public List<JSONObject> listSubtypes(@NonNull final InputMethodInfo inputMethodInfo,
                                             @NonNull final InputMethodManager manager) {

            // Passing true also includes subtypes that are enabled implicitly, not just those the
            // user picked.
            List<InputMethodSubtype> subtypes = manager.getEnabledInputMethodSubtypeList(inputMethodInfo, true);

            // A null list yields the shared immutable empty list, so callers must not add to the
            // result.
            if (subtypes == null) {
                return Collections.emptyList();
            }

            List<JSONObject> result = new ArrayList<>();
            for (final InputMethodSubtype subtype : subtypes) {
                final String method = subtype.getMode();
                final String language = getSubtypeLanguage(subtype);
                try {
                    // A subtype whose JSON cannot be built is skipped, so the result can hold
                    // fewer entries than there are subtypes.
                    result.add(createSubtypeJson(method, language));
                } catch (JSONException e) {
                    // do nothing
                }
            }
            return result;
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private static final class Api24InputMethods extends LegacyInputMethods {
        @NonNull
        @Override
        public String getSubtypeLanguage(@NonNull final InputMethodSubtype subtype) {
            // An empty or null tag falls back to the locale; for example, a tag of "en-US" is
            // returned as is, while an empty tag returns getLocale().
            return TextUtils.isEmpty(subtype.getLanguageTag()) ? subtype.getLocale() : subtype.getLanguageTag();
        }
    }

    @NonNull
    private static JSONObject createSubtypeJson(@NonNull final String method,
                                                @NonNull final String language) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", method);
        jsonObject.put("language", language);
        return jsonObject;
    }

    @NonNull
    public static List<JSONObject> getInputMethods(@NonNull final InputMethodInfo inputMethodInfo,
                                                   @NonNull final InputMethodManager manager) {
        return lister.listSubtypes(inputMethodInfo, manager);
    }

    private interface InputMethodLister {
        @NonNull
        List<JSONObject> listSubtypes(final InputMethodInfo inputMethodInfo,
                                      final InputMethodManager manager);
    }
}
