/*
 * Pager adapter over pages kept as two parallel lists of fragments and titles, one added per
 * addFrag call. Pages appear in the order addFrag is called, and position n serves the nth
 * fragment and the nth title. The int overload resolves a string resource through the context
 * given at construction, then adds the page like the String overload.
 */
package com.talroren.fitmacrofree.v2.Utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over (fragment, title) pairs. Pages appear in the order addFrag is called.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Both lists grow together in addFrag, so an index always names the same page in each;
     * getCount reads only this one.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final Context context;

    public ViewPagerAdapter(FragmentManager manager, Context context) {
        super(manager);
        this.context = context;
    }

    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public void addFrag(Fragment fragment, int titleRes) {
        // Resolves the title once, when the page is added, using the context passed to the
        // constructor.
        addFrag(fragment, context.getString(titleRes));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
