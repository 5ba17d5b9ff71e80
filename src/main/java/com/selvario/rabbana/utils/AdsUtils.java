/*
 * Decides when banner and interstitial ads may appear and keeps their remote settings in the
 * default SharedPreferences. pullDataFromServer checks the stored pull interval and, when it has
 * elapsed, triggers updateInterstitialsInterval. That method downloads a Base64-encoded JSON
 * config and passes it to processAdsJSON, which stores the interstitial spacing, the per-network
 * enable flags and the network order. canShowInterstitial, canShowBanner and getAdsOrder read
 * those values back, and saveInterstitialShownTime records the time that the spacing is measured
 * from. canShowAds and canShowPersonalizedAds read IAB TCF consent strings from the IABTCF_ keys.
 */
package com.selvario.rabbana.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.selvario.rabbana.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.RequestConfiguration;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsUtils
{
    /**
     * Network ids as they appear in the dash-separated order string; the default order "1-2"
     * therefore lists ADMOB_ID before GLISPA_ID.
     */
    public static final String ADMOB_ID="1";
    public static final String GLISPA_ID="2";
    /**
     * Bounds, in minutes, that processAdsJSON clamps the server's interstitial spacing into before
     * storing it.
     */
    public static final double MIN_ADS_INTERVAL=0;
    public static final double MAX_ADS_INTERVAL=60;
    /**
     * 60*60*1000*3 = 10,800,000 ms, which is 3 hours.
     */
    private static final double MIN_MILLIS_BEFORE_IAB_REFRESH=60*60*1000*3; //3 hours
    /**
     * Spacing used by canShowInterstitial until the server has stored one: 20 minutes, or
     * 1,200,000 ms.
     */
    private static final float  DEFAULT_MIN_MINUTES_BEFORE_INTERSTITIAL=20;

    public static AdRequest getNewAdRequest()
    {
        return new AdRequest.Builder().build();
    }

    public static RequestConfiguration getAdMobTestDevices()
    {
        return new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("8C7AD661F6B69D76EE689B965F1B5B96",
                        "E6B131BE14ACEA3159AAD2EFBE3FC3D6"))
                .build();
    }

    /**
     * Returns true once the stored interval in minutes has passed since the last recorded
     * interstitial. If no time was ever saved, the last time reads as 0, so the first check
     * passes. Example: an interval of 20 gives 1,200,000 ms, so an ad shown 15 minutes ago blocks
     * and one shown 25 minutes ago allows.
     */
    public static boolean canShowInterstitial(Context context)
    {
        Toolbox.log("canShowInterstitial");
        SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(context);
        long timeLastAd= settings.getLong(context.getString(R.string.last_interstitial_key),0);
        long currentTime=System.currentTimeMillis();
        float currentInterval= settings.getFloat(context.getString(R.string.interstitial_interval_key),
                DEFAULT_MIN_MINUTES_BEFORE_INTERSTITIAL);
        // The float minutes are widened to double here, so the product cannot overflow an int.
        double intervalMilisec=currentInterval*60*1000;
        Toolbox.log("ads currentInterval = "+currentInterval+" intervalMilisec = "+intervalMilisec);
        Toolbox.log("ads canShowInterstitial: return "+
                (currentTime-timeLastAd>=intervalMilisec));
        return (currentTime-timeLastAd>=intervalMilisec);
    }

    /**
     * The id is a preference key holding a per-network, per-screen flag, such as the ones
     * processAdsJSON writes. A missing key counts as enabled. With checkTime set, the time gate of
     * the one-argument overload must also pass.
     */
    public static boolean canShowInterstitial(Context context, String id, boolean checkTime)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean show=sharedPref.getBoolean(id, true);
        if(checkTime && !canShowInterstitial(context))
        {
            show=false;
        }
        Toolbox.log("ads Show interstitial for key "+id+" = "+show);
        return show;
    }

    /**
     * Must be called after an interstitial is shown; canShowInterstitial measures its interval
     * from this stamp.
     */
    public static void saveInterstitialShownTime(Context context)
    {
        long currentTime=System.currentTimeMillis();
        SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(context.getString(R.string.last_interstitial_key),currentTime);
        editor.apply();
    }

    /**
     * Returns only the stored flag for the key, which defaults to true. The time gate takes part
     * only in the log line.
     */
    public static boolean canShowBanner(Context context, String id)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean show=sharedPref.getBoolean(id, true);
        Toolbox.log("ads Show banner for key "+id+" = "+(show && canShowInterstitial(context)));
        return show;
    }

    /**
     * The body is Base64 text that decodes to UTF-8 JSON. Every key is read with a strict getter,
     * so one missing or mistyped key throws before the editor is created, and nothing is stored.
     * Each exception is logged and swallowed, so the old settings stay in force.
     */
    private static void processAdsJSON(String jsonString, Context context)
    {
        try
        {
            byte[] decodeValue = Base64.decode(jsonString.getBytes("UTF-8"), Base64.DEFAULT);
            jsonString=new String(decodeValue,"UTF-8");
            JSONObject json=new JSONObject(jsonString);
            double nextInterstitialMinutes= json.getDouble("minutes_between_2_interstitials");
            int nextServerPull= json.getInt("server_pull_intervall_minutes");
            boolean enable_glispa_banner= json.getBoolean("enable_glispa_banner");
            boolean enable_admob_banner= json.getBoolean("enable_admob_banner");
            boolean enable_glispa_interstitials_first_screen= json.getBoolean("enable_glispa_interstitials_first_screen");
            boolean enable_glispa_interstitials_second_screen= json.getBoolean("enable_glispa_interstitials_second_screen");
            boolean enable_admob_interstitials_first_screen= json.getBoolean("enable_admob_interstitials_first_screen");
            boolean enable_admob_interstitials_second_screen= json.getBoolean("enable_admob_interstitials_second_screen");
            String ads_order= json.getString("ads_order");
            Toolbox.log("ads json: "+json);
            // Clamp to [MIN_ADS_INTERVAL, MAX_ADS_INTERVAL]. For example, a server value of 90 is
            // stored as 60, and -5 is stored as 0.
            if(nextInterstitialMinutes<MIN_ADS_INTERVAL)
            {
                nextInterstitialMinutes=MIN_ADS_INTERVAL;
            }
            if(nextInterstitialMinutes>MAX_ADS_INTERVAL)
            {
                nextInterstitialMinutes=MAX_ADS_INTERVAL;
            }

            SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
            // Stamps a successful pull; pullDataFromServer compares the current time against this
            // key to decide when the next fetch is due.
            editor.putLong("pulldataTime", System.currentTimeMillis());
            editor.putInt(context.getString(R.string.server_pull_interval_key),nextServerPull);
            editor.putFloat(context.getString(R.string.interstitial_interval_key), (float) nextInterstitialMinutes);
            editor.putBoolean(context.getString(R.string.show_glispa_banner_key), enable_glispa_banner);
            editor.putBoolean(context.getString(R.string.show_admob_banner_key), enable_admob_banner);
            editor.putBoolean(context.getString(R.string.show_glispa_interstitial1_key), enable_glispa_interstitials_first_screen);
            editor.putBoolean(context.getString(R.string.show_glispa_interstitial2_key), enable_glispa_interstitials_second_screen);
            editor.putBoolean(context.getString(R.string.show_admob_interstitial1_key), enable_admob_interstitials_first_screen);
            editor.putBoolean(context.getString(R.string.show_admob_interstitial2_key), enable_admob_interstitials_second_screen);
            editor.putString(context.getString(R.string.ads_order_key), ads_order);
            editor.apply();
        } catch (UnsupportedEncodingException | JSONException e)
        {
            Toolbox.log("processAdsJSON exception: "+e);
        }
        catch (Exception e)
        {
            Toolbox.log("processAdsJSON exception: "+e);
        }
    }

    /**
     * Fetches the remote ads config asynchronously with OkHttp. The callbacks run on OkHttp's
     * worker thread, so processAdsJSON never runs on the main thread. Failures and non-success
     * responses are only logged and leave the stored settings unchanged.
     */
    public static void updateInterstitialsInterval(final Context context)
    {
        Toolbox.log("updateInterstitialsInterval");
        // The callback can outlive the caller, so it keeps the application context rather than the
        // passed one.
        final Context appContext = context.getApplicationContext();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url("http://ads-config.example/Ads/rabbanas.php").build();
        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                Toolbox.log("updateInterstitialsInterval onError: "+e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                if(response.isSuccessful() && response.body()!=null)
                {
                    String data= response.body().string();
                    processAdsJSON(data, appContext);
                }
                // Closing the response releases its connection; it is reached whether or not the
                // body was read.
                response.close();
            }
        });
    }

    /**
     * The value is a dash-separated list of network ids. An empty value, or one with no dash, is
     * replaced by "1-2" and written back, so later reads see a usable order.
     */
    public static String getAdsOrder(Context context)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String order= sharedPref.getString(context.getString(R.string.ads_order_key), "1-2").trim();
        if(order.equals("") || !order.contains("-"))
        {
            order="1-2";
            SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(context.getString(R.string.ads_order_key), order);
            editor.apply();
        }
        Toolbox.log("ads order = "+order);
        return order;
    }

    /**
     * Pulls the config only when the stored interval has elapsed since "pulldataTime". The default
     * is 720 minutes, or 12 hours. A device that has never pulled has a last time of 0, so its
     * first call always fetches.
     */
    public static void pullDataFromServer(final Context context)
    {
        SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(context);
        int pullIntervalMin=settings.getInt(context.getString(R.string.server_pull_interval_key),720);
        long timeLastPull= settings.getLong("pulldataTime",0);
        long currentTime=System.currentTimeMillis();
        double pullIntervalMilisec=pullIntervalMin*60*1000;
        Toolbox.log("pullDataFromServer currentInterval = "+pullIntervalMin+" minutes");
        Toolbox.log("pullDataFromServer can pull data? "+
                (currentTime-timeLastPull>=pullIntervalMilisec));
        if(currentTime-timeLastPull>=pullIntervalMilisec)
        {
            AsyncTask.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    updateInterstitialsInterval(context);
                    Toolbox.log("finished retrieving server data");
                }
            });
        }
        else
        {
            // Hours left before the next pull. Example: with 720 minutes and 6.5 hours elapsed,
            // (43,200,000 - 23,400,000) / 3,600,000 = 5.5.
            double remainingHours = (pullIntervalMilisec - (currentTime - timeLastPull))/(60*60*1000);
            remainingHours = remainingHours % 24;
            Toolbox.log("pullDataFromServer remaining "+(remainingHours)+" hours before being able to pull data");
        }
    }

    //IAB-------------------------------------
    private static boolean hasAttribute(String input, int index)
    {
        if (input == null)
        {
            return false;
        }
        return input.length() >= index && input.charAt(index - 1) == '1';
    }

    /**
     * Every listed purpose must be granted in the consent string. Only then is the vendor consent
     * flag returned.
     */
    private static boolean hasConsentFor(List<Integer> purposes, String purposeConsent,
                                         boolean hasVendorConsent)
    {
        for(int index : purposes)
        {
            boolean hasConsentForPurpose= hasAttribute(purposeConsent, index);
            if(!hasConsentForPurpose)
            {
                Toolbox.log("hasConsentFor: denied for purpose #"+index);
                return false;
            }
        }
        return hasVendorConsent;
    }

    /**
     * Each purpose passes through either legitimate interest, in both the purpose and vendor
     * strings, or consent, in both. The first purpose that passes through neither returns false.
     */
    private static boolean hasConsentOrLegitimateInterestFor(List<Integer> purposes,
                                                             String purposeConsent,
                                                             String purposeLI,
                                                             boolean hasVendorConsent,
                                                             boolean hasVendorLI)
    {
        for(int index : purposes)
        {
            boolean hasConsentOrLegitimateInterestForPurpose=
                    (hasAttribute(purposeLI, index) && hasVendorLI) ||
                            (hasAttribute(purposeConsent, index) && hasVendorConsent);
            if(!hasConsentOrLegitimateInterestForPurpose)
            {
                Toolbox.log("hasConsentOrLegitimateInterestFor: denied for #"+index);
                return false;
            }
        }
        return true;
    }

    /**
     * Check if can show ads or not
     * @param context: context
     * @return true if ads should be shown, false otherwise
     */
    public static boolean canShowAds(Context context)
    {
        SharedPreferences defaultPrefs= PreferenceManager.getDefaultSharedPreferences(context.
                getApplicationContext());
        String purposeConsent= defaultPrefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsent= defaultPrefs.getString("IABTCF_VendorConsents", "");
        String vendorLegitimateInterests= defaultPrefs.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLegitimateInterests= defaultPrefs.getString("IABTCF_PurposeLegitimateInterests", "");

        // Vendor flags are read at position 755 of the vendor strings.
        boolean googleConsent= hasAttribute(vendorConsent, 755);
        boolean googleLI= hasAttribute(vendorLegitimateInterests, 755);

        List<Integer> informationForLater= new ArrayList<Integer>();
        informationForLater.add(1);
        List<Integer> selectingPersonalizedAds= new ArrayList<Integer>();
        selectingPersonalizedAds.add(2);
        selectingPersonalizedAds.add(7);
        selectingPersonalizedAds.add(9);
        selectingPersonalizedAds.add(10);

        return hasConsentFor(informationForLater, purposeConsent, googleConsent) &&
                hasConsentOrLegitimateInterestFor(selectingPersonalizedAds, purposeConsent,
                        purposeLegitimateInterests, googleConsent, googleLI);
    }

    /**
     * Check if can show personalized ads or not
     * @param context: context
     * @return true if ads should be shown, false otherwise
     */
    public static boolean canShowPersonalizedAds(Context context)
    {
        SharedPreferences defaultPrefs= PreferenceManager.getDefaultSharedPreferences(context.
                getApplicationContext());
        String purposeConsent= defaultPrefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsent= defaultPrefs.getString("IABTCF_VendorConsents", "");
        String vendorLegitimateInterests= defaultPrefs.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLegitimateInterests= defaultPrefs.getString("IABTCF_PurposeLegitimateInterests", "");

        boolean googleConsent= hasAttribute(vendorConsent, 755);
        boolean googleLI= hasAttribute(vendorLegitimateInterests, 755);

        List<Integer> informationForLater= new ArrayList<Integer>();
        informationForLater.add(1);
        informationForLater.add(3);
        informationForLater.add(4);
        List<Integer> selectingPersonalizedAds= new ArrayList<Integer>();
        selectingPersonalizedAds.add(2);
        selectingPersonalizedAds.add(7);
        selectingPersonalizedAds.add(9);
        selectingPersonalizedAds.add(10);

        return hasConsentFor(informationForLater, purposeConsent, googleConsent) &&
                hasConsentOrLegitimateInterestFor(selectingPersonalizedAds, purposeConsent,
                        purposeLegitimateInterests, googleConsent, googleLI);
    }
    //END IAB----------------------------------
}
