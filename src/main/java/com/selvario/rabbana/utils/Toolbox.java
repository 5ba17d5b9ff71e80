/*
 * Static helpers that build the list of Rabbana entries from numbered string resources, keep each
 * entry's favorite flag as a serialized Boolean list in a private file, keep per-entry visibility
 * in the default shared preferences, and launch email, browser and store intents. getRabbanas
 * calls loadFavorites, which creates or replaces an unusable favorites file so the returned list
 * always has at least RABBANA_COUNT flags. saveFavorite reads that list, changes one slot and
 * rewrites the whole file. Entry numbers run from 1 while list and array indexes start at 0, so
 * number n lives at index n-1.
 */
package com.selvario.rabbana.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selvario.rabbana.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Toolbox {

    /**
     * Name of the file in app-private storage that holds the serialized favorite list.
     */
    private static String FAVORITE_FILE = "rabbanaFav.txt";
    /**
     * Number of entries, numbered 1 to this value; resource lookups, the favorites list size and
     * the link table all follow it.
     */
    public static int RABBANA_COUNT = 40;
    /**
     * Tag used for error logging in this class.
     */
    public static String TAG = "40 Rabbanas";
    /**
     * Language codes accepted by langSupported, matched exactly and case-sensitively.
     */
    public static String[] LANGUAGES = {
            "en", "fr", "ms", "es", "sq", "de", "ru",
            "hi", "nl", "pt", "tr", "in", "it", "bn"
    };

    public static boolean versionSupportArabic() {
        return true;
    }

    /**
     * Linear scan that returns true only on an exact match: "fr" matches, but "FR" or "fr-CA" do
     * not. A null lang throws, because equals is called on it.
     */
    public static boolean langSupported(String lang) {
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (lang.equals(LANGUAGES[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one Rabbana for each number 1..RABBANA_COUNT by looking up resources named
     * translation_n, transcript_n, arabic_n and reference_n at runtime. The favorite flag for
     * number n comes from index n-1 of the loaded list. A missing name makes getIdentifier return
     * 0, and getString then throws, so every numbered resource must exist.
     */
    public static ArrayList<Rabbana> getRabbanas(Context cx) {
        ArrayList<Boolean> favorites = loadFavorites(cx);
        ArrayList<Rabbana> result = new ArrayList<Rabbana>();
        for (int i = 0; i < RABBANA_COUNT; i++) {
            String translation = cx.getResources().getString(cx.getResources().getIdentifier("translation_" + (i + 1), "string", cx.getPackageName()));
            String transcript = cx.getResources().getString(cx.getResources().getIdentifier("transcript_" + (i + 1), "string", cx.getPackageName()));
            String arabic = cx.getResources().getString(cx.getResources().getIdentifier("arabic_" + (i + 1), "string", cx.getPackageName()));
            String ref = cx.getResources().getString(cx.getResources().getIdentifier("reference_" + (i + 1), "string", cx.getPackageName()));
            Rabbana r = new Rabbana(i + 1, translation, transcript, ref, arabic, favorites.get(i));
            result.add(r);
        }
        return result;
    }

    /**
     * Resolves the raw resource named rabbana plus the number, e.g. rabbana7 for num 7, and maps
     * getIdentifier's 0 for a missing resource to -1 so callers can test for no audio.
     */
    public static int getSelectAudioNameID(Context cx, int num) {
        int result = cx.getResources().getIdentifier("rabbana" + num, "raw", cx.getPackageName());
        if (result == 0) {
            return -1;
        }
        return result;
    }

    /**
     * Visibility is stored under the bare number as the key, e.g. "12"; an entry that was never
     * set counts as visible.
     */
    public static boolean isVisible(Context cx, int num) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cx);
        return prefs.getBoolean("" + num, true);
    }

    public static void setVisible(Context cx, int num, boolean visible) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("" + num, visible);
        // commit writes synchronously, so the value is stored before this method returns.
        editor.commit();
    }

    /**
     * Replaces the whole file with the serialized list. Write errors are only printed, so the
     * earlier content may be lost or left partial.
     */
    public static void saveFavorites(ArrayList<Boolean> data, Context cx) {
        try (FileOutputStream fos = cx.openFileOutput(FAVORITE_FILE, Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-modify-write: loads the full list, sets slot num-1 to the entry's flag, then rewrites
     * the file. A number below 1 or above the list size throws IndexOutOfBoundsException.
     */
    public static void saveFavorite(Rabbana r, Context cx) {
        ArrayList<Boolean> fav = loadFavorites(cx);
        fav.set(r.getNum() - 1, r.isFavorite());
        try (FileOutputStream fos = cx.openFileOutput(FAVORITE_FILE, Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(fav);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at least RABBANA_COUNT flags in every case. A missing file is created holding all
     * false. If the file cannot be read, holds no list or has too few entries, an all-false list
     * is returned and is only written on a later save.
     */
    public static ArrayList<Boolean> loadFavorites(Context cx) {
        ArrayList<Boolean> result = null;
        File f = cx.getFileStreamPath(FAVORITE_FILE);
        // On first use no file exists, so a default list is built and saved at once.
        if (!f.exists()) {
            //Create the file
            result = new ArrayList<Boolean>(RABBANA_COUNT);
            for (int i = 0; i < RABBANA_COUNT; i++) {
                result.add(i, false);
            }
            saveFavorites(result, cx);
        } else {
            try (FileInputStream fis = cx.openFileInput(FAVORITE_FILE);
                 ObjectInputStream is = new ObjectInputStream(fis)) {
                try {
                    result = (ArrayList<Boolean>) is.readObject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // A shorter list, such as one saved when the count was smaller, is dropped rather
                // than padded, so its favorites are lost.
                if ((result == null) || (result.size() < RABBANA_COUNT)) {
                    result = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Reached when reading threw, the class was not found, or the list was too short.
        if (result == null) {
            //Last resource
            result = new ArrayList<Boolean>(RABBANA_COUNT);
            for (int i = 0; i < RABBANA_COUNT; i++) {
                result.add(i, false);
            }
        }
        return result;
    }

    /**
     * Opens a chooser for a plain-text message to the fixed feedback address. The subject holds
     * the app name and a suffix with version name, version code and API level; if the package
     * lookup fails, the suffix stays "--". A failure to start the chooser is logged, not thrown.
     */
    public static void sendEmail(Context cx) {
        int api = Build.VERSION.SDK_INT;
        String extraInfo = "--";
        try {
            PackageInfo pinfo = cx.getPackageManager().getPackageInfo(cx.getPackageName(), 0);
            extraInfo = " (v." + pinfo.versionName + " build " + pinfo.versionCode + " API " + api + ")";
        } catch (PackageManager.NameNotFoundException e) {
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        String[] recipients = new String[]{"feedback@app-support.example"};
        send.putExtra(Intent.EXTRA_EMAIL, recipients);
        send.putExtra(Intent.EXTRA_SUBJECT, "***" + cx.getString(R.string.application_name) + extraInfo + "***");

        try {
            cx.startActivity(Intent.createChooser(send, "Sending email"));
        } catch (Exception e) {
            Log.e(TAG, "Error sending mail");
            e.printStackTrace();
        }
    }

    public static void log(String msg) {

    }

    /**
     * True only when more than 300000 ms have passed since the given time. Passing 0 gives true; a
     * time 299999 ms ago gives false, and 300001 ms ago gives true.
     */
    public static boolean canPresentInterstitial(long mLastInterstitialTime) {
        long MIN_INTERSTITIAL_INTERVAL = 300000; //5 min
        long dt = System.currentTimeMillis() - mLastInterstitialTime;
        return dt > MIN_INTERSTITIAL_INTERVAL;
    }

    /**
     * Opens the policy page in any app that handles VIEW; nothing is caught, so with no such app
     * startActivity throws.
     */
    public static void openPrivacyPolicy(Context cx) {
        cx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-host.example/privacy-rabbanas.html")));
    }

    /**
     * True only when the package lookup succeeds and the application is enabled; a missing package
     * is caught and reported as false.
     */
    public static boolean isAppInstalled(Context cx, String packageName) {
        PackageManager pm = cx.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            // Only count the application as installed if it is also enabled
            installed = pm.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

    /**
     * Starts the app's launch activity, or its store details page when it has none. NEW_TASK lets
     * this start from a Context that is not an Activity.
     */
    public static void startNewActivity(Context cx, String packageName) {
        Intent intent = cx.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // Not installed: open its market page instead
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cx.startActivity(intent);
    }

    /**
     * Tries the market scheme first; if no app handles it, falls back to the store's web page, and
     * that fallback is not guarded.
     */
    public static void openPlayStoreForApp(Context context, String appPackageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Maps entry number n to the link at index n-1 of a fixed table of RABBANA_COUNT links, and
     * returns null above RABBANA_COUNT. Some neighbouring numbers share a link: 5 to 7 map to one,
     * and 15 and 16 map to another.
     */
    public static String getAyatURL(Rabbana r){
        String[] urls = new String[]{
                "https://f62g5.app.goo.gl/bhTh", // 1
                "https://f62g5.app.goo.gl/CZsq", // 2
                "https://f62g5.app.goo.gl/Qc5S", // 3
                "https://f62g5.app.goo.gl/UsiE", // 4
                "https://f62g5.app.goo.gl/NeL7", // 5
                "https://f62g5.app.goo.gl/NeL7", // 6
                "https://f62g5.app.goo.gl/NeL7", // 7
                "https://f62g5.app.goo.gl/YR63", // 8
                "https://f62g5.app.goo.gl/Suts", // 9
                "https://f62g5.app.goo.gl/jq6R", // 10
                "https://f62g5.app.goo.gl/yjSQ", // 11
                "https://f62g5.app.goo.gl/25YX", // 12
                "https://f62g5.app.goo.gl/nRab", // 13
                "https://f62g5.app.goo.gl/wK1X", // 14
                "https://f62g5.app.goo.gl/ccXU", // 15
                "https://f62g5.app.goo.gl/ccXU", // 16
                "https://f62g5.app.goo.gl/hH4v", // 17
                "https://f62g5.app.goo.gl/PnW9", // 18
                "https://f62g5.app.goo.gl/8pBK", // 19
                "https://f62g5.app.goo.gl/NDWH", // 20
                "https://f62g5.app.goo.gl/ARbS", // 21
                "https://f62g5.app.goo.gl/EqoJ", // 22
                "https://f62g5.app.goo.gl/sHgA", // 23
                "https://f62g5.app.goo.gl/T1tE", // 24
                "https://f62g5.app.goo.gl/dnxH", // 25
                "https://f62g5.app.goo.gl/Hx6s", // 26
                "https://f62g5.app.goo.gl/teYJ", // 27
                "https://f62g5.app.goo.gl/JJeP", // 28
                "https://f62g5.app.goo.gl/DtCE", // 29
                "https://f62g5.app.goo.gl/9P1N", // 30
                "https://f62g5.app.goo.gl/FPXk", // 31
                "https://f62g5.app.goo.gl/BGVN", // 32
                "https://f62g5.app.goo.gl/bS83", // 33
                "https://f62g5.app.goo.gl/tCAX", // 34
                "https://f62g5.app.goo.gl/gqSL", // 35
                "https://f62g5.app.goo.gl/7wgm", // 36
                "https://f62g5.app.goo.gl/d7Va", // 37
                "https://f62g5.app.goo.gl/Zbtv", // 38
                "https://f62g5.app.goo.gl/DgHV", // 39
                "https://f62g5.app.goo.gl/5vbj"  // 40
        };

        if(r.getNum() <= RABBANA_COUNT) {
            return urls[r.getNum()-1];
        }else{
            return null;
        }
    }

}
