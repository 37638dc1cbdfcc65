/*
 * Renders one day's flat list of Objects in a RecyclerView and picks the row layout from each
 * entry's runtime type. A Meal becomes a header with a menu button. A DataDay becomes a food row
 * whose macros are scaled from the food's reference amount. A String[] becomes a per-meal totals
 * row with an add-food button. Taps are reported through one OnItemClickListener, which is read
 * when each tap happens and must be set before the user touches a row. Each created and bound row
 * is also passed to a RecyclerViewAnimator.
 */
package com.talroren.fitmacrofree.v2.Rules.Main.View.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Utils.UI.RecyclerViewAnimator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterMeals extends RecyclerView.Adapter<AdapterMeals.ViewHolder> {

    /**
     * These view-type codes link getItemViewType, onCreateViewHolder and the ViewHolder
     * constructor, which each branch on the same three values.
     */
    private static int MEAL = 1;
    private static int FOOD = 2;
    private static int MACROS = 3;

    private ApplicationFM applicationFM;
    private Context context;
    /**
     * This field is read when a tap happens, not at bind time, so SetOnItemClickListener must be
     * called before the first tap. Replacing the listener later also affects rows that already
     * exist.
     */
    public OnItemClickListener clickListener;
    /**
     * This is the caller's list itself, assigned without a copy. Changes to it appear once the
     * adapter is notified. It holds Meal, DataDay and String[] entries.
     */
    private List<Object> itemsData;
    private DecimalFormat format;
    private RecyclerViewAnimator mAnimator;
    /**
     * Holds whichever view onCreateViewHolder inflated most recently and is overwritten on each
     * call.
     */
    public View itemLayoutView;

    /**
     * The type is tested per entry, so the three kinds can be mixed in any order. For example,
     * [Meal, DataDay, DataDay, String[]] gives the types 1, 2, 2, 3.
     */
    public int getItemViewType(int position) {
        if (itemsData.get(position) instanceof Meal) {
            return MEAL;
        } else if (itemsData.get(position) instanceof DataDay) {
            return FOOD;
        } else if (itemsData.get(position) instanceof String[]) {
            return MACROS;
        } else
            return 0;
    }

    public int getItemCount() {
        return itemsData.size();
    }

    public AdapterMeals(List<Object> items, Context mContext, RecyclerView recyclerView) {
        this.mAnimator = new RecyclerViewAnimator(recyclerView);
        this.context = mContext;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.itemsData = items == null ? new ArrayList<>() : items;
        // Allows at most one decimal place and drops a trailing zero, so 12.34 shows as 12.3 and
        // 12.0 shows as 12. The locale may still produce a comma, which numberDecimal replaces.
        this.format = new DecimalFormat("#.#");
        // This cast requires the app's Application class to be ApplicationFM, which supplies the
        // typefaces that ViewHolder applies.
        this.applicationFM = (ApplicationFM) mContext.getApplicationContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOD) {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_meal_food, parent, false);
        } else if (viewType == MEAL) {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_meal, parent, false);
        } else if (viewType == MACROS) {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_meal_macros, parent, false);
        }
        // Each new row is registered with the animator before it is wrapped in a holder.
        mAnimator.onCreateViewHolder(itemLayoutView);
        return new ViewHolder(itemLayoutView, context, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Binding tests the entry type again instead of reading the holder's view type. The two
        // agree because both come from the same entry while the list is unchanged.
        if (itemsData.get(position) instanceof DataDay) {
            DataDay dataDay = (DataDay) itemsData.get(position);
            Food food = dataDay.getFood();
            holder.textViewNameFood.setText(food.getName().toUpperCase());
            holder.textViewBrand.setText(food.getDesBrand());
            holder.textViewAmount.setText(numberDecimal(dataDay.getAmount()) + " " + food.getDesUnity());
            // Nutrient values are stored per food.getAmount() units and scaled to the logged
            // amount. For example, a food with 200 kcal per 100 units logged at 150 units gives
            // (200 / 100) * 150 = 300, which shows as Cal:300.
            holder.textViewCalories.setText("Cal:" + numberDecimal((food.getCaloriesMacros() / food.getAmount()) * dataDay.getAmount()));
            holder.textViewProtein.setText("P:" + numberDecimal((food.getProtein() / food.getAmount()) * dataDay.getAmount()));
            // The fat and fiber labels come from string resources, while Cal, P and C are fixed
            // text.
            holder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + numberDecimal((food.getFat() / food.getAmount()) * dataDay.getAmount()));
            holder.textViewCarbos.setText("C:" + numberDecimal((food.getCarbohydrates() / food.getAmount()) * dataDay.getAmount()));
            holder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + numberDecimal((food.getFiber() / food.getAmount()) * dataDay.getAmount()));
        } else if (itemsData.get(position) instanceof Meal) {
            final Meal meal = (Meal) itemsData.get(position);
            holder.textViewNameMeal.setText(meal.getDesMeal().toUpperCase());
            // Each bind sets a new listener, replacing the one left by the row's previous item, so
            // the menu reports the meal shown now.
            holder.imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdapterMeals.this.clickListener.onItemClickMenuHeader(v, meal);
                }
            });
        } else if (itemsData.get(position) instanceof String[]) {
            // The array must hold protein, carbs, fat, fiber and calories at indexes 0 to 4, then
            // the meal id at index 5. The values are shown exactly as given, without numberDecimal
            // formatting.
            final String[] macros = (String[]) itemsData.get(position);
            holder.textViewProtein.setText("P:" + macros[0]);
            holder.textViewCarbos.setText("C:" + macros[1]);
            holder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + macros[2]);
            holder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + macros[3]);
            holder.textViewCalories.setText("Cal:" + macros[4]);
            holder.linearLayoutAddFood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is parsed at tap time. Integer.valueOf throws NumberFormatException
                    // if index 5 is not an integer.
                    AdapterMeals.this.clickListener.onItemClickAddFoodMeal(v, Integer.valueOf(macros[5]));
                }
            });
        }
        // Runs for every row type after its fields have been filled.
        mAnimator.onBindViewHolder(holder.itemView, position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, DataDay dataDay);

        void onItemClickLong(View view, DataDay dataDay);

        void onItemClickMenuHeader(View view, Meal meal);

        void onItemClickAddFoodMeal(View view, int idMeal);
    }

    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Looks up only the views that its layout type contains, and the other fields stay null.
     * Binding therefore has to follow the same type, as onBindViewHolder does.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textViewNameFood,
                textViewAmount,
                textViewCalories,
                textViewProtein,
                textViewFat,
                textViewCarbos,
                textViewFiber,
                textViewBrand,
                textViewNameMeal,
                labelAddFood;
        public LinearLayout linearLayoutAddFood;

        private View imgMenu;


        public ViewHolder(View itemLayoutView, Context context, int viewType) {
            super(itemLayoutView);
            if (viewType == FOOD) {
                textViewNameFood = (TextView) itemLayoutView.findViewById(R.id.textViewNameFood);
                textViewAmount = (TextView) itemLayoutView.findViewById(R.id.textViewAmount);
                textViewCalories = (TextView) itemLayoutView.findViewById(R.id.textViewCalories);
                textViewProtein = (TextView) itemLayoutView.findViewById(R.id.textViewProtein);
                textViewFat = (TextView) itemLayoutView.findViewById(R.id.textViewFat);
                textViewCarbos = (TextView) itemLayoutView.findViewById(R.id.textViewCarbos);
                textViewFiber = (TextView) itemLayoutView.findViewById(R.id.textViewFiber);
                textViewBrand = (TextView) itemLayoutView.findViewById(R.id.textViewBrand);

                // applicationFM belongs to the enclosing adapter. This inner class can reach it
                // because it is not static.
                textViewNameFood.setTypeface(applicationFM.getOpenSansSemiBold());
                textViewBrand.setTypeface(applicationFM.getOpenSansRegular());
                textViewAmount.setTypeface(applicationFM.getOpenSansSemiBold());
                textViewCalories.setTypeface(applicationFM.getOpenSansRegular());
                textViewProtein.setTypeface(applicationFM.getOpenSansRegular());
                textViewFat.setTypeface(applicationFM.getOpenSansRegular());
                textViewCarbos.setTypeface(applicationFM.getOpenSansRegular());
                textViewFiber.setTypeface(applicationFM.getOpenSansRegular());

                // The position is read at event time, so it matches the current list. Returning
                // true consumes the long press, so the normal click does not run as well.
                itemLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        clickListener.onItemClickLong(v, (DataDay) itemsData.get(getPosition()));
                        return true;
                    }
                });

                // Only food rows react to a tap on the whole row, and onClick below handles it.
                itemLayoutView.setOnClickListener(this);
            } else if (viewType == MEAL) {
                // Meal headers get no row listener. Their menu listener is attached in
                // onBindViewHolder because it needs the bound Meal.
                textViewNameMeal = (TextView) itemLayoutView.findViewById(R.id.textViewNameMeal);
                textViewNameMeal.setTypeface(applicationFM.getOpenSansBold());
                imgMenu = itemLayoutView.findViewById(R.id.imgMenu);
            } else if (viewType == MACROS) {
                // The totals row reuses the food row's TextView fields and ids, so
                // onBindViewHolder can fill both row kinds through the same fields.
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
            }
        }

        @Override
        public void onClick(View v) {
            // getPosition gives the holder's position at tap time. The cast holds because only
            // food rows register this listener.
            clickListener.onItemClick(v, (DataDay) itemsData.get(getPosition()));
        }
    }

    /**
     * Formats to at most one decimal and forces a dot as the separator, so 2.5 formatted as 2,5 in
     * a comma locale ends up as 2.5.
     */
    public String numberDecimal(double number) {
        return format.format(number).replace(',', '.');
    }
}
