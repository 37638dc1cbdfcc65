/*
 * Feeds a RecyclerView with Food rows, using a null entry in the backing list to mark an empty
 * result, which is drawn with a separate note layout. getItemViewType turns each entry into a
 * layout kind, onCreateViewHolder inflates that layout, and the ViewHolder looks up only that
 * layout's views. onBindViewHolder then fills food rows with formatted nutrient text. swap refills
 * the list in place, and taps on food rows reach the listener set through SetOnItemClickListener
 * together with their Food.
 */
package com.talroren.fitmacrofree.rules.food.foodListDownload;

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
     * Backing list, the same object the constructor received; the constructor and swap change it
     * in place, and a single null entry stands for an empty result.
     */
    private List<Food> itemsData;
    /**
     * Supplies the fonts read by the ViewHolder constructor, so the adapter constructor sets it
     * before any holder can exist.
     */
    private ApplicationFM applicationFM;

    public View itemLayoutView;
    /**
     * Read on every food-row click, so it must be set through SetOnItemClickListener before the
     * first tap.
     */
    public OnItemClickListener clickListener;


    private Context context;
    private DecimalFormat format;

    /**
     * Returns 1 for the null placeholder and 0 for a food; onCreateViewHolder and the ViewHolder
     * constructor branch on these same two values.
     */
    @Override
    public int getItemViewType(int position) {

        if(itemsData.get(position) == null){
            return 1;
        }else{
            return 0;
        }
    }

    // Return the size arrayList
    @Override
    public int getItemCount() {
        return itemsData.size();
    }


    /**
     * Replaces the contents in place and redraws all rows. Null or empty input leaves exactly
     * [null]; a non-empty input, e.g. three foods, clears the list so that it then holds just
     * those three.
     */
    public void swap(List<Food> swap){

        // An empty result is shown as a single null placeholder item
        if (swap == null || swap.size() == 0){
            itemsData.clear();
            itemsData.add(null);
        }

        if (swap != null && swap.size() > 0){
            itemsData.clear();
        }

        if (swap != null) {
            itemsData.addAll(swap);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Food food);
    }

    /**
     * Only the views of its own type are looked up: food rows leave textViewNote null, and
     * placeholder rows leave every food field null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textViewNameFood, textViewAmount, textViewCalories, textViewProtein, textViewFat, textViewCarbos, textViewFiber, textViewBrand, textViewVerfiqued, textViewNote;
        public ImageView imageViewVerfiqued;

        public ViewHolder(View itemView, Context context, int getItemViewType) {
            super(itemView);

            if (getItemViewType == 0) {
                textViewNameFood = (TextView) itemView.findViewById(R.id.textViewNameFood);
                textViewAmount = (TextView) itemView.findViewById(R.id.textViewAmount);
                textViewCalories = (TextView) itemView.findViewById(R.id.textViewCalories);
                textViewProtein = (TextView) itemView.findViewById(R.id.textViewProtein);
                textViewFat = (TextView) itemView.findViewById(R.id.textViewFat);
                textViewCarbos = (TextView) itemView.findViewById(R.id.textViewCarbos);
                textViewFiber = (TextView) itemView.findViewById(R.id.textViewFiber);
                textViewBrand = (TextView) itemView.findViewById(R.id.textViewBrand);
                imageViewVerfiqued = (ImageView) itemView.findViewById(R.id.imageViewVerfiqued);
                textViewVerfiqued = (TextView) itemView.findViewById(R.id.textViewVerfiqued);

                textViewNameFood.setTypeface(applicationFM.getOpenSansSemiBold());
                textViewBrand.setTypeface(applicationFM.getOpenSansRegular());

                textViewAmount.setTypeface(applicationFM.getOpenSansSemiBold());

                textViewCalories.setTypeface(applicationFM.getOpenSansRegular());
                textViewProtein.setTypeface(applicationFM.getOpenSansRegular());
                textViewFat.setTypeface(applicationFM.getOpenSansRegular());
                textViewCarbos.setTypeface(applicationFM.getOpenSansRegular());
                textViewFiber.setTypeface(applicationFM.getOpenSansRegular());

                textViewVerfiqued.setTypeface(applicationFM.getOpenSansLight());

                // Only food rows get a click handler, so the placeholder ignores taps.
                itemView.setOnClickListener(this);
            }else{
                textViewNote = (TextView) itemView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());
            }
        }


        // Handles the event when the user clicks
        @Override
        public void onClick(View v) {
            // The Food is looked up at click time by the holder's current position, so it matches
            // what the row shows now.
            AdapterFood.this.clickListener.onItemClick(v, itemsData.get(getPosition()));
        }
    }


    // Costructor of the input data
    public AdapterFood(List<Food> itemsData, Context context) {

        this.context = context;
        this.itemsData = itemsData;
        format = new DecimalFormat("#.#");

        applicationFM = (ApplicationFM) context.getApplicationContext();

        // An empty start gets the placeholder at once, so the first draw shows the note layout;
        // this also adds null to the caller's list object.
        if (itemsData.size() == 0){
            this.itemsData.add(null);
        }
    }

    // This method will create new views when the layout manager is requested (called)
    @Override
    public AdapterFood.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0){
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_food, parent, false);
        }else{
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_food_download_empty, parent, false);
        }
        // It returns a new viewHolder that will hold the view item
        AdapterFood.ViewHolder viewHolder = new AdapterFood.ViewHolder(itemLayoutView, context, viewType);
        return viewHolder;
    }

    // This method will update the content of a viewHolder when the layout manager sees it
    // This method will take a data for a given location and update the content to match the data

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // Placeholder rows keep their inflated text, since their holder has no food views to fill.
        if (itemsData.get(position) != null) {

            viewHolder.textViewNameFood.setText(itemsData.get(position).getName().toUpperCase());
            viewHolder.textViewBrand.setText("" + itemsData.get(position).getDesBrand());
            viewHolder.textViewAmount.setText(numberDecimal(itemsData.get(position).getAmount()) + " " + itemsData.get(position).getDesUnity());
            viewHolder.textViewCalories.setText("Cal:" + numberDecimal(itemsData.get(position).getCalories()));
            viewHolder.textViewProtein.setText("P:" + numberDecimal(itemsData.get(position).getProtein()));
            viewHolder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + numberDecimal(itemsData.get(position).getFat()));
            viewHolder.textViewCarbos.setText("C:" + numberDecimal(itemsData.get(position).getCarbohydrates()));
            viewHolder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + numberDecimal(itemsData.get(position).getFiber()));

            // The badge appears only for a quantify value above 2 and shows that value cut to an
            // int, e.g. 3.8 shows "3 ". Both branches set visibility because a recycled holder
            // keeps the state of the last row it showed.
            if (itemsData.get(position).getQuantify() > 2) {
                viewHolder.imageViewVerfiqued.setVisibility(View.VISIBLE);
                viewHolder.textViewVerfiqued.setVisibility(View.VISIBLE);
                viewHolder.textViewVerfiqued.setText((int) itemsData.get(position).getQuantify() + " ");
            } else {
                viewHolder.imageViewVerfiqued.setVisibility(View.GONE);
                viewHolder.textViewVerfiqued.setVisibility(View.GONE);
            }
        }
    }

    // A method to permit the listening of clicks on the elements of the list
    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * DecimalFormat follows the default locale and may use a comma, so commas are replaced with
     * dots. E.g. 12.34 gives "12.3", 7.0 gives "7", and "4,5" from a comma locale becomes "4.5".
     */
    public String numberDecimal(double value) {
        String number = format.format(value);
        number = number.replace(',', '.');
        return number;

    }


}
