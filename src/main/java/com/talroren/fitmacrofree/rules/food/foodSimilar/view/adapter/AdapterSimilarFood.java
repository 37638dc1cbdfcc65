/*
 * Shows a list of Food items as recycler rows with name, brand, amount with unit, and nutrient
 * values rounded to one decimal. Each tap passes the tapped Food to the listener set through
 * SetOnItemClickListener. The adapter keeps the list passed to its constructor, and swap replaces
 * that list's contents in place. Row fonts come from the application object, so the given
 * context's application must be an ApplicationFM.
 */
package com.talroren.fitmacrofree.rules.food.foodSimilar.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.v2.Models.Food;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterSimilarFood extends RecyclerView.Adapter<AdapterSimilarFood.ViewHolder>     {
    private ApplicationFM applicationFM;
    /**
     * This is the caller's own list object, so swap also changes the list the caller holds.
     */
    private List<Food> itemsData;
    private Context context;

    /**
     * At most one fractional digit is kept, so 12.34 shows as "12.3" and 5.0 as "5".
     */
    private DecimalFormat format;
    public static interface OnItemClickListener {
        void  onItemClick(View view, Food food);
    }
    /**
     * Must be set before any row is tapped, because onClick calls it without checking for null.
     */
    public AdapterSimilarFood.OnItemClickListener clickListener;

    /**
     * Holds only the most recently inflated row, since it is overwritten on every
     * onCreateViewHolder call.
     */
    public View itemLayoutView;

    @Override
    public int getItemCount() {
        return itemsData.size();
    }
    @Override
    public int getItemViewType(int position) {
        // There is only one row layout, so the type is always 0. ViewHolder receives it but does
        // not use it.
        return 0;
    }

    //SWAP METHOD
    public void swap(List<Food> items){
        // A null or empty list leaves the current rows unchanged, so swap can never empty the
        // adapter. Otherwise the old items are cleared, the new ones are appended and every row is
        // redrawn.
        if(items!=null && items.size()!=0){
            if (items != null && items.size() > 0) {
                itemsData.clear();
            }
            itemsData.addAll(items);
            notifyDataSetChanged();
        }
    }

    public AdapterSimilarFood(List<Food> items, Context context) {
        this.context = context;
        this.itemsData = items;
        format = new DecimalFormat("#.#");
        // The typefaces read in ViewHolder come from here, so this cast must succeed before any
        // row is created.
        applicationFM= (ApplicationFM)context.getApplicationContext();
    }
    @Override
    public AdapterSimilarFood.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // The parent supplies the layout params, but the row is not attached here because
        // RecyclerView attaches it itself.
        itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recicler_view_food, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView,context,viewType);
        return viewHolder;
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

        public ViewHolder(View view, Context context, int v) {
            super(view);
            textViewNameFood=(TextView)view.findViewById(R.id.textViewNameFood);
            textViewAmount=(TextView)view.findViewById(R.id.textViewAmount);
            textViewCalories=(TextView)view.findViewById(R.id.textViewCalories);
            textViewProtein=(TextView)view.findViewById(R.id.textViewProtein);
            textViewFat=(TextView)view.findViewById(R.id.textViewFat);
            textViewCarbos=(TextView)view.findViewById(R.id.textViewCarbos);
            textViewFiber=(TextView)view.findViewById(R.id.textViewFiber);
            textViewBrand=(TextView)view.findViewById(R.id.textViewBrand);

            textViewNameFood.setTypeface(applicationFM.getOpenSansSemiBold());
            textViewBrand.setTypeface(applicationFM.getOpenSansRegular());
            textViewAmount.setTypeface(applicationFM.getOpenSansSemiBold());
            textViewCalories.setTypeface(applicationFM.getOpenSansRegular());
            textViewProtein.setTypeface(applicationFM.getOpenSansRegular());
            textViewFat.setTypeface(applicationFM.getOpenSansRegular());
            textViewCarbos.setTypeface(applicationFM.getOpenSansRegular());
            textViewFiber.setTypeface(applicationFM.getOpenSansRegular());

            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // The item is looked up at tap time, so after a swap the listener receives the new
            // Food at that position.
            clickListener.onItemClick(view, itemsData.get(getPosition()));
        }
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.textViewNameFood.setText(itemsData.get(position).getName().toUpperCase());
        // Concatenating with an empty string turns a null brand into the text "null" instead of
        // throwing.
        viewHolder.textViewBrand.setText(""+itemsData.get(position).getDesBrand());
        // An amount of 150.0 with unit u shows as "150 u".
        viewHolder.textViewAmount.setText(numberDecimal(itemsData.get(position).getAmount())+" "+ itemsData.get(position).getDesUnity());
        viewHolder.textViewCalories.setText("Cal:"+numberDecimal(itemsData.get(position).getCalories()));
        viewHolder.textViewProtein.setText("P:"+numberDecimal(itemsData.get(position).getProtein()));
        // The fat and fiber labels come from string resources, while calories, protein and carbs
        // use fixed letters.
        viewHolder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper)+":"+numberDecimal(itemsData.get(position).getFat()));
        viewHolder.textViewCarbos.setText("C:"+numberDecimal(itemsData.get(position).getCarbohydrates()));
        viewHolder.textViewFiber.setText(context.getResources().getString(R.string.fiber)+":"+numberDecimal(itemsData.get(position).getFiber()));
    }
    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public String numberDecimal(double number){
        // DecimalFormat uses the default locale's separator, so a result such as "2,5" is
        // rewritten as "2.5".
        return format.format(number).replace(',', '.');
    }
}
