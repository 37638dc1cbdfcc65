/*
 * Drives a RecyclerView from a single mixed list where each item's runtime class picks the row
 * kind: a Meal becomes a header row, a DataDay becomes a food row, and a String[] becomes a
 * macro-totals row. getItemViewType maps the item to a type code, onCreateViewHolder inflates the
 * matching layout, the ViewHolder constructor looks up and styles only that layout's TextViews,
 * and onBindViewHolder fills them from the same item. Food rows scale the food's nutrients to the
 * logged amount and format them with numberDecimal. Clicks go out through OnItemClickListener.
 */
package com.talroren.fitmacrofree.rules.bestDay.bestDayShow.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Meal;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterMeals extends RecyclerView.Adapter<AdapterMeals.ViewHolder> {

    /**
     * Type codes shared by getItemViewType, onCreateViewHolder and the ViewHolder constructor; an
     * item of any other class gets type 0, which none of these branches handles.
     */
    private static int MEAL = 1;
    private static int FOOD = 2;
    private static int MACROS = 3;

    public Typeface openSansRegular;
    public Typeface openSansSemiBold;
    public Typeface openSansBold;
    public Typeface openSansLight;

    private Context context;

    /**
     * Overwritten on each onCreateViewHolder call, so it only ever refers to the row inflated
     * last.
     */
    public View itemLayoutView;

    /**
     * Row order is list order, so a caller places each Meal before its DataDay entries and its
     * String[] totals.
     */
    private List<Object> itemsData;

    private DecimalFormat format;

    public OnItemClickListener clickListener;

    @Override
    public int getItemViewType(int position) {

        // Checked per call against the current list contents, so swapping in a new list changes
        // row types without any extra bookkeeping.
        if (itemsData.get(position) instanceof Meal){
            return MEAL;
        }else if (itemsData.get(position) instanceof DataDay){
            return FOOD;
        }else if (itemsData.get(position) instanceof String[]){
            return MACROS;
        }

        return 0;
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Clears and refills the adapter's own list instead of replacing the reference, then redraws
     * every row; the list passed to the constructor is changed in place.
     */
    public void swap(List<Object> datas){
        itemsData.clear();
        itemsData.addAll(datas);
        notifyDataSetChanged();
    }

    //Constructor
    public AdapterMeals(List<Object> itemsData, Context context) {
        this.context = context;
        // A null list becomes an empty one so getItemCount returns 0; otherwise the caller's list
        // reference is kept as is.
        this.itemsData = itemsData == null ? new ArrayList<Object>() : itemsData;
        // "#.#" prints at most one decimal and drops a trailing zero, so 5.0 prints as "5" and
        // 12.34 as "12.3".
        this.format = new DecimalFormat("#.#");
        // The four typefaces are loaded once per adapter, and every ViewHolder reads them through
        // the enclosing instance rather than loading them again.
        this.openSansLight = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
        this.openSansSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");
        this.openSansBold = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");
        this.openSansRegular = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == FOOD){
            itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recicler_view_meal_food, viewGroup, false);
        }else if (viewType == MEAL){
            itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recicler_view_meal, viewGroup, false);
        }else if (viewType == MACROS){
            itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recicler_view_meal_macros, viewGroup, false);
        }

        // The holder receives the view type so that it binds only the views that exist in the
        // layout just inflated.
        ViewHolder viewHolder = new ViewHolder(itemLayoutView, context, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        if (itemsData.get(position) instanceof DataDay) {

            DataDay dataDay = (DataDay) itemsData.get(position);
            Food food = dataDay.getFood();
            viewHolder.textViewNameFood.setText(food.getName().toUpperCase());
            viewHolder.textViewBrand.setText(food.getDesBrand() + "");
            viewHolder.textViewAmount.setText(numberDecimal(dataDay.getAmount()) + " " + food.getDesUnity());
            // Each nutrient is given per food.getAmount() units and is scaled to the logged
            // amount; for example, 20 protein per 100 with 150 logged gives 20 / 100 * 150 = 30
            // and prints "P:30".
            viewHolder.textViewCalories.setText("Cal:" + numberDecimal((food.getCaloriesMacros() / food.getAmount()) * dataDay.getAmount()));
            viewHolder.textViewProtein.setText("P:" + numberDecimal((food.getProtein() / food.getAmount()) * dataDay.getAmount()));
            viewHolder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + numberDecimal((food.getFat() / food.getAmount()) * dataDay.getAmount()));
            viewHolder.textViewCarbos.setText("C:" + numberDecimal((food.getCarbohydrates() / food.getAmount()) * dataDay.getAmount()));
            viewHolder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + numberDecimal((food.getFiber() / food.getAmount()) * dataDay.getAmount()));

        }else if (itemsData.get(position) instanceof Meal) {

            Meal meal = (Meal) itemsData.get(position);
            // Only the meal name is bound here, since a MEAL holder looks up no other views.
            viewHolder.textViewNameMeal.setText(meal.getDesMeal().toUpperCase());

        }else if (itemsData.get(position) instanceof String[]) {

            // Fixed slots: 0 protein, 1 carbs, 2 fat, 3 fiber, 4 calories, so the array needs at
            // least five entries; the values are shown as given, without numberDecimal.
            String[] macrosMeal = (String[]) itemsData.get(position);
            viewHolder.textViewProtein.setText("P:" + macrosMeal[0]);
            viewHolder.textViewCarbos.setText("C:" + macrosMeal[1]);
            viewHolder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + macrosMeal[2]);
            viewHolder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + macrosMeal[3]);
            viewHolder.textViewCalories.setText("Cal:" + macrosMeal[4]);

        }

    }

    /**
     * Stores the callback that onClick uses; clicks made before this is set find a null listener.
     */
    public void SetOnItemClickListener(OnItemClickListener onItemClickListener){
        this.clickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textViewNameFood, textViewAmount, textViewCalories, textViewProtein, textViewCarbos, textViewFat, textViewFiber, textViewBrand, textViewNameMeal;
        public TextView labelAddFood;
        public LinearLayout linearLayoutAddFood;

        public ViewHolder(View itemLayoutView, Context context, int viewType) {
            super(itemLayoutView);

            // Only the fields for this view type are assigned, and the rest stay null, so
            // onBindViewHolder has to use the same type to pick which fields to touch.
            if (viewType == FOOD) {
                this.textViewNameFood = (TextView) itemLayoutView.findViewById(R.id.textViewNameFood);
                this.textViewAmount = (TextView) itemLayoutView.findViewById(R.id.textViewAmount);
                this.textViewCalories = (TextView) itemLayoutView.findViewById(R.id.textViewCalories);
                this.textViewProtein = (TextView) itemLayoutView.findViewById(R.id.textViewProtein);
                this.textViewFat = (TextView) itemLayoutView.findViewById(R.id.textViewFat);
                this.textViewCarbos = (TextView) itemLayoutView.findViewById(R.id.textViewCarbos);
                this.textViewFiber = (TextView) itemLayoutView.findViewById(R.id.textViewFiber);
                this.textViewBrand = (TextView) itemLayoutView.findViewById(R.id.textViewBrand);

                this.textViewNameFood.setTypeface(openSansSemiBold);
                this.textViewBrand.setTypeface(openSansRegular);
                this.textViewAmount.setTypeface(openSansSemiBold);
                this.textViewCalories.setTypeface(openSansRegular);
                this.textViewProtein.setTypeface(openSansRegular);
                this.textViewFat.setTypeface(openSansRegular);
                this.textViewCarbos.setTypeface(openSansRegular);
                this.textViewFiber.setTypeface(openSansRegular);
            }else if (viewType == MEAL){
                this.textViewNameMeal = (TextView) itemLayoutView.findViewById(R.id.textViewNameMeal);
                this.textViewNameMeal.setTypeface(openSansBold);

            }else if (viewType == MACROS){

                this.textViewCalories = (TextView) itemLayoutView.findViewById(R.id.textViewCalories);
                this.textViewProtein = (TextView) itemLayoutView.findViewById(R.id.textViewProtein);
                this.textViewFat = (TextView) itemLayoutView.findViewById(R.id.textViewFat);
                this.textViewCarbos = (TextView) itemLayoutView.findViewById(R.id.textViewCarbos);
                this.textViewFiber = (TextView) itemLayoutView.findViewById(R.id.textViewFiber);
                this.linearLayoutAddFood = (LinearLayout) itemLayoutView.findViewById(R.id.linearLayoutAddFood);
                this.labelAddFood = (TextView) itemLayoutView.findViewById(R.id.labelAddFood);

                this.textViewCalories.setTypeface(openSansRegular);
                this.textViewProtein.setTypeface(openSansRegular);
                this.textViewFat.setTypeface(openSansRegular);
                this.textViewCarbos.setTypeface(openSansRegular);
                this.textViewFiber.setTypeface(openSansRegular);
                labelAddFood.setTypeface(openSansLight);

                // The add-food area in the macros layout is always hidden for these rows.
                linearLayoutAddFood.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(final View view) {

            // The item at the holder's current position has to be a DataDay, because the cast
            // fails on the Meal or String[] rows.
            clickListener.onItemClick(view, (DataDay) itemsData.get(getPosition()));


        }
    }

    /**
     * Formats with the shared one-decimal pattern and then swaps a comma for a dot, so a
     * comma-decimal locale's "12,3" shows as "12.3".
     */
    public String numberDecimal (double value){
        return format.format(value).replace(',', '.');
    }

    /**
     * Callbacks for a tapped food row, a tap on a meal's add-food control by position, and a long
     * press on a food row.
     */
    public static interface OnItemClickListener {
        public void onItemClick(View view, DataDay dataDay);
        public void onItemClickAddFoodMeal(View view, int position);
        public void onItemClickLong(View view, DataDay dataDay);
    }
}
