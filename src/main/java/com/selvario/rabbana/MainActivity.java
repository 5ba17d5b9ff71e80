/*
 * Shows the entries from Toolbox one per page in a ViewPager and lists them in the navigation
 * drawer. Both views read the same rabbanas list, and this activity keeps its current and
 * favourite flags in step. Page changes go through showCurrent to refresh the drawer highlight,
 * whether they come from a swipe or from a drawer click that moves the pager. Audio is a queue of
 * raw sound ids: onPopupMenuClicked fills it, playNext starts its head and chains the next sound
 * from each completion, and stopPlaying empties it and releases the player.
 */
package com.selvario.rabbana;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.selvario.rabbana.adapters.PagerAdapter;
import com.selvario.rabbana.fragments.NavigationDrawerFragment;
import com.selvario.rabbana.fragments.RabbanaFragment;
import com.selvario.rabbana.utils.AdsUtils;
import com.selvario.rabbana.utils.CardPopup;
import com.selvario.rabbana.utils.Rabbana;
import com.selvario.rabbana.utils.Toolbox;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Launcher screen: the pager shows one entry a page, the drawer lists them all, and the toolbar
 * menu opens the audio popup, the settings, feedback and rating.
 */
public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavDrawerCommunicator,
        RabbanaFragment.RabbanaCommunicator, CardPopup.OnCardPopupListener {

    /**
     * Positions match entry numbers minus one, which onFavoriteStatusChanged relies on when it
     * indexes by getNum() - 1.
     */
    private ArrayList<Rabbana> rabbanas;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ViewPager pager;
    private NavigationDrawerFragment drawerFragment;
    /**
     * Non-null only while a sound is playing, so the play menu item uses it to choose between
     * stopping and opening the popup.
     */
    private MediaPlayer player;
    // Raw sound ids still to play; repeat puts each played id back at the end.
    private final ArrayList<Integer> playlist = new ArrayList<Integer>();
    /**
     * When true, playNext puts each id back at the end of the playlist, so the queue never empties
     * on its own.
     */
    private boolean repeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language stored by the settings is reapplied before any text is inflated.
        String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", "");
        // An empty or unsupported value keeps the device locale.
        if (Toolbox.langSupported(lang)) {
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            conf.locale = new Locale(lang);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);

        rabbanas = Toolbox.getRabbanas(this);
        pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), rabbanas));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCurrent(position);
            }
        });
        // The listener fires only on later page changes, so the first shown page is marked here.
        showCurrent(pager.getCurrentItem());

        // Runs on every creation; AdsUtilsTest expects a second pull within the stored interval to
        // send no request.
        AdsUtils.pullDataFromServer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also reached when coming back from the settings, so a newly chosen colour shows.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        toolbar.setBackgroundColor(prefs.getInt("primaryColor", ContextCompat.getColor(this, R.color.primaryColor)));
        toolbar.setTitleTextColor(prefs.getInt("secondaryColor", ContextCompat.getColor(this, R.color.toolbarSecondaryTextColor)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the sound and drops the rest of the queue.
        stopPlaying();
    }

    /**
     * Marks only the entry at position as current and clears every other one, then hands the list
     * and position to the drawer to redraw.
     */
    private void showCurrent(int position) {
        for (int i = 0; i < rabbanas.size(); i++) {
            rabbanas.get(i).setCurrent(i == position);
        }
        drawerFragment.updateListview(rabbanas, position);
    }

    @Override
    public void onItemSelected(int position) {
        pager.setCurrentItem(position);
        drawerLayout.closeDrawers();
    }

    @Override
    public void onFavoriteStatusChanged(Rabbana rabbana) {
        Toolbox.saveFavorite(rabbana, this);
        // Entry numbers start at 1, so entry 3 sits at index 2; updating the shared list keeps the
        // drawer star in line with what was saved.
        rabbanas.get(rabbana.getNum() - 1).setFavorite(rabbana.isFavorite());
        drawerFragment.updateListview(rabbanas, pager.getCurrentItem());
    }

    @Override
    public void onOpenAyatClicked(Rabbana rabbana) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Toolbox.getAyatURL(rabbana))));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_play) {
            // The play item toggles: during playback it stops, otherwise it opens the choice popup
            // anchored on the item's own view.
            if (player != null) {
                stopPlaying();
            } else {
                new CardPopup(this).showOnAnchor(findViewById(R.id.action_play), 0, 0, 0, 0);
            }
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.action_feedback) {
            Toolbox.sendEmail(this);
        } else if (id == R.id.action_rate) {
            Toolbox.openPlayStoreForApp(this, getPackageName());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPopupMenuClicked(int id) {
        // Any earlier queue is dropped first, so a new choice replaces it instead of being
        // appended.
        stopPlaying();
        int current = pager.getCurrentItem();
        for (int i = 0; i < rabbanas.size(); i++) {
            boolean wanted;
            // Repeat takes only the shown entry, play all takes the shown entry and every later
            // one, and any other id takes the favourites; with the pager on position 37 of 40,
            // play all queues entries 38, 39 and 40.
            if (id == R.id.repeat_menu_btn) {
                wanted = i == current;
            } else if (id == R.id.playAll_menu_btn) {
                wanted = i >= current;
            } else {
                wanted = rabbanas.get(i).isFavorite();
            }
            int audio = Toolbox.getSelectAudioNameID(this, rabbanas.get(i).getNum());
            // Entries whose sound id comes back as -1 are left out of the queue.
            if (wanted && audio != -1) {
                playlist.add(audio);
            }
        }
        repeat = id == R.id.repeat_menu_btn;
        playNext();
    }

    private void playNext() {
        // An empty queue leaves player null, so the next press of play opens the popup again.
        if (playlist.isEmpty()) {
            return;
        }
        int audio = playlist.remove(0);
        // With repeat and a single queued id, taking it and adding it back leaves the queue as it
        // was, so the sound plays until stopped.
        if (repeat) {
            playlist.add(audio);
        }
        player = MediaPlayer.create(this, audio);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Each finished player is released before the chain moves on, so only one exists
                // at a time.
                mediaPlayer.release();
                player = null;
                playNext();
            }
        });
        player.start();
    }

    private void stopPlaying() {
        // Clearing the queue first means nothing follows; releasing the player stops the current
        // sound.
        playlist.clear();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
