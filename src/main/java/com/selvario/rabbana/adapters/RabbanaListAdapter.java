package com.selvario.rabbana.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvario.rabbana.R;
import com.selvario.rabbana.utils.Rabbana;

import java.util.List;

/**
 * Serves list rows for two screens: isFirstScreen shows the transcription line and a shadow
 * background, otherwise the row is compact with a transparent background.
 */
public class RabbanaListAdapter extends BaseAdapter {

    private Context context;
    private List<Rabbana> rabbanas;
    private boolean isFirstScreen;

    public RabbanaListAdapter(Context context, List<Rabbana> rabbanas, boolean isFirstScreen) {
        this.context = context;
        this.rabbanas = rabbanas;
        this.isFirstScreen = isFirstScreen;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is never reused, so each scroll step
        // costs a full inflation.
        View yourView = mInflater.inflate(R.layout.adapter_list_rabbanas, null);

        ImageView fav = (ImageView) yourView.findViewById(R.id.favoriteImg);
        TextView t1 = (TextView) yourView.findViewById(R.id.textView);
        TextView t2 = (TextView) yourView.findViewById(R.id.textView2);
        TextView t3 = (TextView) yourView.findViewById(R.id.textView3);

        Rabbana r = rabbanas.get(position);
        // A null entry returns the freshly inflated row with layout defaults, skipping the
        // favorite, background and visibility rules below.
        if (r != null) {
            t1.setText(context.getString(R.string.rabbana) + " " +  r.getNum());
            t2.setText(r.getTraduction());
            t3.setText(r.getTranscription());
        } else
            return yourView;

        if (r.isFavorite())
            fav.setVisibility(View.VISIBLE);
        else
            fav.setVisibility(View.GONE);

        // The current entry's highlight wins over the screen-specific background.
        if (r.isCurrent())
            yourView.setBackgroundResource(R.drawable.reference_background);
        else if (isFirstScreen)
            yourView.setBackgroundResource(R.drawable.cell_shadow3);
        else
            yourView.setBackgroundResource(android.R.color.transparent);

        if (isFirstScreen)
            t3.setVisibility(View.VISIBLE);
        else
            t3.setVisibility(View.GONE);

        return yourView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        return rabbanas == null ? 0 : rabbanas.size();
    }

    @Override
    public Object getItem(int position) {
        return rabbanas == null ? null : rabbanas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
