/*
 * Feeds a view pager from a caller-supplied fragment list: setFragments swaps the list and tells
 * the pager, while getItem and getCount read whichever list is current.
 */
package com.drabetro.cloud.consult.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConsultFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Starts empty, so getCount is 0 until setFragments runs.
     */
    private List<? extends Fragment> fragments = new ArrayList<>();

    public ConsultFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<? extends Fragment> fragments) {
        // The caller's list is kept as given, not copied, so later edits to it show only after
        // another notifyDataSetChanged.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
