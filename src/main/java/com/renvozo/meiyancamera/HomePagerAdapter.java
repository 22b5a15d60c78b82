/*
 * Supplies the two home pages: a new FirstPageFragment at position 0 and a new SecondPageFragment
 * at position 1, with a fresh instance on every getItem call.
 */
package com.renvozo.meiyancamera;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class HomePagerAdapter extends FragmentStatePagerAdapter {

    final HomeActivity activity;

    public HomePagerAdapter(HomeActivity act, FragmentManager fm) {
        super(fm);
        activity = act;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Any other position returns null; getCount keeps the pager to 0 and 1.
        Fragment fragment = null;
        if (position == 0) {
            fragment = new FirstPageFragment();
        } else if (position == 1) {
            fragment = new SecondPageFragment();
        }
        return fragment;
    }
}
