/*
 * Shows a list of foods in a RecyclerView, where a null entry in the list draws an empty-state row
 * instead of a food card. getItemViewType maps each entry to -1 (null) or 0 (food), and
 * onCreateViewHolder inflates the matching layout. The ViewHolder looks up and styles only that
 * layout's views, and onBindViewHolder fills food rows with formatted amounts and macros. Tapping
 * a food row opens a popup menu, chosen by whether the food is a recipe, whose items pass the
 * anchor view and the list entry to the OnItemClickListener. The Context and ApplicationFM used
 * for fonts and strings are captured in onCreateViewHolder, so they exist only once the first row
 * has been created.
 */
package com.talroren.fitmacrofree.rules.circule.friend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.v2.Models.Food;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterFood extends RecyclerView.Adapter<AdapterFood.ViewHolder> {

    /**
     * Backing list, held by reference. swap() clears and refills this same list, so the list
     * passed to the constructor changes along with it. Entries are Food objects or null.
     */
    private List<Object> itemsData;
    /**
     * Receives the popup menu choices. The menu handlers call it directly, so it must be set
     * through SetOnItemClickListener before a menu item is picked.
     */
    public OnItemClickListener clickListener;
    private Context context;
    /**
     * Holds only the most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    public View itemLayoutView;
    /**
     * Shared by numberDecimal for every displayed number, so all rows use the same one-decimal
     * pattern.
     */
    private DecimalFormat format;
    private ApplicationFM applicationFM;

    @Override
    public int getItemViewType(int position) {

        // Null entries get type -1, which both onCreateViewHolder and the ViewHolder use to pick
        // the empty-state layout; every other entry gets 0.
        if (itemsData.get(position) == null)
            return -1;
        else
            return 0;
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Replaces the contents in place rather than swapping the list reference, then redraws every
     * row. Click listeners read itemsData at click time, so after a swap they see the new entry at
     * their bound position.
     */
    public void swap(List<Object> list) {
        itemsData.clear();
        itemsData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The context argument is not stored here. context and applicationFM are taken from the parent
     * view in onCreateViewHolder instead.
     */
    public AdapterFood(List<Object> itemsData, Context context) {
        this.itemsData = itemsData;
        this.format = new DecimalFormat("#.#");

    }

    @Override
    public AdapterFood.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both fields are set here, before the ViewHolder is built, because its constructor reads
        // applicationFM to apply the fonts.
        this.context = parent.getContext();
        this.applicationFM = (ApplicationFM) parent.getContext().getApplicationContext();
        if (viewType == -1) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recicler_view_friend_food_empty, parent, false);
        } else
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recicler_view_food, parent, false);



        return new ViewHolder(itemLayoutView, this.context, viewType);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Null entries use the empty-state layout, whose holder has no food views, so nothing is
        // bound for them.
        if (itemsData.get(position) != null) {

            final Food food = (Food) itemsData.get(position);

            viewHolder.textViewNameFood.setText(food.getName().toUpperCase());
            viewHolder.textViewBrand.setText(food.getDesBrand());
            // Amounts and macros go through numberDecimal, so an amount of 150.0 prints as "150"
            // followed by a space and the unit text.
            viewHolder.textViewAmount.setText(numberDecimal(food.getAmount()) + " " + food.getDesUnity());
            viewHolder.textViewCalories.setText("Cal:" + numberDecimal(food.getCalories()));
            viewHolder.textViewProtein.setText("P:" + numberDecimal(food.getProtein()));
            viewHolder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + numberDecimal(food.getFat()));
            viewHolder.textViewCarbos.setText("C:" + numberDecimal(food.getCarbohydrates()));
            viewHolder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + (numberDecimal(food.getFiber())));

            // Both visibility branches are needed because holders are recycled: a badge left
            // VISIBLE by a previous food would otherwise stay on. The count is cast to int, so a
            // quantify of 3.7 shows "3 ", and values of 2 or less hide the badge.
            if (food.getQuantify() > 2) {
                viewHolder.imageViewVerfiqued.setVisibility(View.VISIBLE);
                viewHolder.textViewVerfiqued.setVisibility(View.VISIBLE);
                viewHolder.textViewVerfiqued.setText((int) food.getQuantify() + " ");
            } else {
                viewHolder.imageViewVerfiqued.setVisibility(View.GONE);
                viewHolder.textViewVerfiqued.setVisibility(View.GONE);
            }

            // The listener captures the bound position, reads the entry again at click time and
            // anchors the popup on the name view. Recipes get the menu that adds an ingredients
            // item.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (((Food) itemsData.get(position)).isRecipe())
                        showPopupMenuRecipe(viewHolder.textViewNameFood, itemsData.get(position));
                    else
                        showPopupMenu(viewHolder.textViewNameFood, itemsData.get(position));
                }
            });
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // SUBCLASES
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewNote;
        public TextView textViewNote1;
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
         * tipe is the view type from getItemViewType. -1 looks up only the two note views of the
         * empty layout; anything else looks up the food views, so the other layout's fields stay
         * null. applicationFM belongs to the outer adapter and must already have been set by
         * onCreateViewHolder.
         */
        public ViewHolder(View itemLayoutView, Context context, int tipe) {

            super(itemLayoutView);

            if (tipe == -1) {
                textViewNote = (TextView) itemLayoutView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());
                textViewNote1 = (TextView) itemLayoutView.findViewById(R.id.textViewNote2);
                textViewNote1.setTypeface(applicationFM.getOpenSansRegular());

            } else {

                textViewNameFood = (TextView) itemLayoutView.findViewById(R.id.textViewNameFood);
                textViewAmount = (TextView) itemLayoutView.findViewById(R.id.textViewAmount);
                textViewCalories = (TextView) itemLayoutView.findViewById(R.id.textViewCalories);
                textViewProtein = (TextView) itemLayoutView.findViewById(R.id.textViewProtein);
                textViewFat = (TextView) itemLayoutView.findViewById(R.id.textViewFat);
                textViewCarbos = (TextView) itemLayoutView.findViewById(R.id.textViewCarbos);
                textViewFiber = (TextView) itemLayoutView.findViewById(R.id.textViewFiber);
                textViewBrand = (TextView) itemLayoutView.findViewById(R.id.textViewBrand);

                // Badge views whose visibility onBindViewHolder toggles from the food's quantify
                // value.
                imageViewVerfiqued = (ImageView) itemLayoutView.findViewById(R.id.imageViewVerfiqued);
                textViewVerfiqued = (TextView) itemLayoutView.findViewById(R.id.textViewVerfiqued);

                textViewNameFood.setTypeface(applicationFM.getOpenSansSemiBold());
                textViewBrand.setTypeface(applicationFM.getOpenSansRegular());

                textViewAmount.setTypeface(applicationFM.getOpenSansSemiBold());
                textViewCalories.setTypeface(applicationFM.getOpenSansRegular());
                textViewProtein.setTypeface(applicationFM.getOpenSansRegular());
                textViewFat.setTypeface(applicationFM.getOpenSansRegular());
                textViewCarbos.setTypeface(applicationFM.getOpenSansRegular());
                textViewFiber.setTypeface(applicationFM.getOpenSansRegular());

                textViewVerfiqued.setTypeface(applicationFM.getOpenSansLight());
            }
        }
    }



    /**
     * Builds the popup for a non-recipe food from menu_option_food. It forwards save_food and
     * save_use_food to the listener with the anchor view and the list entry; any other item id
     * does nothing.
     */
    private void showPopupMenu(View v, final Object obj) {

        // Wrapping the view's context with R.style.PopupMenu makes the popup use that style
        // instead of the activity theme.
        Context wrapper = new ContextThemeWrapper(v.getContext(), R.style.PopupMenu);

        PopupMenu popupMenu = new PopupMenu(wrapper, v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_option_food, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.save_food) {
                    clickListener.onItemSave(v, obj);
                } else if (item.getItemId() == R.id.save_use_food) {
                    clickListener.onItemSaveUse(v, obj);
                }

                // Returning false reports the click to PopupMenu as not consumed.
                return false;
            }


        });

        // Each title is padded with four spaces and re-set with an OpenSans-Light span over its
        // whole length. This runs before show(), so the styled titles are what first appears.
        Menu popMenu = popupMenu.getMenu();
        for (int i = 0; i < popMenu.size(); i++) {

            MenuItem mi = popMenu.getItem(i);
            SpannableString title = new SpannableString(mi.getTitle() + "    ");
            title.setSpan(new TypefaceSpain(context, "OpenSans-Light.ttf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mi.setTitle(title);
        }

        popupMenu.show();
    }

    /**
     * Works like showPopupMenu but inflates menu_option_recipe and also routes the ingredients
     * item to onItemIngredients.
     */
    private void showPopupMenuRecipe(View v, final Object obj) {


        Context wrapper = new ContextThemeWrapper(v.getContext(), R.style.PopupMenu);

        PopupMenu popupMenu = new PopupMenu(wrapper, v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_option_recipe, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.save_food) {
                    clickListener.onItemSave(v, obj);
                } else if (item.getItemId() == R.id.save_use_food) {
                    clickListener.onItemSaveUse(v, obj);
                } else if (item.getItemId() == R.id.ingredients) {
                    clickListener.onItemIngredients(v, obj);
                }

                return false;
            }


        });


        Menu popMenu = popupMenu.getMenu();
        for (int i = 0; i < popMenu.size(); i++) {

            MenuItem mi = popMenu.getItem(i);
            SpannableString title = new SpannableString(mi.getTitle() + "    ");
            title.setSpan(new TypefaceSpain(context, "OpenSans-Light.ttf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mi.setTitle(title);
        }


        popupMenu.show();
    }

    /**
     * Formats with the "#.#" pattern, which has no grouping and at most one fraction digit
     * (dropped when it is zero). It then turns any comma into a dot, so locales with a decimal
     * comma still print a dot: 12.34 gives "12.3", a comma locale's "12,3" becomes "12.3", and 5.0
     * gives "5".
     */
    public String numberDecimal(double number) {

        String strNumber = format.format(number);
        char c[] = strNumber.toCharArray();
        String str_number = "";
        for (int i = 0; i < c.length; i++) {

            if (c[i] == ',') {
                str_number = str_number + '.';
            } else {
                str_number = str_number + c[i];
            }

        }

        return str_number;
    }

    /**
     * Callbacks from the popup menus, where obj is the tapped entry from itemsData, a Food.
     * onItemIngredients is fired only from the recipe menu.
     */
    public interface OnItemClickListener {

        void onItemSave(View v, Object obj);

        void onItemSaveUse(View v, Object obj);

        void onItemIngredients(View v, Object obj);
    }


}
