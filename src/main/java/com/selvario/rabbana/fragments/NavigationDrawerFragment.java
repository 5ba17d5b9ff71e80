/*
 * Hosts the side drawer that lists every Rabbana entry and passes row taps to the host activity
 * through NavDrawerCommunicator. onAttach requires the activity to implement that interface.
 * onCreateView fills the list from Toolbox.getRabbanas, and updateListview can later replace the
 * list and scroll to a row. The activity must call setUp once the view exists, to join the
 * DrawerLayout and toolbar through a toggle. That toggle records in a private preference file that
 * the user has opened the drawer, and the static helpers read and write string values in that same
 * file.
 */
package com.selvario.rabbana.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.selvario.rabbana.R;
import com.selvario.rabbana.adapters.RabbanaListAdapter;
import com.selvario.rabbana.utils.Rabbana;
import com.selvario.rabbana.utils.Toolbox;
import com.nhaarman.listviewanimations.appearance.simple.SwingRightInAnimationAdapter;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment {

    public static final String PREF_FILE_NAME = "drawernavigation";
    public static final String KEY_USER_LEARNED_DRAWER = "user_learned_drawer";
    private NavDrawerCommunicator communicator;
    private View containerView;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private boolean isDrawerOpened = false;
    private boolean mUserLearnedDrawer;
    private boolean mFromSavedInstanceState;
    private ListView listView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is stored as a string. Boolean.valueOf is true only for "true", ignoring case,
        // and the default is "true". So with nothing stored, the drawer counts as learned and
        // setUp does not open it by itself.
        mUserLearnedDrawer = Boolean.valueOf(readFromPreferences(getActivity(), KEY_USER_LEARNED_DRAWER, "true"));
        // Any saved state, even an empty bundle, marks a re-creation, and a re-creation also
        // blocks the automatic opening in setUp.
        if (savedInstanceState != null) {
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        listView = layout.findViewById(R.id.listView);
        // Starts scrolled to the first entry. The activity can rebuild the list later through
        // updateListview.
        updateListview (Toolbox.getRabbanas(getActivity()), 0);
        return layout;
    }

    /**
     * Builds a new adapter on each call instead of updating the old one. The row adapter uses the
     * drawer style (isFirstScreen false), and it is wrapped in a swing-in animation adapter, which
     * gets the ListView before being attached. position is the row scrolled to.
     */
    public void updateListview (ArrayList<Rabbana> rabbanas, int position) {
        RabbanaListAdapter rabbanaListAdapter = new RabbanaListAdapter(getActivity(), rabbanas, false);
        SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(rabbanaListAdapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        listView.setSelection(position);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position goes to the host activity unchanged. communicator is null after
                // onDetach.
                communicator.onItemSelected(position);
            }
        });

    }

    /**
     * Must run after onCreateView, because it looks up fragmentId in the activity's layout.
     * containerView is the drawer view that openDrawer targets.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The first opening saves the flag, so later creations skip the automatic opening.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    saveToPreferences(getActivity(), KEY_USER_LEARNED_DRAWER, mUserLearnedDrawer + "");
                }
                // Rebuilds the options menu so it can reflect the open or closed drawer, then
                // resyncs the toggle icon.
                getActivity().supportInvalidateOptionsMenu();
                syncState();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().supportInvalidateOptionsMenu();
                syncState();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The toolbar fades only during the first part of a slide. At offset 0.3 its alpha
                // is 0.7. Past 0.6 the alpha stays at the last value set, which is just above 0.4.
                if (slideOffset < 0.6) {
                    toolbar.setAlpha(1 - slideOffset);
                }
            }
        };

        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(containerView);
        }

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Posted to the drawer's queue so syncState runs after the current pass, once the drawer
        // state set above has taken effect.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    public static void saveToPreferences(Context context, String preferenceName, String preferenceValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceName, preferenceValue);
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate read already sees the new value.
        editor.apply();
    }

    public static String readFromPreferences(Context context, String preferenceName, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(preferenceName, defaultValue);
    }

    public interface NavDrawerCommunicator {
        void onItemSelected(int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement NavDrawerCommunicator, attaching fails with a
            // ClassCastException that names the activity.
            communicator = (NavDrawerCommunicator) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NavDrawerCommunicator");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        communicator = null;
    }
}
