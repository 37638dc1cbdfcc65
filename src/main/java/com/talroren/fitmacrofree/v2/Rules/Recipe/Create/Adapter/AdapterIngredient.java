/*
 * Shows the ingredients of the recipe being built as a RecyclerView list, one row per ingredient
 * with its amount and its macros scaled to that amount. A null entry in the list stands for an
 * empty-state row, which has an add button instead of ingredient data. getItemViewType separates
 * the two row kinds, and onCreateViewHolder and the ViewHolder constructor pick the matching
 * layout and views. swap replaces the list contents and refreshes the list. Taps, long presses and
 * the add button are all passed to a single OnItemClickListener that the host screen supplies.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.Create.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.IngredientTemp;
import com.talroren.fitmacrofree.v2.Models.Food;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterIngredient extends RecyclerView.Adapter<AdapterIngredient.ViewHolder> {
    //region ATRIBUTES
    private List<IngredientTemp> itemsData;
    /**
     * Reassigned on every onCreateViewHolder call, so it only holds the most recently inflated
     * row.
     */
    public View itemLayoutView;
    private Context context;
    private DecimalFormat format;
    private ApplicationFM applicationFM;
    /**
     * Dereferenced in every click handler without a null check, so SetOnItemClickListener must be
     * called before the user can tap a row.
     */
    public OnItemClickListener clickListener;
    //endregion

    //region REC
    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the null placeholder that the constructor and swap insert when there are no
        // ingredients. Type 0 is a real ingredient row.
        if (itemsData.get(position) == null) {
            return 1;
        } else {
            return 0;
        }
    }

    // Return the size arrayList
    @Override
    public int getItemCount() {
        return itemsData.size();
    }


    //Swap Adapter
    public void swap(List<IngredientTemp> list) {
        // A null or empty list collapses to a single null entry, so the list is never truly empty:
        // getItemCount returns 1 and the empty-state row is shown.
        if (list != null && list.size() == 0 || list == null) {
            itemsData.clear();
            itemsData.add(null);
        }

        if (list != null && list.size() > 0) {
            // The copy is taken before clearing. If the caller passes itemsData itself, clearing
            // it first would empty the source, and addAll would then add nothing.
            List<IngredientTemp> copy = new ArrayList<IngredientTemp>(list);
            itemsData.clear();
            itemsData.addAll(copy);
        }
        notifyDataSetChanged();
    }
    //endregion

    //region CONSTRUCTOR
    public AdapterIngredient(List<IngredientTemp> itemsDataParamter, Context context) {
        this.context = context;
        this.itemsData = itemsDataParamter;
        // "#.#" keeps at most one fraction digit and drops a trailing zero, so 30.0 becomes "30"
        // and 12.34 becomes "12.3".
        this.format = new DecimalFormat("#.#");
        this.applicationFM = (ApplicationFM) context.getApplicationContext();

        // This adds null to the caller's own list, because itemsData is that same reference.
        if(itemsDataParamter.size()==0) {
            this.itemsData.add(null);
        }
    }
    //endregion

    //region REC_METHODS
    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. It is also passed to the ViewHolder so that the
        // ViewHolder looks up only the views this layout contains.
        if (viewType == 0) {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_food, parent, false);
        }else{
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_recipe_empty, parent, false);
        }
        return new ViewHolder(itemLayoutView, this.context,viewType);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Placeholder rows need no binding, because their text and button are set up in the
        // ViewHolder constructor.
        if(itemsData.get(position) !=null) {
            Food food = itemsData.get(position).getFood();

            holder.textViewNameFood.setText((food.getName()).toUpperCase());
            holder.textViewBrand.setText("" + food.getDesBrand());

            holder.textViewAmount.setText(numberDecimal(itemsData.get(position).getAmount()) + " " + food.getDesUnity());
            // Each macro is scaled from the food's reference amount to this ingredient's amount:
            // value / food amount * ingredient amount. For example, protein of 20 for a food
            // amount of 100 and an ingredient amount of 150 gives 20 / 100 * 150 = 30, shown as
            // "P:30".
            holder.textViewCalories.setText("Cal:"+ numberDecimal((food.getCaloriesMacros() / food.getAmount()) * (itemsData.get(position).getAmount())));
            holder.textViewProtein.setText("P:" + numberDecimal((food.getProtein() / food.getAmount()) * (itemsData.get(position).getAmount())));
            holder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper)+":" + numberDecimal((food.getFat() / food.getAmount()) * (itemsData.get(position).getAmount())));
            holder.textViewCarbos.setText("C:" + numberDecimal((food.getCarbohydrates() / food.getAmount()) * (itemsData.get(position).getAmount())));
            holder.textViewFiber.setText(context.getResources().getString(R.string.fiber)+":" + numberDecimal((food.getFiber() / food.getAmount()) * (itemsData.get(position).getAmount())));


            // The badge appears only when getQuantify exceeds 2. The cast truncates the value, so
            // 5.7 shows as "5 ".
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

    /**
     * Declared as a non-static inner class so that it can read applicationFM, itemsData and
     * clickListener from the enclosing adapter.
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
        public ImageView imageViewVerfiqued;
        public TextView textViewVerfiqued;

        public TextView textViewNote;
        public TextView textViewNote1;

        public Button button;

        public ViewHolder(View itemLayoutView,Context context,int type) {
            super(itemLayoutView);

            // A type 0 holder fills only the ingredient views, and a type 1 holder fills only the
            // note views and the button. The fields for the other type stay null.
            if(type==0) {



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

                // Returning true consumes the long press, so the plain click listener does not
                // also fire for the same gesture.
                itemLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // getPosition gives the row's position at the moment of the tap, so the
                        // item looked up matches the row even after swap has replaced the data.
                        clickListener.onItemLongClick(v, itemsData.get(getPosition()));
                        return true;
                    }
                });

                itemLayoutView.setOnClickListener(this);
            } else{

                textViewNote= (TextView) itemLayoutView.findViewById(R.id.textViewNote);

                textViewNote.setTypeface(applicationFM.getOpenSansRegular());

                textViewNote1= (TextView) itemLayoutView.findViewById(R.id.textViewNote2);

                textViewNote1.setTypeface(applicationFM.getOpenSansRegular());

                button= (Button) itemLayoutView.findViewById(R.id.button);
                button.setTypeface(applicationFM.getOpenSansRegular());
                // The placeholder's button forwards to onItemClickAdd without any item, because
                // the row has none.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onItemClickAdd(view);
                    }
                });

            }
        }

        @Override
        public void onClick(View v) {
            // As with the long press, the item is looked up by the row's position at tap time.
            clickListener.onItemClick(v, itemsData.get(getPosition()));
        }
    }
    //endregion

    //region INTERFACE
    public interface OnItemClickListener {
        void onItemClick(View view, IngredientTemp i);

        void onItemLongClick(View view, IngredientTemp i);

        void onItemClickAdd(View view);

    }

    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
    //endregion

    //region METHODS
    public String numberDecimal(double number) {
        // The comma is replaced so the result always uses a dot, even where the locale formats the
        // fraction with a comma; "12,3" becomes "12.3".
        return format.format(number).replace(',', '.');
    }
    //endregion

}
