/*
 * Serves a view pager its pages straight from a caller-given fragment list, so the page count is
 * the list size and page order is list order.
 */
package com.almetor.eposdashboard.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages a given list of fragments, one page each, in list order.
 */
public class GeneralPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference; the adapter makes no copy of the list.
     */
    private List<Fragment> listFragments;

    public GeneralPagerAdapter(FragmentManager fragmentManager, List<Fragment> listFragments) {
        super(fragmentManager);
        this.listFragments = listFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragments.get(position);
    }

    @Override
    public int getCount() {
        return listFragments.size();
    }
}
