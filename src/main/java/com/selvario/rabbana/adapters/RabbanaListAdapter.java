/*
 * Binds a list of Rabbana entries to ListView rows, filling each row with the entry's number,
 * translation and transcription, and marking favorite and current entries. The boolean given at
 * construction picks one of two row styles. With it set, rows get a shadow background and show the
 * transcription. Without it, rows are transparent and hide the transcription. The adapter keeps
 * the caller's list object, so row count and content follow that list.
 */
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
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on each call and convertView is not reused, so every visibility
        // and background below is set from scratch.
        View row = inflater.inflate(R.layout.adapter_list_rabbanas, null);

        ImageView fav = row.findViewById(R.id.favoriteImg);
        TextView numberText = row.findViewById(R.id.textView);
        TextView translationText = row.findViewById(R.id.textView2);
        TextView transcriptionText = row.findViewById(R.id.textView3);

        Rabbana r = rabbanas.get(position);
        // A null entry returns a row with the layout's own texts and skips the favorite,
        // background and transcription settings.
        if (r != null) {
            numberText.setText(context.getString(R.string.rabbana) + " " +  r.getNum());
            translationText.setText(r.getTraduction());
            transcriptionText.setText(r.getTranscription());
        } else
            return row;

        if (r.isFavorite())
            fav.setVisibility(View.VISIBLE);
        else
            fav.setVisibility(View.GONE);

        // The current entry's highlight takes precedence over the first-screen shadow.
        if (r.isCurrent())
            row.setBackgroundResource(R.drawable.reference_background);
        else if (isFirstScreen)
            row.setBackgroundResource(R.drawable.cell_shadow3);
        else
            row.setBackgroundResource(android.R.color.transparent);

        if (isFirstScreen)
            transcriptionText.setVisibility(View.VISIBLE);
        else
            transcriptionText.setVisibility(View.GONE);

        return row;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem returns null for it in the same way.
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
