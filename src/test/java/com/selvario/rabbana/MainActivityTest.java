/*
 * Drives MainActivity under Robolectric and checks the drawer rows and the pages. It also checks
 * the hidden-section and favourite settings and the intents started by the menu and page buttons.
 * The static helpers start the activity, reach drawer rows and pages by position, and run the main
 * looper. AudioTest and SettingsTest reuse these helpers, so they rely on the looper idling done
 * here.
 */
package com.selvario.rabbana;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.selvario.rabbana.utils.Rabbana;
import com.selvario.rabbana.utils.Toolbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling runs work posted during setup, such as filling the drawer list.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The drawer's row for an entry, as it is shown. */
    static View row(MainActivity activity, int position) {
        shadowOf(getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.fragment_navigation_drawer);
        // Child views exist only for visible rows, so the position is offset by the first visible
        // one; a row that is off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static boolean starred(MainActivity activity, int position) {
        return row(activity, position).findViewById(R.id.favoriteImg).getVisibility() == View.VISIBLE;
    }

    static int background(View view) {
        // Backgrounds are compared by the drawable resource id the shadow recorded, not by pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static View page(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** Runs the main looper and draws frames, so that animations such as the drawer's end. */
    static void settle(MainActivity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Each loop advances the clock by 50 ms and draws the window, 20 times for one second in
        // all.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerListsEveryEntryWithStarAndCurrentHighlight() {
        // Entry number 3 is saved as a favourite before the start, so the row at position 2
        // carries the star.
        Toolbox.saveFavorite(new Rabbana(3, "", "", "", "", true), RuntimeEnvironment.getApplication());
        MainActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.fragment_navigation_drawer);
        assertEquals(40, list.getAdapter().getCount());
        assertEquals(40, ((Rabbana) list.getAdapter().getItem(39)).getNum());
        assertEquals("Rabbana 2", text(row(activity, 1), R.id.textView));
        assertEquals("Translation of Rabbana 2", text(row(activity, 1), R.id.textView2));
        assertTrue(starred(activity, 2));
        assertFalse(starred(activity, 0));
        // Position 0 is current at start, so only its row uses the highlight background.
        assertEquals(R.drawable.reference_background, background(row(activity, 0)));
        assertEquals(android.R.color.transparent, background(row(activity, 1)));
    }

    @Test
    public void pageShowsItsEntryAtTheStoredTextSize() {
        prefs().edit().putInt("textSize", 5).commit();
        MainActivity activity = start();
        View page = page(activity, 1);
        assertEquals("Rabbana 2", ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getPageTitle(1));
        assertEquals("Reference of Rabbana 2", text(page, R.id.textReference));
        assertEquals("ربنا 2", text(page, R.id.textArabe));
        assertEquals("Transcription of Rabbana 2", text(page, R.id.textTranscription));
        assertEquals("Translation of Rabbana 2", text(page, R.id.textTraduction));
        TextView arabic = (TextView) page.findViewById(R.id.textArabe);
        // A stored size of 5 is expected to give 29 px Arabic text and 17 px translation text.
        assertEquals(29f, arabic.getTextSize(), 0.01);
        assertEquals(17f, ((TextView) page.findViewById(R.id.textTraduction)).getTextSize(), 0.01);
        // The Arabic text must use a typeface set for it, neither the default nor null.
        assertTrue(arabic.getTypeface() != Typeface.DEFAULT && arabic.getTypeface() != null);
    }

    @Test
    public void pickingAnEntryInTheDrawerShowsItAndClosesTheDrawer() {
        MainActivity activity = start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so the click starts from a fully open drawer.
        drawer.openDrawer(GravityCompat.START, false);
        ListView list = (ListView) activity.findViewById(R.id.fragment_navigation_drawer);
        list.performItemClick(row(activity, 4), 4, 4);
        settle(activity);
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // The drawer click both moves the pager and closes the drawer, and the highlight moves to
        // row 4.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(R.drawable.reference_background, background(row(activity, 4)));
        assertEquals(android.R.color.transparent, background(row(activity, 5)));
    }

    @Test
    public void hiddenSectionStaysHiddenOnOtherPagesAndAfterARestart() {
        MainActivity activity = start();
        // Hiding the transcription on page 0 is expected to hide it on page 1 as well, and again
        // on page 0 after a fresh start; a second click shows it.
        page(activity, 0).findViewById(R.id.partTranscript).performClick();
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.textTranscription).getVisibility());
        assertEquals(View.GONE, page(activity, 1).findViewById(R.id.textTranscription).getVisibility());
        assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.textArabe).getVisibility());
        View restarted = page(start(), 0);
        assertEquals(View.GONE, restarted.findViewById(R.id.textTranscription).getVisibility());
        restarted.findViewById(R.id.partTranscript).performClick();
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.textTranscription).getVisibility());
    }

    @Test
    public void favouriteClickIsSavedAndStarredInTheDrawer() {
        MainActivity activity = start();
        page(activity, 2).findViewById(R.id.vpFavorite).performClick();
        // Each click toggles the favourite, which is saved and mirrored by the drawer star at
        // position 2.
        assertTrue(Toolbox.loadFavorites(activity).get(2));
        assertTrue(starred(activity, 2));
        page(activity, 2).findViewById(R.id.vpFavorite).performClick();
        assertFalse(Toolbox.loadFavorites(activity).get(2));
        assertFalse(starred(activity, 2));
    }

    @Test
    public void ayatButtonOpensTheEntrysLink() {
        MainActivity activity = start();
        page(activity, 1).findViewById(R.id.openAyat).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://f62g5.app.goo.gl/CZsq"), intent.getData());
    }

    @Test
    public void feedbackAndRateStartTheirIntents() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Feedback starts a chooser that wraps a send intent addressed to the support mailbox.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@app-support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        // Rate opens the store page for the app's own package name.
        assertEquals(Uri.parse("market://details?id=com.selvario.rabbana"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
