/*
 * RecyclerView adapter that shows Food objects as rows with name, brand, amount, calories and
 * macronutrients in the app's fonts. It keeps the very list it was given, and swap clears and
 * refills that list, so the caller's list object is changed too. A click on a row reports the Food
 * at that position through a listener that must be set before any row is clicked.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.FindIngredient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.v2.Models.Food;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterFood extends RecyclerView.Adapter<AdapterFood.ViewHolder> {
    /**
     * The same list object passed to the constructor; swap changes its contents and never replaces
     * the reference.
     */
    private List<Food> itemsData;
    private Context context;
    /**
     * Holds only the row most recently inflated in onCreateViewHolder.
     */
    public View itemLayoutView;
    /**
     * Keeps at most one decimal and drops a zero fraction, so 12.34 prints as 12.3 and 4.0 as 4.
     */
    private DecimalFormat format;
    /**
     * Null until SetOnItemClickListener is called, and a row click dereferences it.
     */
    public OnItemClickListener clickListener;
    /**
     * The application context must be an ApplicationFM or the cast in the constructor throws; the
     * row holders read their fonts from it.
     */
    private ApplicationFM applicationFM;

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    @Override
    public int getItemViewType(int position) {

        // There is one row type, so the viewType handed to each ViewHolder is always 0.
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view , Food item);
    }

    public AdapterFood(List<Food> itemsData, Context context) {
        this.context = context;
        this.itemsData = itemsData;
        format = new DecimalFormat("#.#");
        applicationFM = (ApplicationFM) context.getApplicationContext();
    }

    public void swap(List<Food> list){
        // A null or empty list is ignored and the current rows stay, so swap can never empty the
        // adapter; inside, the list is known non-empty, so the old rows are always cleared first.
        if(list != null && list.size() != 0 ){
            if(list != null && list.size() > 0){
                itemsData.clear();
            }
            // Passing the adapter's own list would clear it in the line above and then add nothing
            // back, leaving it empty.
            itemsData.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, since the RecyclerView attaches the row
        // itself.
        itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recicler_view_food, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView, context, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null name would throw here; the upper-casing uses the default locale.
        holder.textViewNameFood.setText(itemsData.get(position).getName().toUpperCase());
        // String concatenation turns the brand into text, so a null brand would show as the word
        // null.
        holder.textViewBrand.setText(""+itemsData.get(position).getDesBrand());
        // The amount goes through numberDecimal, so an amount of 2.5 shows as 2.5, then a space
        // and the unit description.
        holder.textViewAmount.setText(numberDecimal(itemsData.get(position).getAmount()) + " " + itemsData.get(position).getDesUnity());
        // The calorie, protein and carbohydrate labels are fixed text, while the fat and fiber
        // labels come from string resources.
        holder.textViewCalories.setText("Cal:" + numberDecimal(itemsData.get(position).getCalories()));
        holder.textViewProtein.setText("P:"+ numberDecimal(itemsData.get(position).getProtein()));
        holder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper)+":" + numberDecimal(itemsData.get(position).getFat()));
        holder.textViewCarbos.setText("C:" + numberDecimal(itemsData.get(position).getCarbohydrates()));
        holder.textViewFiber.setText(context.getResources().getString(R.string.fiber)+":" + numberDecimal(itemsData.get(position).getFiber()));

        // Values above 2 show the badge with the whole part only, so 3.7 shows as 3; otherwise
        // both views are hidden, and this else is needed because recycled rows may still show a
        // badge from an earlier item.
        if(itemsData.get(position).getQuantify()>2){
            holder.imageViewVerfiqued.setVisibility(View.VISIBLE);
            holder.textViewVerfiqued.setVisibility(View.VISIBLE);
            holder.textViewVerfiqued.setText((int)itemsData.get(position).getQuantify() + " ");
        }else{
            holder.imageViewVerfiqued.setVisibility(View.GONE);
            holder.textViewVerfiqued.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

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
         * Fonts come from the enclosing adapter's applicationFM, so this inner class can only be
         * created through an adapter instance.
         */
        public ViewHolder(View itemLayoutView, final Context context, int viewType) {
            super(itemLayoutView);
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



            // The whole row is clickable and is handled by onClick below.
            itemLayoutView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // The Food is looked up by the holder's position at click time, so after a swap the
            // reported item follows the new list.
            clickListener.onItemClick(view, itemsData.get(getPosition()));

        }
    }

    /**
     * Replaces any earlier listener; rows look it up when clicked, so rows already created use the
     * new one too.
     */
    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;

    }

    /**
     * Formats with one decimal at most, then changes any comma to a dot so locales that use a
     * comma still show a dot, e.g. 3.14 formats as 3,1 there and is returned as 3.1.
     */
    public String numberDecimal(double n){
        String cad = format.format(n);
        cad=cad.replace(',' ,'.');
        return cad;
    }
}
