/*
 * Supplies cards by position, their count, a base elevation and an elevation factor constant.
 */
package com.talroren.fitmacrofree.rules.food.foodCreate.view;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;
    float getBaseElevation();
    CardView getCardViewAt(int position);
    int getCount();
}
