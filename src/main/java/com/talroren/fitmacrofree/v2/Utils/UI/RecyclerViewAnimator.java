package com.talroren.fitmacrofree.v2.Utils.UI;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Short entrance animation for list rows: each position slides up and fades in the first time it
 * is bound. Rows of the first fill are staggered by position until the list is scrolled. It uses a
 * view Animation, which only changes how the row is drawn, never its alpha, translation or
 * visibility, so a row is always left in place and visible when the animation ends or is dropped.
 */
public class RecyclerViewAnimator {

    private static final long DURATION = 300;
    private static final long STAGGER = 40;
    private static final int MAX_STAGGERED_ROWS = 10;

    private int lastAnimatedPosition = -1;
    private boolean firstFill = true;

    public RecyclerViewAnimator(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Layout passes report (0, 0); only a real scroll ends the first fill.
                if (dx != 0 || dy != 0) {
                    firstFill = false;
                }
            }
        });
    }

    /**
     * A newly inflated row starts in its resting state.
     */
    public void onCreateViewHolder(View item) {
        item.clearAnimation();
    }

    /**
     * A recycled row first drops any animation still running from its previous position. Positions
     * already shown are not animated again.
     */
    public void onBindViewHolder(View item, int position) {
        item.clearAnimation();
        if (position <= lastAnimatedPosition) {
            return;
        }
        lastAnimatedPosition = position;

        AnimationSet entrance = new AnimationSet(true);
        entrance.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f));
        entrance.addAnimation(new AlphaAnimation(0f, 1f));
        entrance.setDuration(DURATION);
        entrance.setInterpolator(new DecelerateInterpolator());
        if (firstFill) {
            entrance.setStartOffset(Math.min(position, MAX_STAGGERED_ROWS) * STAGGER);
        }
        item.startAnimation(entrance);
    }
}
