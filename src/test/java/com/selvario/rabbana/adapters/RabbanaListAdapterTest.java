/*
 * Builds drawer rows from RabbanaListAdapter directly and checks how they change with the third
 * constructor argument, the current flag, a null item and a null list.
 */
package com.selvario.rabbana.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.selvario.rabbana.R;
import com.selvario.rabbana.utils.Rabbana;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RabbanaListAdapterTest {

    private static int background(View row) {
        return shadowOf(row.getBackground()).getCreatedFromResId();
    }

    private static int transcriptVisibility(View row) {
        return row.findViewById(R.id.textView3).getVisibility();
    }

    @Test
    public void rowsFollowTheCurrentAndFirstScreenRules() {
        Rabbana current = new Rabbana(1, "t1", "tr1", "r1", "a1");
        current.setCurrent(true);
        // The null third item checks that a missing entry still gives a row.
        List<Rabbana> list = Arrays.asList(current, new Rabbana(2, "t2", "tr2", "r2", "a2"), null);
        RabbanaListAdapter first = new RabbanaListAdapter(RuntimeEnvironment.getApplication(), list, true);
        RabbanaListAdapter compact = new RabbanaListAdapter(RuntimeEnvironment.getApplication(), list, false);

        // With the flag true, the current row gets the highlight background, and the other rows
        // get the shadow one with the transcript shown.
        assertEquals(R.drawable.reference_background, background(first.getView(0, null, null)));
        assertEquals(R.drawable.cell_shadow3, background(first.getView(1, null, null)));
        assertEquals(View.VISIBLE, transcriptVisibility(first.getView(1, null, null)));
        // With the flag false, the other rows are transparent and hide the transcript and, for a
        // non-favourite, the star.
        assertEquals(android.R.color.transparent, background(compact.getView(1, null, null)));
        assertEquals(View.GONE, transcriptVisibility(compact.getView(1, null, null)));
        assertEquals(View.GONE, compact.getView(1, null, null).findViewById(R.id.favoriteImg).getVisibility());

        View empty = first.getView(2, null, null);
        assertEquals("", ((TextView) empty.findViewById(R.id.textView)).getText().toString());
        // A null item gives empty text and no background.
        assertNull(empty.getBackground());
        // A null list counts as empty.
        assertEquals(0, new RabbanaListAdapter(RuntimeEnvironment.getApplication(), null, false).getCount());
    }
}
