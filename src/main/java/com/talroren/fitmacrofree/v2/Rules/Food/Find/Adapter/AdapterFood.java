/*
 * Shows a list of foods in a RecyclerView, where the list may mix Food objects with marker strings
 * that stand for empty or not-found states. getItemViewType turns each marker into a view type,
 * onCreateViewHolder inflates the matching layout, and the inner ViewHolder finds its views, sets
 * fonts and wires buttons, while onBindViewHolder fills only Food rows. Clicks go to one
 * OnItemClickListener, which gets either the item at the row's position or a marker string, or
 * onCreateRecipe for the recipe buttons. The adapter keeps the list it was given, and swap
 * replaces that list's contents in place.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.Find.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.v2.Models.Food;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Lists foods, with placeholder rows for empty and not-found states, and forwards click events
 */
public class AdapterFood extends RecyclerView.Adapter<AdapterFood.ViewHolder> {
    /**
     * View types for the placeholder rows. Food rows use 0 and an unmatched marker string gives
     * -1, so these numbers must differ from both and from each other.
     */
    public static int EMPTY_LOCAL = 1;
    public static int NOT_FOUND_ONLINE = 2;
    public static int NOT_FOUND_LOCAL = 3;
    public static int EMPTY_FAVORITES = 4;
    public static int EMPTY_RECIPES = 5;
    public static int NOT_FOUND_FAVORITES = 6;
    public static int NOT_FOUND_RECIPES = 7;
    /**
     * Marker strings placed in the list to ask for a placeholder row. getItemViewType compares
     * them with equals, so the caller must insert the same text, and the EMPTY_LOCAL and
     * NOT_FOUND_LOCAL buttons hand these values back through onItemClick.
     */
    public static String OPC_NOT_FOUND_ONLINE = "NOT_FOUND_ONLINE";
    public static String OPC_NOT_FOUND_LOCAL = "NOT_FOUND_LOCAL";
    public static String OPC_NOT_FOUND_FAVORITES = "OPC_NOT_FOUND_FAVORITES";
    public static String OPC_NOT_FOUND_RECIPES = "OPC_NOT_FOUND_RECIPES";
    public static String OPC_EMPTY_LOCAL = "EMPTY_LOCAL";
    public static String OPC_EMPTY_FAVORITES = "OPC_EMPTY_FAVORITES";
    public static String OPC_EMPTY_RECIPES = "OPC_EMPTY_RECIPES";
    /**
     * Set in onCreateViewHolder from the parent's application context. The ViewHolder constructor
     * reads it for typefaces, so it must be set before any holder is built.
     */
    private ApplicationFM applicationFM;
    //List
    private List<Object> itemsData;
    //Layout
    public View itemLayoutView;
    //Event OnClick
    public OnItemClickListener clickListener;
    //Context
    private Context context;
    //Format
    private DecimalFormat format;

    //Interface to events
    public interface OnItemClickListener {
        /**
         * Receives the clicked view and either the Food at that position or a marker string.
         */
        void onItemClick(View v, Object o);

        /**
         * Called by the button on both recipe placeholder rows, the empty one and the not-found
         * one.
         */
        void onCreateRecipe();
    }

    @Override
    public int getItemViewType(int position) {
        // Non-string items such as Food map to type 0. Strings are checked against each marker in
        // turn, and a string that matches none gives -1. For example, "EMPTY_LOCAL" gives 1.
        if (itemsData.get(position) instanceof String) {
            if (((String) itemsData.get(position)).equals(OPC_EMPTY_LOCAL))
                return EMPTY_LOCAL;
            if (((String) itemsData.get(position)).equals(OPC_EMPTY_FAVORITES))
                return EMPTY_FAVORITES;
            if (((String) itemsData.get(position)).equals(OPC_EMPTY_RECIPES))
                return EMPTY_RECIPES;
            if (((String) itemsData.get(position)).equals(OPC_NOT_FOUND_FAVORITES))
                return NOT_FOUND_FAVORITES;
            if (((String) itemsData.get(position)).equals(OPC_NOT_FOUND_RECIPES))
                return NOT_FOUND_RECIPES;
            if (((String) itemsData.get(position)).equals(OPC_NOT_FOUND_ONLINE))
                return NOT_FOUND_ONLINE;
            if (((String) itemsData.get(position)).equals(OPC_NOT_FOUND_LOCAL))
                return NOT_FOUND_LOCAL;
            else
                return -1;
        } else
            return 0;

    }


    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Clears the held list, copies data into it and redraws every row; the adapter keeps no
     * separate copy.
     */
    public void swap(List<Object> data) {
        itemsData.clear();
        itemsData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The context field is filled later, from the parent view in onCreateViewHolder.
     */
    public AdapterFood(List<Object> data, Context context) {
        this.itemsData = data;
        format = new DecimalFormat("#.#");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and application are read here, before the ViewHolder is built, because its
        // constructor uses applicationFM for typefaces.
        context = parent.getContext();
        applicationFM = (ApplicationFM) parent.getContext().getApplicationContext();

        // Favorites empty and not-found share one layout, and so do recipes empty and not-found;
        // the ViewHolder sets note text for some of them. Any other type, 0 or -1, gets the food
        // row layout.
        if (viewType == EMPTY_LOCAL) {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_food_download_more_used, parent, false);
        } else if (viewType == EMPTY_FAVORITES) {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_favorites_empty, parent, false);
        } else if (viewType == EMPTY_RECIPES) {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_recipes_empty, parent, false);
        } else if (viewType == NOT_FOUND_LOCAL) {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_food_find_online, parent, false);
        } else if (viewType == NOT_FOUND_FAVORITES) {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_favorites_empty, parent, false);
        } else if (viewType == NOT_FOUND_RECIPES) {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_recipes_empty, parent, false);
        } else if (viewType == NOT_FOUND_ONLINE) {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_food_not_exist, parent, false);
        } else {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_food, parent, false);
        }
        // viewType is passed to the holder so that it looks up only the views its layout contains.
        return new ViewHolder(itemLayoutView, context, viewType);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Placeholder rows are fully set up in the ViewHolder constructor, so only Food items need
        // binding per position.
        if (!(itemsData.get(position) instanceof String)) {
            Food food = (Food) itemsData.get(position);

            // The name is upper-cased with the device's default locale.
            holder.textViewNameFood.setText(food.getName().toUpperCase());
            holder.textViewBrand.setText(food.getDesBrand());
            // Numbers go through numberDecimal, so 150.0 shows as "150" and 12.34 shows as "12.3".
            holder.textViewAmount.setText(numberDecimal(food.getAmount()) + " " + food.getDesUnity());
            holder.textViewCalories.setText("Cal:" + numberDecimal(food.getCalories()));
            holder.textViewProtein.setText("P:" + numberDecimal(food.getProtein()));
            holder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper)+":" + numberDecimal(food.getFat()));
            holder.textViewCarbos.setText("C:" + numberDecimal(food.getCarbohydrates()));
            holder.textViewFiber.setText(context.getResources().getString(R.string.fiber)+":" + numberDecimal(food.getFiber()));

            // The verified badge appears only when quantify is above 2, and its count is truncated
            // by the int cast: 3.7 shows "3 ", and 2.5 passes the check but shows "2 ".
            if (food.getQuantify() > 2) {
                holder.imageViewVerfiqued.setVisibility(View.VISIBLE);
                holder.textViewVerfiqued.setVisibility(View.VISIBLE);
                holder.textViewVerfiqued.setText((int) food.getQuantify() + " ");
            } else {
                holder.imageViewVerfiqued.setVisibility(View.GONE);
                holder.textViewVerfiqued.setVisibility(View.GONE);
            }


        }
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        //------------------------------- Local -----------------------------------------//
        public TextView textViewNote;
        public TextView textViewNote1;
        public ProgressBar progressBar;
        public TextView textViewPercent;
        public Button button;


        //------------------------------- Global ----------------------------------------//
        public TextView textViewNameFood;
        public TextView textViewAmount;
        public TextView textViewCalories;
        public TextView textViewProtein;
        public TextView textViewFat;
        public TextView textViewCarbos;
        public TextView textViewFiber;
        public TextView textViewBrand;
        public ImageView imageViewVerfiqued;
        public TextView textViewVerfiqued;


        /**
         * As a non-static inner class, the holder reads the adapter's applicationFM, clickListener
         * and itemsData. Each branch looks up only the views of its own layout, so fields for the
         * other layouts stay null.
         */
        public ViewHolder(final View rowView, Context context, int viewType) {
            super(rowView);
            if (viewType == EMPTY_LOCAL) {
                textViewNote = (TextView) rowView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());

                textViewNote1 = (TextView) rowView.findViewById(R.id.textViewNote2);
                textViewNote1.setTypeface(applicationFM.getOpenSansLight());

                progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar);
                textViewPercent = (TextView) rowView.findViewById(R.id.textViewPercent);
                textViewPercent.setTypeface(applicationFM.getOpenSansBold());

                button = (Button) rowView.findViewById(R.id.button);
                button.setTypeface(applicationFM.getOpenSansRegular());
                // Reports the EMPTY_LOCAL marker, passing the whole row as the view rather than
                // the button.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemClick(rowView, OPC_EMPTY_LOCAL);
                    }
                });
            } else if (viewType == EMPTY_FAVORITES) {
                textViewNote = (TextView) rowView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());

                textViewNote1 = (TextView) rowView.findViewById(R.id.textViewNote2);
                textViewNote1.setTypeface(applicationFM.getOpenSansLight());
            } else if (viewType == EMPTY_RECIPES) {
                textViewNote = (TextView) rowView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());
                // This branch and the NOT_FOUND_RECIPES branch share a layout, so the note text
                // set here is what tells them apart on screen.
                textViewNote.setText(context.getString(R.string.not_exist_recipes));

                textViewNote1 = (TextView) rowView.findViewById(R.id.textViewNote2);
                textViewNote1.setTypeface(applicationFM.getOpenSansLight());

                button = (Button) rowView.findViewById(R.id.button);
                button.setTypeface(applicationFM.getOpenSansRegular());
                // Both recipe placeholders call onCreateRecipe, which takes no item.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onCreateRecipe();
                    }
                });
            } else if (viewType == NOT_FOUND_FAVORITES) {
                textViewNote = (TextView) rowView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());
                textViewNote.setText(context.getString(R.string.not_have_food_with_this_name));

                textViewNote1 = (TextView) rowView.findViewById(R.id.textViewNote2);
                textViewNote1.setTypeface(applicationFM.getOpenSansLight());
            } else if (viewType == NOT_FOUND_RECIPES) {
                textViewNote = (TextView) rowView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());
                textViewNote.setText(context.getString(R.string.not_have_recipes_with_this_name));

                textViewNote1 = (TextView) rowView.findViewById(R.id.textViewNote2);
                textViewNote1.setTypeface(applicationFM.getOpenSansRegular());

                button = (Button) rowView.findViewById(R.id.button);
                button.setTypeface(applicationFM.getOpenSansRegular());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onCreateRecipe();
                    }
                });
            } else if (viewType == NOT_FOUND_LOCAL) {
                textViewNote = (TextView) rowView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());

                textViewNote1 = (TextView) rowView.findViewById(R.id.textViewNote2);
                textViewNote1.setTypeface(applicationFM.getOpenSansLight());

                button = (Button) rowView.findViewById(R.id.button);
                button.setTypeface(applicationFM.getOpenSansRegular());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like the EMPTY_LOCAL button, this passes the row view and a fixed marker
                        // instead of reading the list.
                        clickListener.onItemClick(rowView, OPC_NOT_FOUND_LOCAL);
                    }
                });
            } else if (viewType == NOT_FOUND_ONLINE) {
                textViewNote = (TextView) rowView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());

                textViewNote1 = (TextView) rowView.findViewById(R.id.textViewNote2);
                textViewNote1.setTypeface(applicationFM.getOpenSansLight());

                button = (Button) rowView.findViewById(R.id.button);
                button.setTypeface(applicationFM.getOpenSansRegular());
                // Uses the holder's own onClick, which reads the list at this position. The
                // listener therefore gets the NOT_FOUND_ONLINE marker stored in the list, with the
                // button as the view.
                button.setOnClickListener(this);
            } else {
                textViewNameFood = (TextView) rowView.findViewById(R.id.textViewNameFood);
                textViewAmount = (TextView) rowView.findViewById(R.id.textViewAmount);
                textViewCalories = (TextView) rowView.findViewById(R.id.textViewCalories);
                textViewProtein = (TextView) rowView.findViewById(R.id.textViewProtein);
                textViewFat = (TextView) rowView.findViewById(R.id.textViewFat);
                textViewCarbos = (TextView) rowView.findViewById(R.id.textViewCarbos);
                textViewFiber = (TextView) rowView.findViewById(R.id.textViewFiber);
                textViewBrand = (TextView) rowView.findViewById(R.id.textViewBrand);

                imageViewVerfiqued = (ImageView) rowView.findViewById(R.id.imageViewVerfiqued);
                textViewVerfiqued = (TextView) rowView.findViewById(R.id.textViewVerfiqued);

                textViewNameFood.setTypeface(applicationFM.getOpenSansSemiBold());
                textViewBrand.setTypeface(applicationFM.getOpenSansRegular());
                textViewAmount.setTypeface(applicationFM.getOpenSansSemiBold());
                textViewCalories.setTypeface(applicationFM.getOpenSansRegular());
                textViewProtein.setTypeface(applicationFM.getOpenSansRegular());
                textViewFat.setTypeface(applicationFM.getOpenSansRegular());
                textViewCarbos.setTypeface(applicationFM.getOpenSansRegular());
                textViewFiber.setTypeface(applicationFM.getOpenSansRegular());
                textViewVerfiqued.setTypeface(applicationFM.getOpenSansLight());

                // Food rows respond to a click anywhere on the row, handled by the holder's
                // onClick.
                rowView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // getPosition gives the holder's current position, so the item passed is whatever the
            // list holds there at click time. clickListener must be set through
            // SetOnItemClickListener before any click arrives.
            clickListener.onItemClick(v, itemsData.get(getPosition()));
        }
    }

    /**
     * Stores one listener shared by all rows; a later call replaces it.
     */
    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Formats with "#.#", then swaps a comma for a dot, so a locale with a comma decimal separator
     * still shows 12.3 rather than 12,3.
     */
    public String numberDecimal(double nro) {
        return format.format(nro).replace(',', '.');
    }
}
