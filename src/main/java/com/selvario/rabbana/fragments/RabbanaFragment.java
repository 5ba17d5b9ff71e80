/*
 * Shows one Rabbana page: its reference, Arabic text, transcription and translation, and the last
 * three can each be collapsed by tapping their section. The entry number from getNum selects the
 * string resources, and the text sizes come from a shared preference. Expanded or collapsed state
 * is kept through Toolbox, keyed only by text view id, so every page reads the same state, and
 * each page reapplies it when it becomes visible. Star and open-verse taps go to the host activity
 * through RabbanaCommunicator, which onAttach requires. newInstance stores the position and entry
 * as arguments, which onCreate reads back.
 */
package com.selvario.rabbana.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvario.rabbana.R;
import com.selvario.rabbana.utils.ArabicUtilities;
import com.selvario.rabbana.utils.Rabbana;
import com.selvario.rabbana.utils.Toolbox;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RabbanaFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RabbanaFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_POSITION = "param1";
    /**
     * Key for the Serializable entry, which onCreate casts back to Rabbana.
     */
    private static final String ARG_RABBANA = "param2";

    private int position;
    /**
     * Null until onCreateView runs. setUserVisibleHint checks it because the pager can report
     * visibility before the view exists.
     */
    private View layout = null;
    private Rabbana rabbana;

    private RabbanaCommunicator communicator;
    public interface RabbanaCommunicator {
        void onFavoriteStatusChanged (Rabbana rabbana);
        void onOpenAyatClicked (Rabbana rabbana);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment RabbanaFragment.
     */
    public static RabbanaFragment newInstance(int position, Rabbana rabbana) {
        RabbanaFragment fragment = new RabbanaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putSerializable(ARG_RABBANA, rabbana);
        fragment.setArguments(args);
        return fragment;
    }
    public RabbanaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment comes from newInstance. onCreateView dereferences
        // rabbana, so that factory is the expected way to create the fragment.
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
            rabbana = (Rabbana) getArguments().getSerializable(ARG_RABBANA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_rabbana2, container, false);

        final ImageView fav = layout.findViewById(R.id.vpFavorite);
        TextView refs = layout.findViewById(R.id.textReference);
        TextView arabs = layout.findViewById(R.id.textArabe);
        TextView transcriptions = layout.findViewById(R.id.textTranscription);
        TextView traductions = layout.findViewById(R.id.textTraduction);
        Button openAyatButton = layout.findViewById(R.id.openAyat);
        RelativeLayout partArabic = layout.findViewById(R.id.partArabic);
        RelativeLayout partTranscript = layout.findViewById(R.id.partTranscript);
        RelativeLayout partTrad = layout.findViewById(R.id.partTrad);

        // Applies the stored state to each section before any tap handler is set.
        processVisibility(R.id.textArabe, R.id.imgArabicExpand);
        processVisibility(R.id.textTranscription, R.id.imgTranscriptionExpand);
        processVisibility(R.id.textTraduction, R.id.imgTraductionExpand);

        fav.setImageResource(rabbana.isFavorite() ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on this fragment's entry object, swaps the star icon, then hands
                // the changed entry to the activity.
                rabbana.setFavorite(!rabbana.isFavorite());
                int res = rabbana.isFavorite() ? android.R.drawable.star_big_on : android.R.drawable.star_big_off;
                fav.setImageResource(res);
                communicator.onFavoriteStatusChanged(rabbana);
            }
        });

        partArabic.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                toggleVisibility(R.id.textArabe, R.id.imgArabicExpand);
            }
        });
        partTranscript.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                toggleVisibility(R.id.textTranscription, R.id.imgTranscriptionExpand);
            }
        });
        partTrad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleVisibility(R.id.textTraduction, R.id.imgTraductionExpand);
            }
        });
        openAyatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                communicator.onOpenAyatClicked(rabbana);
            }
        });

        // A missing or unreadable font is only logged, and the Arabic text keeps the view's
        // default typeface.
        try {
            Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arabic.ttf");
            arabs.setTypeface(face);
        } catch (Exception e) {
            Log.e("", "arabic font error: " + e);
        }

        // Resource names are built from the entry number, so entry 5 reads translation_5,
        // transcript_5, arabic_5 and reference_5. A name that does not exist gives id 0, and
        // getString then throws Resources.NotFoundException.
        String traduction = getActivity().getResources().getString(getActivity().getResources().getIdentifier("translation_" + rabbana.getNum(),
                "string", getActivity().getPackageName()));

        String transcription = getActivity().getResources().getString(getActivity().getResources().getIdentifier("transcript_" + rabbana.getNum(),
                "string", getActivity().getPackageName()));

        String arabic = getActivity().getResources().getString(getActivity().getResources().getIdentifier("arabic_" + rabbana.getNum(),
                "string", getActivity().getPackageName()));

        String ref = getActivity().getResources().getString(getActivity().getResources().getIdentifier("reference_" + rabbana.getNum(),
                "string", getActivity().getPackageName()));

        String arabicProcessed;
        // When Toolbox reports that the platform cannot render Arabic itself, ArabicUtilities
        // reshapes the text before it is shown.
        if (Toolbox.versionSupportArabic()) {
            arabicProcessed = arabic;
        } else {
            arabicProcessed = ArabicUtilities.reshape(arabic);
        }

        refs.setText(ref);
        arabs.setText(arabicProcessed);
        transcriptions.setText(transcription);
        traductions.setText(traduction);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // textSize is an offset added to base sizes. With the default 3, the Arabic text is 27sp
        // and the translation and transcription are 15sp.
        int textSize = prefs.getInt("textSize", 3);

        arabs.setTextSize(24 + textSize);
        traductions.setTextSize(12 + textSize);
        transcriptions.setTextSize(12 + textSize);

        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // Called when the page becomes current or stops being current. Re-reading the shared state
        // when the page is shown makes a section toggled on another page look the same here.
        super.setUserVisibleHint(visible);

        if (visible && layout != null){
            processVisibility(R.id.textArabe, R.id.imgArabicExpand);
            processVisibility(R.id.textTranscription, R.id.imgTranscriptionExpand);
            processVisibility(R.id.textTraduction, R.id.imgTraductionExpand);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            communicator = (RabbanaCommunicator) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement RabbanaCommunicator");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        communicator = null;
    }

    /**
     * Reads the stored state rather than the view's own visibility, flips it, applies it to the
     * text and writes it back. The arrow points up when collapsed and down when expanded, matching
     * processVisibility.
     */
    private void toggleVisibility(int txtId, int imgId){
        boolean visible = Toolbox.isVisible(getActivity(), txtId);
        boolean newVisible = !visible;
        int newVisibility = visible ? View.GONE : View.VISIBLE;
        ImageView img = layout.findViewById(imgId);

        View text = layout.findViewById(txtId);
        text.setVisibility(newVisibility);
        Toolbox.setVisible(getActivity(), txtId, newVisible);

        if (visible) {
            img.setImageResource(android.R.drawable.arrow_up_float);
        } else {
            img.setImageResource(android.R.drawable.arrow_down_float);
        }
    }
    /**
     * Applies the stored state without changing it. layout must already be inflated.
     */
    private void processVisibility(int txtId, int imgId) {
        boolean visible = Toolbox.isVisible(getActivity(), txtId);
        int newVisibility = visible ? View.VISIBLE : View.GONE;
        ImageView img = layout.findViewById(imgId);
        View text = layout.findViewById(txtId);
        text.setVisibility(newVisibility);
        if (visible){
            img.setImageResource(android.R.drawable.arrow_down_float);
        }
        else {
            img.setImageResource(android.R.drawable.arrow_up_float);
        }
    }
}
