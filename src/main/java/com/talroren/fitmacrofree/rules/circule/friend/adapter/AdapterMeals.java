/*
 * Shows one mixed RecyclerView list in which the class of each entry picks its row. A Meal gives a
 * meal header, a DataDay a food entry with its logged amount, a String[] a macro totals row, and a
 * String an empty-state note. getItemViewType maps the class to a type constant,
 * onCreateViewHolder inflates that type's layout, and the ViewHolder looks up only that layout's
 * views. onBindViewHolder tests the entry's class again to fill them, scaling each food's
 * nutrients to the DataDay amount. Tapping a food or meal row opens a popup menu whose choices go
 * to the OnItemClickListener.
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
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Meal;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterMeals extends RecyclerView.Adapter<AdapterMeals.ViewHolder> {

    /**
     * View type ids returned by getItemViewType. FOOD is used for DataDay entries rather than Food
     * objects, MACROS for String[] and EMPTY for a plain String.
     */
    private static int MEAL = 1;
    private static int FOOD = 2;
    private static int MACROS = 3;
    private static int EMPTY = 4;
    /**
     * Backing list. swap() clears and refills it in place, so it is the same list the constructor
     * received when that list was non-null.
     */
    private List<Object> itemsData;
    /**
     * Receives popup menu choices and is called without being set here, so SetOnItemClickListener
     * must run before a menu item is picked.
     */
    public OnItemClickListener clickListener;
    private Context context;
    private DecimalFormat format;
    /**
     * Holds only the most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    public View itemLayoutView;
    private ApplicationFM applicationFM;

    @Override
    public int getItemViewType(int position) {

        // String[] and String are tested separately, and a String[] is not an instance of String,
        // so each class reaches only its own branch. Any other class, and null, returns 0.
        if (itemsData.get(position) instanceof Meal)
            return MEAL;
        else if (itemsData.get(position) instanceof DataDay)
            return FOOD;
        else if (itemsData.get(position) instanceof String[])
            return MACROS;
        else if (itemsData.get(position) instanceof String)
            return EMPTY;

        return 0;
    }


    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    public void swap(List<Object> list) {
        itemsData.clear();
        itemsData.addAll(list);
        notifyDataSetChanged();
    }

    public AdapterMeals(List<Object> itemsData, Context context) {

        this.context = context;
        // A null list is replaced with an empty one, so getItemCount and swap work from the start.
        this.itemsData = itemsData == null ? new ArrayList<Object>() : itemsData;
        this.format = new DecimalFormat("#.#");
        // The ApplicationFM used for fonts is taken here from the constructor's context, so every
        // ViewHolder can use it from the first row. The cast requires the application context to
        // be an ApplicationFM.
        this.applicationFM = (ApplicationFM) this.context.getApplicationContext();

    }

    @Override
    public AdapterMeals.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each type constant has its own layout, and the holder is built with the same viewType so
        // it looks up the matching ids.
        if (viewType == FOOD)
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recicler_view_meal_food, parent, false);
        else if (viewType == MEAL)
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recicler_view_meal, parent, false);
            else if (viewType == MACROS)
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recicler_view_meal_macros, parent, false);
        else if (viewType == EMPTY)
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recicler_view_friend_dataday_empty, parent, false);

        return new ViewHolder(itemLayoutView, this.context, viewType);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Each branch tests the entry's class in the same order as getItemViewType, so the holder
        // it gets always has the fields that branch uses.
        if (itemsData.get(position) instanceof DataDay) {

            final DataDay dayAux = (DataDay) itemsData.get(position);
            Food foodAux = dayAux.getFood();

            viewHolder.textViewNameFood.setText(foodAux.getName().toUpperCase());
            viewHolder.textViewBrand.setText(foodAux.getDesBrand());
            viewHolder.textViewAmount.setText(numberDecimal(dayAux.getAmount()) + " " + foodAux.getDesUnity());
            // The food's stored nutrients refer to foodAux.getAmount(), so each one is divided by
            // that amount and multiplied by the logged dayAux amount. Calories use
            // getCaloriesMacros. A food amount of 0 makes the double division give Infinity or NaN
            // rather than throw.
            viewHolder.textViewCalories.setText("Cal:" + numberDecimal((foodAux.getCaloriesMacros() / foodAux.getAmount()) * dayAux.getAmount()));
            // For example, a food stored at amount 100 with protein 20, logged at 150, gives 20 /
            // 100 * 150 = 30, shown as "P:30".
            viewHolder.textViewProtein.setText("P:" + numberDecimal((foodAux.getProtein() / foodAux.getAmount()) * dayAux.getAmount()));
            viewHolder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + numberDecimal((foodAux.getFat() / foodAux.getAmount()) * dayAux.getAmount()));
            viewHolder.textViewCarbos.setText("C:" + numberDecimal((foodAux.getCarbohydrates() / foodAux.getAmount()) * dayAux.getAmount()));
            viewHolder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + numberDecimal((foodAux.getFiber() / foodAux.getAmount()) * dayAux.getAmount()));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The popup receives the whole DataDay, so listeners get the logged amount as
                    // well as the food.
                    showPopupMenu(viewHolder.textViewNameFood, dayAux);
                }
            });
        } else if (itemsData.get(position) instanceof Meal) {


            final Meal meal = (Meal) itemsData.get(position);
            // Meal headers show only the uppercased meal description, and tapping them opens the
            // meal menu anchored on that text.
            viewHolder.textViewNameMeal.setText(meal.getDesMeal().toUpperCase());

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showPopupMenuMeal(viewHolder.textViewNameMeal, meal);
                }
            });
        } else if (itemsData.get(position) instanceof String[]) {
            // The array is read by position: 0 protein, 1 carbohydrates, 2 fat, 3 fiber, 4
            // calories, so it needs at least five elements. Values are shown as given, without
            // numberDecimal.
            String[] aux = (String[]) itemsData.get(position);

            viewHolder.textViewProtein.setText("P:" + aux[0]);
            viewHolder.textViewCarbos.setText("C:" + aux[1]);
            viewHolder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + aux[2]);
            viewHolder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + aux[3]);
            viewHolder.textViewCalories.setText("Cal:" + aux[4]);
            // The add-food area of the macros layout is hidden on every totals row.
            viewHolder.linearLayoutAddFood.setVisibility(View.GONE);
        } else if (itemsData.get(position) instanceof String) {

            boolean isViewWeek = true;
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // SUBCLASES
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewNameFood;
        public TextView textViewAmount;
        public TextView textViewCalories;
        public TextView textViewProtein;
        public TextView textViewFat;
        public TextView textViewCarbos;
        public TextView textViewFiber;
        public TextView textViewBrand;
        public TextView textViewNameMeal;
        public LinearLayout linearLayoutAddFood;
        public TextView labelAddFood;
        public TextView textViewNote;
        public TextView textViewNote1;

        /**
         * tipe selects which layout's ids are looked up and styled. Fields of the other layouts
         * stay null, so binding code must touch only the fields of its own type. applicationFM is
         * already set by the adapter constructor.
         */
        public ViewHolder(View itemLayoutView, Context context, int tipe) {

            super(itemLayoutView);

            if (tipe == FOOD) {

                textViewNameFood = (TextView) itemLayoutView.findViewById(R.id.textViewNameFood);
                textViewAmount = (TextView) itemLayoutView.findViewById(R.id.textViewAmount);
                textViewCalories = (TextView) itemLayoutView.findViewById(R.id.textViewCalories);
                textViewProtein = (TextView) itemLayoutView.findViewById(R.id.textViewProtein);
                textViewFat = (TextView) itemLayoutView.findViewById(R.id.textViewFat);
                textViewCarbos = (TextView) itemLayoutView.findViewById(R.id.textViewCarbos);
                textViewFiber = (TextView) itemLayoutView.findViewById(R.id.textViewFiber);
                textViewBrand = (TextView) itemLayoutView.findViewById(R.id.textViewBrand);


                textViewNameFood.setTypeface(applicationFM.getOpenSansSemiBold());
                textViewBrand.setTypeface(applicationFM.getOpenSansRegular());

                textViewAmount.setTypeface(applicationFM.getOpenSansSemiBold());
                textViewCalories.setTypeface(applicationFM.getOpenSansRegular());
                textViewProtein.setTypeface(applicationFM.getOpenSansRegular());
                textViewFat.setTypeface(applicationFM.getOpenSansRegular());
                textViewCarbos.setTypeface(applicationFM.getOpenSansRegular());
                textViewFiber.setTypeface(applicationFM.getOpenSansRegular());
            } else if (tipe == MEAL) {


                textViewNameMeal = (TextView) itemLayoutView.findViewById(R.id.textViewNameMeal);
                textViewNameMeal.setTypeface(applicationFM.getOpenSansBold());

            } else if (tipe == MACROS) {

                textViewCalories = (TextView) itemLayoutView.findViewById(R.id.textViewCalories);
                textViewProtein = (TextView) itemLayoutView.findViewById(R.id.textViewProtein);
                textViewFat = (TextView) itemLayoutView.findViewById(R.id.textViewFat);
                textViewCarbos = (TextView) itemLayoutView.findViewById(R.id.textViewCarbos);
                textViewFiber = (TextView) itemLayoutView.findViewById(R.id.textViewFiber);
                linearLayoutAddFood = (LinearLayout) itemLayoutView.findViewById(R.id.linearLayoutAddFood);
                labelAddFood = (TextView) itemLayoutView.findViewById(R.id.labelAddFood);

                textViewCalories.setTypeface(applicationFM.getOpenSansRegular());
                textViewProtein.setTypeface(applicationFM.getOpenSansRegular());
                textViewFat.setTypeface(applicationFM.getOpenSansRegular());
                textViewCarbos.setTypeface(applicationFM.getOpenSansRegular());
                textViewFiber.setTypeface(applicationFM.getOpenSansRegular());
                labelAddFood.setTypeface(applicationFM.getOpenSansLight());
            } else if (tipe == EMPTY) {

                textViewNote = (TextView) itemLayoutView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());
                textViewNote1 = (TextView) itemLayoutView.findViewById(R.id.textViewNote2);
                textViewNote1.setTypeface(applicationFM.getOpenSansRegular());
            }
        }
    }

    /**
     * Formats with "#.#" (no grouping, at most one fraction digit, none when it is zero), then
     * replaces any comma with a dot so decimal-comma locales still print a dot. For example, 12.34
     * gives "12.3", "12,3" becomes "12.3", and 30.0 gives "30".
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
     * Builds the food-row menu from menu_option_food. save_food and save_use_food forward the
     * DataDay to onItemSave and onItemSaveUse, and any other item id is ignored.
     */
    private void showPopupMenu(View v, final DataDay obj) {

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
        // full length before show(), so the styled titles are what first appears.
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
     * Builds the meal-row menu from menu_option_meal. Only the copy item is handled, and it hands
     * the tapped Meal to onItemUseDate.
     */
    private void showPopupMenuMeal(View v, final Meal meal) {

        Context wrapper = new ContextThemeWrapper(v.getContext(), R.style.PopupMenu);

        PopupMenu popupMenu = new PopupMenu(wrapper, v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_option_meal, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.copy) {
                    clickListener.onItemUseDate(v,meal);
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
     * Callbacks fired from the two popup menus. onItemSave and onItemSaveUse carry the tapped
     * DataDay, and onItemUseDate carries the tapped Meal.
     */
    public interface OnItemClickListener {

        void onItemSave(View v, DataDay obj);

        void onItemSaveUse(View v, DataDay obj);

        void onItemUseDate(View v,Meal meal);
    }

}
