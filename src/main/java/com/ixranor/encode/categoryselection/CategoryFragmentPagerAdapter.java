/*
 * Supplies the three language tabs of the pager, in the order Python, JavaScript, web.
 */
package com.ixranor.encode.categoryselection;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class CategoryFragmentPagerAdapter extends FragmentPagerAdapter {

    // Whether the next fragment created for each language should use fresh data
    private boolean pyFresh = true;
    /**
     * The same freshness rule applies to jsFresh and webFresh, each read once in getItem.
     */
    private boolean jsFresh = true;
    private boolean webFresh = true;

    CategoryFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for a position, so the
        // first fragment for each language gets fresh data and any later re-creation gets false.
        switch (position) {

            case 0:
                CategorySelectionFragment fragment = CategorySelectionFragment.newInstance(pyFresh, "py");
                pyFresh = false;
                return fragment;

            case 1:
                fragment = CategorySelectionFragment.newInstance(jsFresh, "js");
                jsFresh = false;
                return fragment;

            case 2:
                fragment = CategorySelectionFragment.newInstance(webFresh, "web");
                webFresh = false;
                return fragment;
        }
        // Reached only for positions outside 0–2; getCount keeps the pager within that range.
        throw new IllegalArgumentException("No fragment assigned to position " + position);
    }
}
