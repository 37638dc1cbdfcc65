/*
 * Feeds a ViewPager with one text-only card followed by one image card per entry in
 * Food.IMAGES_CATEGORY. The constructor seeds a list with placeholder fragments, and the size of
 * that list sets the page count. As the pager instantiates each page, its real fragment replaces
 * the placeholder, so getCardViewAt returns the card views actually shown.
 */
package com.talroren.fitmacrofree.rules.food.foodCreate.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import com.talroren.fitmacrofree.v2.Models.Food;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    private List<CardFragment> fragments;
    private float baseElevation;

    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation) {
        super(fm);
        fragments = new ArrayList<>();
        this.baseElevation = baseElevation;

        // The inclusive bound yields length + 1 entries: with 5 category images there are 6 pages,
        // and the extra one is the text card at index 0.
        for (int i = 0; i <= Food.IMAGES_CATEGORY.length; i++) {
            addCardFragment(new CardFragment());
        }

    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return fragments.get(position).getCardView();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Page 0 is the text card, and later pages shift back by one into the image array, so page
        // 3 shows IMAGES_CATEGORY[2].
        if (position == 0) {
            return CardFragment.getInstance(position, -1);
        }

        else {
            return CardFragment.getInstance(position, Food.IMAGES_CATEGORY[position - 1]);
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        fragments.set(position, (CardFragment) fragment);
        return fragment;
    }

    public void addCardFragment(CardFragment fragment) {
        fragments.add(fragment);
    }
}
