/*
 * Builds one card page for a pager: a static factory packs an image resource and a position into
 * the fragment's arguments, and onCreateView reads the image back to show either that image or the
 * text label. The inflated CardView is kept in a field so a pager adapter can fetch it and adjust
 * its elevation.
 */
package com.talroren.fitmacrofree.rules.food.foodCreate.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;

public class CardFragment extends Fragment {

    private CardView cardView;

    /**
     * Values go into the arguments Bundle rather than fields, so they survive the fragment being
     * recreated.
     */
    public static Fragment getInstance(int position, int image) {
        CardFragment f = new CardFragment();
        Bundle args = new Bundle();
        args.putInt("image", image);
        args.putInt("position", position);
        f.setArguments(args);

        return f;
    }

    @SuppressLint("DefaultLocale")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.item_viewpager, container, false);

        cardView = (CardView) view.findViewById(R.id.cardView);

        // Max elevation becomes eight times the layout's elevation, for example 2 becomes 16,
        // which leaves shadow room for the elevation to be raised later.
        cardView.setMaxCardElevation(cardView.getCardElevation() * 8.0F);

        ImageView imageViewTypeFood = (ImageView) view.findViewById(R.id.imageViewTypeFood);
        TextView textViewTypeFood = (TextView) view.findViewById(R.id.textViewTypeFood);

        // An image of -1 marks the text-only card
        if (getArguments().getInt("image") == -1) {
            imageViewTypeFood.setVisibility(View.GONE);
            textViewTypeFood.setVisibility(View.VISIBLE);
        }

        else {
            imageViewTypeFood.setVisibility(View.VISIBLE);
            textViewTypeFood.setVisibility(View.GONE);
            imageViewTypeFood.setImageResource(getArguments().getInt("image"));
        }

        return view;
    }

    /**
     * Null until onCreateView has run for this instance.
     */
    public CardView getCardView() {
        return cardView;
    }

}
