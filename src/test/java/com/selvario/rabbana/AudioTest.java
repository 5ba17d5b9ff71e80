/*
 * Plays entry sounds through MainActivity's play popup and compares the data sources opened by
 * Robolectric's media player with those built from the raw ids Toolbox gives for entry numbers.
 * Each test picks a page, presses play and clicks a popup button. It then advances the main
 * looper's clock so that the one-second sounds finish and chain.
 */
package com.selvario.rabbana;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.selvario.rabbana.utils.Rabbana;
import com.selvario.rabbana.utils.Toolbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    // Every sound lasts one second; the sources are recorded in the order they are played.
    private final List<DataSource> played = new ArrayList<DataSource>();

    @Before
    public void recordSounds() {
        // The provider is called for each data source a player is set up with, so the list grows
        // once for each sound started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    private List<DataSource> sounds(int... nums) {
        List<DataSource> result = new ArrayList<DataSource>();
        for (int num : nums) {
            int id = Toolbox.getSelectAudioNameID(RuntimeEnvironment.getApplication(), num);
            // Expected sources are built in the same android.resource form from the raw id.
            result.add(DataSource.toDataSource("android.resource://com.selvario.rabbana/" + id));
        }
        return result;
    }

    private MainActivity playFrom(int position, int button) {
        MainActivity activity = MainActivityTest.start();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        shadowOf(activity).clickMenuItem(R.id.action_play);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
        // settle lets the popup click and any running animation finish before the clock is
        // advanced.
        MainActivityTest.settle(activity);
        return activity;
    }

    private void listen(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void repeatPlaysTheShownEntryOverAndOver() {
        // Page 4 shows entry 5; two seconds of one-second sounds start it at least three times, so
        // only the first three starts are compared.
        playFrom(4, R.id.repeat_menu_btn);
        listen(2);
        assertEquals(sounds(5, 5, 5), played.subList(0, 3));
    }

    @Test
    public void playAllPlaysFromTheShownEntryToTheLast() {
        playFrom(37, R.id.playAll_menu_btn);
        listen(5);
        // From page 37 of 40 entries, play all ends after entry 40, so nothing beyond these three
        // is recorded.
        assertEquals(sounds(38, 39, 40), played);
    }

    @Test
    public void playFavouritesPlaysOnlyTheFavouritesInOrder() {
        // Although they are saved in the order 9 then 2, the favourites play in list order, and
        // the shown page plays no part.
        Toolbox.saveFavorite(new Rabbana(9, "", "", "", "", true), RuntimeEnvironment.getApplication());
        Toolbox.saveFavorite(new Rabbana(2, "", "", "", "", true), RuntimeEnvironment.getApplication());
        playFrom(20, R.id.playFav_menu_btn);
        listen(5);
        assertEquals(sounds(2, 9), played);
    }

    @Test
    public void playItemAndPausingStopThePlaying() {
        MainActivity activity = playFrom(0, R.id.playAll_menu_btn);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A second press during playback stops the first sound, and no new popup is opened because
        // the latest popup is still the first one.
        shadowOf(activity).clickMenuItem(R.id.action_play);
        listen(5);
        assertEquals(sounds(1), played);
        assertEquals(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        played.clear();
        shadowOf(activity).clickMenuItem(R.id.action_play);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.repeat_menu_btn).performClick();
        MainActivityTest.settle(activity);
        // Pausing ends even a repeat queue, so the entry is heard only once.
        activity.onPause();
        listen(5);
        assertEquals(sounds(1), played);
    }
}
