package com.selvario.rabbana.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selvario.rabbana.fragments.RabbanaFragment;
import com.selvario.rabbana.utils.Rabbana;

import java.util.ArrayList;

/**
 * Pages come straight from the list given to the constructor, so page index equals list index;
 * count and titles both read the same list.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Rabbana> rabbanas;

    public PagerAdapter(FragmentManager fm, ArrayList<Rabbana> list) {
        super(fm);
        // The caller's list object is kept, so changes made to it show up in paging only after
        // the adapter is notified.
        rabbanas = list;
    }

    @Override
    public Fragment getItem(int position) {
        return RabbanaFragment.newInstance(position, rabbanas.get(position));
    }

    @Override
    public int getCount() {
        return rabbanas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles use the item's own number, not the page index, so a filtered list still shows
        // each entry's number.
        return "Rabbana " + rabbanas.get(position).getNum();
    }
}
