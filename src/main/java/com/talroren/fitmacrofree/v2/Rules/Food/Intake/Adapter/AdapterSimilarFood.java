/*
 * Shows a list of foods similar to a chosen one as RecyclerView rows with name, brand, amount and
 * nutrient values, and reports a tapped row's Food to an OnItemClickListener. The premium flag is
 * read once from PrefManager in the constructor, and onBindViewHolder uses it to hide the amount
 * and nutrient fields for users who are neither basic nor pro. The adapter keeps the caller's list
 * by reference, and swap refills that same list before asking for a full redraw. The inner
 * ViewHolder reads the adapter's list, listener and application fonts, so the listener must be set
 * before a row is tapped.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.Intake.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.welcome.PrefManager;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterSimilarFood extends RecyclerView.Adapter<AdapterSimilarFood.ViewHolder> {
    public interface OnItemClickListener {
        public void onItemClick(View view, Food item);
    }

    private Context context;
    private List<Food> itemsData;
    /**
     * Set through SetOnItemClickListener; ViewHolder.onClick calls it without a null check.
     */
    public OnItemClickListener clickListener;
    private DecimalFormat format;
    /**
     * Holds only the most recently inflated row layout.
     */
    public View itemLayoutView;
    private ApplicationFM applicationFM;

    /**
     * Fixed at construction, so a change of plan shows only in a newly created adapter.
     */
    public boolean isPremium = false;

    /**
     * A null or empty argument leaves the current rows unchanged; otherwise the held list is
     * cleared and refilled with the new items, which mutates the list given to the constructor.
     */
    public void swap(List<Food> itemsData) {
        if (itemsData != null && itemsData.size() != 0) {
            if (itemsData != null && itemsData.size() > 0) this.itemsData.clear();
            this.itemsData.addAll(itemsData);
            AdapterSimilarFood.this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    public AdapterSimilarFood(List<Food> itemsData, Context context) {
        PrefManager prefManager= new PrefManager(context);

        // True when the preferences mark the user as basic or pro.
        isPremium = prefManager.isBasic() || prefManager.isPro();
        this.context = context;
        // The caller's list is kept by reference, not copied.
        this.itemsData = itemsData;
        format = new DecimalFormat("#.#");
        // Fonts for the rows come from the application object, so the context's application must
        // be an ApplicationFM.
        applicationFM = (ApplicationFM) context.getApplicationContext();
    }

    @Override
    public AdapterSimilarFood.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recicler_view_food, parent, false);
        return new AdapterSimilarFood.ViewHolder(itemLayoutView, context, viewType);
    }

    @Override
    public void onBindViewHolder(AdapterSimilarFood.ViewHolder holder, int position) {
        holder.textViewNameFood.setText(itemsData.get(position).getName().toUpperCase());
        holder.textViewBrand.setText("" + itemsData.get(position).getDesBrand());
        holder.textViewAmount.setText(numberDecimal(itemsData.get(position).getAmount()) + " " + itemsData.get(position).getDesUnity());
        holder.textViewCalories.setText("Cal:" + numberDecimal(itemsData.get(position).getCalories()));
        holder.textViewProtein.setText("P:" + numberDecimal(itemsData.get(position).getProtein()));
        holder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + numberDecimal(itemsData.get(position).getFat()));
        holder.textViewCarbos.setText("C:" + numberDecimal(itemsData.get(position).getCarbohydrates()));
        holder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + numberDecimal(itemsData.get(position).getFiber()));


        // Non-premium users see only the name and brand of each row.
        if(!isPremium){
            holder.textViewAmount.setVisibility(View.GONE);
            holder.textViewCalories.setVisibility(View.GONE);
            holder.textViewProtein.setVisibility(View.GONE);
            holder.textViewFat.setVisibility(View.GONE);
            holder.textViewCarbos.setVisibility(View.GONE);
            holder.textViewFiber.setVisibility(View.GONE);
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // There is one row type, so every row uses the same food layout.
        return 0;
    }

    /**
     * The "#.#" pattern keeps at most one decimal digit and drops a trailing zero, so 12.34 gives
     * "12.3" and 5.0 gives "5"; replacing a comma with a dot keeps the output the same where the
     * locale uses a comma separator, so "12,3" becomes "12.3".
     */
    public String numberDecimal(double number) {
        String result = format.format(number);
        return result.replace(',', '.');
    }

    /**
     * It is an inner class so it can read the adapter's applicationFM, itemsData and
     * clickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textViewNameFood;
        public TextView textViewAmount;
        public TextView textViewCalories;
        public TextView textViewProtein;
        public TextView textViewFat;
        public TextView textViewCarbos;
        public TextView textViewFiber;
        public TextView textViewBrand;

        public ViewHolder(View itemLayoutView, Context context, int viewType) {
            super(itemLayoutView);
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

            itemLayoutView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Reports the Food at the holder's position together with the tapped view.
            clickListener.onItemClick(v, itemsData.get(getPosition()));

        }
    }

}
