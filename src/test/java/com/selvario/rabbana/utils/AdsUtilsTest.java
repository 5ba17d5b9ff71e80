/*
 * Checks AdsUtils against a MockWebServer. A pull should decode base64 JSON into preferences once
 * per interval, and bad bodies should leave those preferences alone. Interstitial and banner
 * checks should follow the stored flags and time, and the ads order should be normalised. Ads also
 * need consent, which is read from the IAB TCF preference strings. The network tests wait for
 * pulldataTime, which a successful pull is expected to write.
 */
package com.selvario.rabbana.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Base64;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilsTest {

    private final Context cx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cx);
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheAdSettingsUrlAtALocalServer() throws Exception {
        server.start();
        // Only the proxy port is set to the server's port; the request is then expected to arrive
        // with the ad settings host and path in its request line.
        System.setProperty("http.proxyPort", "" + server.getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static String served(double minutes, String order) {
        // Field names are those the pull is expected to parse; only the interstitial minutes and
        // the order vary between tests.
        String json = "{\"minutes_between_2_interstitials\":" + minutes + ",\"server_pull_intervall_minutes\":30,"
                + "\"enable_glispa_banner\":false,\"enable_admob_banner\":true,"
                + "\"enable_glispa_interstitials_first_screen\":false,\"enable_glispa_interstitials_second_screen\":true,"
                + "\"enable_admob_interstitials_first_screen\":true,\"enable_admob_interstitials_second_screen\":false,"
                + "\"ads_order\":\"" + order + "\"}";
        return Base64.getEncoder().encodeToString(json.getBytes());
    }

    private void awaitRequest() throws Exception {
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getRequestLine().contains("ads-config.example/Ads/rabbanas.php"));
    }

    private void awaitPull() throws Exception {
        awaitRequest();
        // The stored values can appear after the request arrives, so this polls up to 100 times at
        // 50 ms, five seconds in all, for pulldataTime.
        for (int i = 0; i < 100 && !prefs.contains("pulldataTime"); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void pullStoresTheServedSettingsOncePerInterval() throws Exception {
        server.enqueue(new MockResponse().setBody(served(90, "2-1")));
        AdsUtils.pullDataFromServer(cx);
        awaitPull();
        // A served value of 90 minutes is stored as 60, and the next test expects -5 to be stored
        // as 0, so the interval is kept within 0 to 60.
        assertEquals(60f, prefs.getFloat("interstitial_interval", 0), 0);
        assertEquals(30, prefs.getInt("server_pull_interval", 0));
        assertFalse(prefs.getBoolean("show_glispa_banner", true));
        assertTrue(prefs.getBoolean("show_admob_interstitial1", false));
        assertEquals("2-1", prefs.getString("ads_order", null));

        AdsUtils.pullDataFromServer(cx);
        // A pull within the 30-minute interval just stored sends no request, so none arrives
        // within a second.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void negativeIntervalIsClampedAndABadBodyChangesNothing() throws Exception {
        server.enqueue(new MockResponse().setBody(served(-5, "1-2")));
        // updateInterstitialsInterval also triggers a pull, as the awaited request shows.
        AdsUtils.updateInterstitialsInterval(cx);
        awaitPull();
        assertEquals(0f, prefs.getFloat("interstitial_interval", -1), 0);

        prefs.edit().clear().putString("ads_order", "2-1").commit();
        server.enqueue(new MockResponse().setBody("not base64 json"));
        // The second body is a valid one with its first eight characters cut off.
        server.enqueue(new MockResponse().setBody(served(10, "1-2").substring(8)));
        AdsUtils.updateInterstitialsInterval(cx);
        AdsUtils.updateInterstitialsInterval(cx);
        awaitRequest();
        awaitRequest();
        // Both requests arrive; the pause gives their handling time before the check that neither
        // stored pulldataTime nor changed the order.
        Thread.sleep(500);
        assertFalse(prefs.contains("pulldataTime"));
        assertEquals("2-1", prefs.getString("ads_order", null));
    }

    @Test
    public void interstitialsWaitTheStoredIntervalAndBannersFollowTheirFlag() {
        assertTrue(AdsUtils.canShowInterstitial(cx));
        AdsUtils.saveInterstitialShownTime(cx);
        // With no interval stored, an interstitial is refused right after one is recorded as
        // shown.
        assertFalse(AdsUtils.canShowInterstitial(cx));
        assertFalse(AdsUtils.canShowInterstitial(cx, "show_admob_interstitial1", true));
        // At that same moment, the three-argument form is expected to refuse with true and allow
        // with false.
        assertTrue(AdsUtils.canShowInterstitial(cx, "show_admob_interstitial1", false));
        assertTrue(AdsUtils.canShowBanner(cx, "show_admob_banner"));

        prefs.edit().putFloat("interstitial_interval", 0).putBoolean("show_admob_interstitial1", false)
                .putBoolean("show_admob_banner", false).commit();
        // A zero interval allows an interstitial at once, but a stored false flag still refuses
        // it.
        assertTrue(AdsUtils.canShowInterstitial(cx));
        assertFalse(AdsUtils.canShowInterstitial(cx, "show_admob_interstitial1", true));
        assertFalse(AdsUtils.canShowBanner(cx, "show_admob_banner"));
    }

    @Test
    public void adsOrderIsResetWhenEmptyOrWithoutADash() {
        assertEquals("1-2", AdsUtils.getAdsOrder(cx));
        // Surrounding spaces are trimmed; a value with no dash, or an empty one, falls back to
        // 1-2, which is also written back.
        prefs.edit().putString("ads_order", " 2-1 ").commit();
        assertEquals("2-1", AdsUtils.getAdsOrder(cx));
        prefs.edit().putString("ads_order", "21").commit();
        assertEquals("1-2", AdsUtils.getAdsOrder(cx));
        assertEquals("1-2", prefs.getString("ads_order", null));
        prefs.edit().putString("ads_order", "").commit();
        assertEquals("1-2", AdsUtils.getAdsOrder(cx));
    }

    /** Purpose bits 1 to 10 and the vendor strings, with vendor 755 at the given bit. */
    private void consent(String purposes, String purposeLI, char vendor, char vendorLI) {
        // There are 754 zero characters, so the given character is the 755th, at index 754.
        String before = new String(new char[754]).replace('\0', '0');
        prefs.edit().putString("IABTCF_PurposeConsents", purposes)
                .putString("IABTCF_PurposeLegitimateInterests", purposeLI)
                .putString("IABTCF_VendorConsents", before + vendor)
                .putString("IABTCF_VendorLegitimateInterests", before + vendorLI).commit();
    }

    @Test
    public void consentNeedsEveryPurposeAndTheVendor() {
        // With no consent strings stored, ads are refused.
        assertFalse(AdsUtils.canShowAds(cx));
        consent("1111111111", "", '1', '0');
        assertTrue(AdsUtils.canShowAds(cx));
        assertTrue(AdsUtils.canShowPersonalizedAds(cx));
        // Vendor legitimate interest without vendor consent is not enough, even with every purpose
        // consented.
        consent("1111111111", "", '0', '1');
        assertFalse(AdsUtils.canShowAds(cx));
        // Purpose 3 missing still allows ads but not personalized ones.
        consent("1101111111", "", '1', '0');
        assertTrue(AdsUtils.canShowAds(cx));
        assertFalse(AdsUtils.canShowPersonalizedAds(cx));
        // A purposes string shorter than ten characters refuses ads.
        consent("111", "", '1', '0');
        assertFalse(AdsUtils.canShowAds(cx));
    }

    @Test
    public void legitimateInterestStandsInForConsentOnlyWithTheVendorsInterest() {
        // Purposes 2 and 10 lack consent but have legitimate interest, which counts only while the
        // vendor's legitimate interest bit is also 1.
        consent("1011111110", "0100000001", '1', '1');
        assertTrue(AdsUtils.canShowAds(cx));
        consent("1011111110", "0100000001", '1', '0');
        assertFalse(AdsUtils.canShowAds(cx));
        consent("1011111110", "0000000000", '1', '1');
        assertFalse(AdsUtils.canShowAds(cx));
    }
}
