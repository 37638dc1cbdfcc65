/*
 * Lists the ingredients of a recipe in a RecyclerView, where a null entry in the list stands for a
 * placeholder row with an add button rather than an ingredient. getItemViewType marks null entries
 * as type 1 and others as type 0, onCreateViewHolder inflates a matching layout, and ViewHolder
 * looks up only the views of that layout. Bound ingredient rows show the food's nutrients scaled
 * to the ingredient's amount. Taps, long presses and the add button are forwarded to
 * clickListener, which must be set through SetOnItemClickListener before rows are touched.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.Adapter;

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
import com.talroren.fitmacrofree.models.Ingredient;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Utils.CFormat;

import java.util.List;

public class AdapterIngredient extends RecyclerView.Adapter<AdapterIngredient.ViewHolder> {
		 
	/**
	 * Held by reference, so swap changes the caller's list too.
	 */
	private  List<Ingredient> itemsData;
    private  ApplicationFM applicationFM;
    private Context context;
    /**
     * Overwritten by every onCreateViewHolder call, so it refers only to the most recently
     * inflated row.
     */
    public View itemLayoutView;

    /**
     * Type 1 is the null placeholder and type 0 an ingredient, and onCreateViewHolder and
     * ViewHolder branch on these same two values.
     */
    @Override
    public int getItemViewType(int position){

        if(itemsData.get(position)==null)
            return 1;
        return 0;
    }

    @Override
    public int getItemCount() {
        return   itemsData.size();
    }

    /**
     * A null or empty argument empties the list, and otherwise its contents replace the current
     * items. Either way the whole list is redrawn.
     */
    public void swap(List<Ingredient> datas){

        if (datas==null || datas.size()==0)
            itemsData.clear();

        if (datas!=null && datas.size()>0) {
            itemsData.clear();
            itemsData.addAll(datas);
        }

        notifyDataSetChanged();

    }

    public AdapterIngredient(List<Ingredient> itemsData, Context context) {
        this.context=context;
        this.itemsData = itemsData;
        // The cast requires the application object to be ApplicationFM, whose fonts every
        // ViewHolder applies.
        applicationFM = (ApplicationFM) context.getApplicationContext();
    }

    @Override
    public AdapterIngredient.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

               if(viewType==0){
                   itemLayoutView = LayoutInflater.from(parent.getContext())
                           .inflate(R.layout.item_recicler_view_food, parent, false);
               }else{
                   itemLayoutView = LayoutInflater.from(parent.getContext())
                           .inflate(R.layout.item_recicler_view_recipe_empty, parent, false);
               }

                // viewType is passed on so the holder knows which set of views this layout
                // contains.
                ViewHolder viewHolder = new ViewHolder(itemLayoutView,context,viewType);

                return  viewHolder;

                }

                @Override
                public void onBindViewHolder(final ViewHolder holder, final int position) {

                    // Placeholder rows need no binding because their text and button are set up
                    // once in the ViewHolder constructor.
                    if (itemsData.get(position)==null){

                    } else {

                        Food food=itemsData.get(position).getFood();

                        holder.textViewNameFood.setText(food.getName().toUpperCase());
                        holder.textViewBrand.setText(food.getDesBrand()+"");

                        holder.textViewAmount.setText(CFormat.formatNumber(itemsData.get(position).getAmount())  + " " + food.getDesUnity() );
                        // Each nutrient is scaled from the food's reference amount to the
                        // ingredient's. A food with 200 calories per 100 units, used at 150 units,
                        // shows 200 / 100 * 150 = 300.
                        holder.textViewCalories.setText("Cal:"+ CFormat.formatNumber(food.getCaloriesMacros()/food.getAmount()*itemsData.get(position).getAmount()));
                        holder.textViewProtein.setText("P:" + CFormat.formatNumber(food.getProtein()/food.getAmount()*itemsData.get(position).getAmount()));
                        holder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper)+":" +CFormat.formatNumber(food.getFat()/food.getAmount()*itemsData.get(position).getAmount()) );
                        holder.textViewCarbos.setText("C:"+CFormat.formatNumber(food.getCarbohydrates()/food.getAmount()*itemsData.get(position).getAmount()));
                        holder.textViewFiber.setText(context.getResources().getString(R.string.fiber)+":" +CFormat.formatNumber(food.getFiber()/food.getAmount()*itemsData.get(position).getAmount()));

                        // Both branches set visibility because holders are recycled, and a row
                        // that once showed the badge would otherwise keep it. A quantify of 5.7
                        // shows as 5.
                        if (food.getQuantify()>2){
                            holder.imageViewVerfiqued.setVisibility(View.VISIBLE);
                            holder.textViewVerfiqued.setVisibility(View.VISIBLE);
                            holder.textViewVerfiqued.setText((int)food.getQuantify() + " ");
                        }else{
                            holder.imageViewVerfiqued.setVisibility(View.GONE);
                            holder.textViewVerfiqued.setVisibility(View.GONE);
                        }

                    }
                }

    /**
     * Fields from the other view type stay null. Ingredient holders have no note or button, and
     * placeholder holders have no nutrient views.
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

        public ViewHolder(View itemLayoutView, Context context, int t) {
           super(itemLayoutView);

           if(t==0){
               textViewNameFood = (TextView) itemLayoutView.findViewById(R.id.textViewNameFood);
               textViewAmount = (TextView) itemLayoutView.findViewById(R.id.textViewAmount);
               textViewCalories= (TextView) itemLayoutView.findViewById(R.id.textViewCalories);
               textViewProtein= (TextView) itemLayoutView.findViewById(R.id.textViewProtein);
               textViewFat= (TextView) itemLayoutView.findViewById(R.id.textViewFat);
               textViewCarbos= (TextView) itemLayoutView.findViewById(R.id.textViewCarbos);
               textViewFiber= (TextView) itemLayoutView.findViewById(R.id.textViewFiber);
               textViewBrand= (TextView) itemLayoutView.findViewById(R.id.textViewBrand);
               imageViewVerfiqued= (ImageView) itemLayoutView.findViewById(R.id.imageViewVerfiqued);
               textViewVerfiqued= (TextView) itemLayoutView.findViewById(R.id.textViewVerfiqued);

               textViewNameFood.setTypeface(applicationFM.getOpenSansSemiBold());
               textViewBrand.setTypeface(applicationFM.getOpenSansRegular());
               textViewAmount.setTypeface(applicationFM.getOpenSansSemiBold());
               textViewCalories.setTypeface(applicationFM.getOpenSansRegular());
               textViewProtein.setTypeface(applicationFM.getOpenSansRegular());
               textViewFat.setTypeface(applicationFM.getOpenSansRegular());
               textViewCarbos.setTypeface(applicationFM.getOpenSansRegular());
               textViewFiber.setTypeface(applicationFM.getOpenSansRegular());
               textViewVerfiqued.setTypeface(applicationFM.getOpenSansLight());

               // Returning false leaves the long press unhandled, so the view may also report a
               // normal click afterwards.
               itemLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
                   @Override
                   public boolean onLongClick(View v) {
                    // getPosition gives the holder's current position, so the listener gets the
                    // ingredient shown now, not the one present when the holder was created.
                    clickListener.onItemLongClick(v,itemsData.get(getPosition()));
                    return false;
                   }
               });

               itemLayoutView.setOnClickListener(this);

           }else{
               textViewNote = (TextView) itemLayoutView.findViewById(R.id.textViewNote);
               textViewNote.setTypeface(applicationFM.getOpenSansRegular());
               textViewNote1 = (TextView) itemLayoutView.findViewById(R.id.textViewNote2);
               textViewNote1.setTypeface(applicationFM.getOpenSansRegular());
               button= (Button)itemLayoutView.findViewById(R.id.button);
               button.setTypeface(applicationFM.getOpenSansRegular());
               // The add button reports only the view, since the placeholder has no ingredient.
               button.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       clickListener.onItemClickAdd(v);
                   }
               });
           }
      }

        @Override
        public void onClick(View v) {
             clickListener.onItemClick(v,itemsData.get(getPosition()));
        }

    }


    /**
     * Callbacks for the host: a tap or long press on an ingredient row, and the add button on the
     * placeholder row.
     */
    public interface OnItemClickListener
    {
        void onItemClick(View v,Ingredient ingredient);
        void onItemLongClick(View v,Ingredient ingredient);
        void onItemClickAdd(View v);
    }

    public OnItemClickListener clickListener;

    public void SetOnItemClickListener(final OnItemClickListener itemClickListener)
    {
        this.clickListener = itemClickListener;
    }

}
