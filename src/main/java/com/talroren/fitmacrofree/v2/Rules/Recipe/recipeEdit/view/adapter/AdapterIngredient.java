/*
 * Feeds a RecyclerView with a recipe's ingredients, drawing each IngredientTemp as a row with its
 * food name, brand, amount and nutrients scaled to that amount. A null element in the list stands
 * for "no ingredients": getItemViewType maps it to type 1, onCreateViewHolder inflates the empty
 * layout for it, and onBindViewHolder leaves it alone. The constructor and swap keep the list
 * non-empty by inserting that single null when there is nothing to show. The adapter works on the
 * caller's list itself, so these inserts and clears also change the caller's list. Taps and long
 * taps on real rows go to the listener given to SetOnItemClickListener.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.IngredientTemp;
import com.talroren.fitmacrofree.v2.Models.Food;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterIngredient extends
        RecyclerView.Adapter<AdapterIngredient.ViewHolder> {

    /**
     * Overwritten by every onCreateViewHolder call, so after several rows are created it holds
     * only the most recently inflated view, not any particular row.
     */
    public View itemLayoutView;
    /**
     * The same list object the caller passed in, not a copy; a null element is the empty-state
     * placeholder, never an ingredient.
     */
    private List<IngredientTemp> itemsData;
    private Context context;
    private DecimalFormat format;
    private ApplicationFM applicationFM;

    @Override
    public int getItemViewType(int i) {
        // Type 1 is the empty placeholder and type 0 a real ingredient; onCreateViewHolder and the
        // ViewHolder constructor branch on these same two values.
        if (itemsData.get(i) == null) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    public void swap(List<IngredientTemp> copy) {
        // Null or empty input becomes a one-element list holding null, so the empty layout is
        // shown instead of a blank list.
        if (copy == null || copy.size() == 0) {
            itemsData.clear();
            itemsData.add(null);
        } else {
            if (copy != null && copy.size() > 0) {
                itemsData.clear();
                itemsData.addAll(copy);
            }
        }
        // A full refresh is used because any row may have changed, including its type between
        // placeholder and ingredient.
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        void onItemClick(View itemView, IngredientTemp ingredientTemp);

        void onItemLongClick(View itemView, IngredientTemp ingredientTemp);
    }

    public AdapterIngredient(List<IngredientTemp> itemsData, Context context) {
        this.context = context;
        this.itemsData = itemsData;
        // Pattern "#.#" keeps at most one decimal digit and drops a zero fraction, so 12.0 prints
        // as "12" and 3.25 as one decimal.
        format = new DecimalFormat("#.#");
        // The cast requires the app's Application object to be ApplicationFM; the ViewHolder takes
        // all its fonts from it.
        applicationFM = (ApplicationFM) context.getApplicationContext();
        // Writes the null placeholder into the caller's list when it arrives empty.
        if (itemsData.size() == 0) {
            this.itemsData.add(null);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            itemLayoutView = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.item_recicler_view_food, viewGroup, false);
        } else {
            itemLayoutView = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.item_recicler_view_food_empty, viewGroup, false);
        }


        ViewHolder viewHolder = new ViewHolder(itemLayoutView, context, viewType);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Placeholder rows have none of these views, so nothing is bound for them.
        if (itemsData.get(i) != null) {
            Food food = itemsData.get(i).getFood();
            viewHolder.textViewNameFood.setText(food.getName().toUpperCase());
            viewHolder.textViewBrand.setText("" + food.getDesBrand());
            viewHolder.textViewAmount.setText(numberDecimal(itemsData.get(i).getAmount()) + " " + food.getDesUnity());
            // Each nutrient is the food's value per unit of its reference amount times the
            // ingredient amount; for 200 calories per 100 and an amount of 150 that is 200 / 100 *
            // 150 = 300, shown as "Cal:300".
            viewHolder.textViewCalories.setText("Cal:" + numberDecimal((food.getCaloriesMacros() / food.getAmount()) * itemsData.get(i).getAmount()));
            viewHolder.textViewProtein.setText("P:" + numberDecimal((food.getProtein() / food.getAmount()) * itemsData.get(i).getAmount()));
            viewHolder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + numberDecimal((food.getFat() / food.getAmount()) * itemsData.get(i).getAmount()));
            viewHolder.textViewCarbos.setText("C:" + numberDecimal((food.getCarbohydrates() / food.getAmount()) * itemsData.get(i).getAmount()));
            viewHolder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + numberDecimal((food.getFiber() / food.getAmount()) * itemsData.get(i).getAmount()));
            // The badge and its count show only when getQuantify is above 2, with the count cut to
            // an int; otherwise both are hidden, which also clears them on recycled rows.
            if (food.getQuantify() > 2) {
                viewHolder.imageViewVerfiqued.setVisibility(View.VISIBLE);
                viewHolder.textViewVerfiqued.setVisibility(View.VISIBLE);
                viewHolder.textViewVerfiqued.setText((int) food.getQuantify() + " ");
            } else {
                viewHolder.imageViewVerfiqued.setVisibility(View.GONE);
                viewHolder.textViewVerfiqued.setVisibility(View.GONE);
            }
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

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
        public TextView textViewNote;
        public TextView textViewNote1;

        /**
         * view is the view type: type 0 looks up and styles the ingredient fields, type 1 only the
         * two note views, so the other set stays null.
         */
        public ViewHolder(View itemLayoutView, Context context, int view) {
            super(itemLayoutView);
            if (view == 0) {
                textViewNameFood = (TextView) itemLayoutView.findViewById(R.id.textViewNameFood);
                textViewAmount = (TextView) itemLayoutView.findViewById(R.id.textViewAmount);
                textViewCalories = (TextView) itemLayoutView.findViewById(R.id.textViewCalories);
                textViewProtein = (TextView) itemLayoutView.findViewById(R.id.textViewProtein);
                textViewFat = (TextView) itemLayoutView.findViewById(R.id.textViewFat);
                textViewCarbos = (TextView) itemLayoutView.findViewById(R.id.textViewCarbos);
                textViewFiber = (TextView) itemLayoutView.findViewById(R.id.textViewFiber);
                textViewBrand = (TextView) itemLayoutView.findViewById(R.id.textViewBrand);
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

                itemLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning true consumes the long press so no click fires after it.
                        // clickListener must be set before the first long press, and getPosition
                        // selects the row's item in the shared list.
                        clickListener.onItemLongClick(view, itemsData.get(getPosition()));
                        return true;
                    }
                });

                // Only real rows get click handlers; taps on the placeholder row do nothing.
                itemLayoutView.setOnClickListener(this);
            } else {
                textViewNote = (TextView) itemLayoutView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());
                textViewNote1 = (TextView) itemLayoutView.findViewById(R.id.textViewNote2);
                textViewNote1.setTypeface(applicationFM.getOpenSansRegular());
            }
        }


        @Override
        public void onClick(View view) {
            clickListener.onItemClick(view, itemsData.get(getPosition()));
        }
    }


    /**
     * Read at tap time, so it can be set or replaced after the rows exist, but it must be set
     * before any tap.
     */
    public OnItemClickListener clickListener;

    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public String numberDecimal(double number) {
        // DecimalFormat uses the default locale's separator; swapping a comma for a dot makes
        // "2,5" print as "2.5" in every locale.
        String value = format.format(number).replace(',', '.');
        return value;
    }

}
