/*
 * Fragment that lists a diet's meals as one mixed list, with the row layout picked by each
 * element's runtime type. A Meal is a header, a DataDay is a food entry with macros scaled to its
 * amount, a String[] holds macro totals, and a String is an empty-state note. Like the feedback
 * fragment, it takes the shared presenter from the ShowDietView activity and registers as its view
 * while started. It then loads the data for requestDiet and gets the list back through showData.
 */
package com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.ShowDiet;
import com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.ShowDietView;
import com.talroren.fitmacrofree.v2.Utils.CFormat;
import com.talroren.fitmacrofree.v2.Utils.UI.RecyclerViewAnimator;

import java.util.ArrayList;
import java.util.List;

public class ShowDietMealView  extends Fragment implements ShowDiet.FragmentView{

    private ShowDiet.Presenter presenter;

    private RecyclerView recyclerView;
    private ShowDietView dietView;

    private AdapterMeals adapterMeals;
    private ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Becomes true the first time the no-internet dialog is shown and is never reset, so this
     * fragment shows it once at most.
     */
    private Boolean showNotHaveInternet = false;

    public ShowDietMealView(){
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View structLayout = inflater.inflate(R.layout.view_show_diet_meal, container, false);;

        // The cast requires the host activity to be a ShowDietView.
        this.dietView = (ShowDietView) getActivity();

        presenter = dietView.presenter;
        // The presenter is shared through the activity, so it is pointed at this fragment before
        // getData below triggers its callbacks.
        presenter.setFragmentView(this);

        recyclerView = (RecyclerView) structLayout.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // A new view needs a new adapter bound to its own RecyclerView.
        this.adapterMeals = null;

        shimmerFrameLayout = (ShimmerFrameLayout) structLayout.findViewById(R.id.shimmer_view_container);

        // Starts loading the meals for the activity's diet; the rows arrive later through
        // showData.
        presenter.getData(dietView.requestDiet);

        return structLayout;

    }

    @Override
    public void onStart() {
        super.onStart();

        // presenter is still null if onCreateView has not run yet, for example when the fragment
        // has no view.
        if(presenter!=null)
            presenter.setFragmentView(this);

    }

    @Override
    public void onStop() {
        super.onStop();

        if(shimmerFrameLayout!=null  )
            shimmerFrameLayout.stopShimmerAnimation();

        // Unregisters so the presenter does not call back into a stopped fragment; onStart
        // registers again. There is no null check here, so onCreateView must have run.
        presenter.setFragmentView(null);

    }

    @Override
    public void showData(List<Object> data) {

        // The first call after onCreateView builds the adapter, because onCreateView resets it to
        // null; later calls replace its rows through swap.
        if(this.adapterMeals== null) {
            this.adapterMeals = new AdapterMeals(data, dietView, recyclerView);
            this.recyclerView.setAdapter(this.adapterMeals);

        }else{

            this.adapterMeals.swap(data);

        }

    }

    @Override
    public void showWait() {

        if(shimmerFrameLayout!=null) {
            shimmerFrameLayout.startShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void hideWait() {
        // Has no null check, so it relies on onCreateView having set shimmerFrameLayout.
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {

        Toast.makeText(this.getContext(), "ERRROR = " +error , Toast.LENGTH_LONG).show();

    }

    @Override
    public void showErrorNetwork() {

        // The flag keeps repeated network failures from opening more than one dialog.
        if(!showNotHaveInternet){


            showNotHaveInternet = true;
            DialogFM.Internet.showHaventInternet(getContext(), new DialogFM.Internet.OnDialogClickListener() {
                @Override
                public void onDialogClose() {

                    // Closing the dialog finishes the host activity.
                    getActivity().finish();

                }
            });

        }

    }

    /**
     * Adapter over a mixed list whose element classes choose the row layouts; each view type has
     * its own layout and its own ViewHolder fields.
     */
    public static class AdapterMeals extends RecyclerView.Adapter<ShowDietMealView.AdapterMeals.ViewHolder> {

        private List<Object> itemsData;
        public View itemLayoutView;
        private ShowDietView activity;
        public AdapterView.OnItemClickListener clickListener;
        private RecyclerViewAnimator mAnimator;

        /**
         * View type codes returned by getItemViewType and tested again in onCreateViewHolder and
         * in the ViewHolder constructor. An element of any other class gets type 0.
         */
        private static int FOOD= 2 , MEAL = 1 , MACROS = 3 , EMPTY = 4;

        @Override
        public int getItemViewType(int position) {
            // Meal maps to MEAL, DataDay to FOOD, String[] to MACROS and String to EMPTY. A
            // String[] is not an instance of String, so those two checks cannot overlap.
            if (itemsData.get(position) instanceof Meal) {
                return MEAL;
            } else
            if (itemsData.get(position) instanceof DataDay) {
                return FOOD;
            } else
            if (itemsData.get(position) instanceof String[]) {
                return MACROS;
            } else
            if (itemsData.get(position) instanceof String) {
                return EMPTY;
            } else

                return 0;
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        /**
         * Clears the list the adapter holds, copies the new rows into it and redraws everything.
         */
        public void swap(List<Object> itemsData){
            this.itemsData.clear();
            this.itemsData.addAll(itemsData);
            notifyDataSetChanged();
        }

        public AdapterMeals(List<Object> datadays , ShowDietView activity  , RecyclerView rV) {
            mAnimator = new RecyclerViewAnimator(rV);
            this.activity = activity;
            // A null list becomes an empty one; otherwise the caller's list is kept by reference,
            // with no copy made.
            if (datadays == null) {
                this.itemsData = new ArrayList<Object>();
            } else {
                this.itemsData = datadays;
            }
        }

        @Override
        public ShowDietMealView.AdapterMeals.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each of the four types inflates its own layout, and that layout must contain the IDs
            // its ViewHolder branch looks up.
            if (viewType == FOOD) {

                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recicler_view_meal_food, parent, false);

            } else
            if (viewType == MEAL) {

                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recicler_view_meal, parent, false);

            } else
            if (viewType == MACROS) {

                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recicler_view_meal_macros, parent, false);

            } else  if (viewType == EMPTY) {

            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recicler_view_friend_dataday_empty, parent, false);

        }
            // Hands every new row view to the animator before the holder is made.
            mAnimator.onCreateViewHolder(itemLayoutView);

            // The view type is passed on so the holder looks up only the views present in the
            // inflated layout.
            ShowDietMealView.AdapterMeals.ViewHolder vh = new ShowDietMealView.AdapterMeals.ViewHolder(itemLayoutView, activity, viewType);



            return vh;
        }

        @Override
        public void onBindViewHolder(ShowDietMealView.AdapterMeals.ViewHolder holder, int position) {


            // Each branch reads only the holder fields that the matching ViewHolder branch set up;
            // other fields are null for that row type.
            if(itemsData.get(position) instanceof DataDay) {

                //here we get the object that is in the position from the list
                DataDay log = (DataDay) itemsData.get(position);
                Food food = log.getFood();
                holder.textViewNameFood.setText(food.getName().toUpperCase());
                holder.textViewBrand.setText(food.getDesBrand());
                // The logged amount is formatted by CFormat and followed by the food's unit
                // description.
                holder.textViewAmount.setText(CFormat.formatNumber(log.getAmount()) + " " +log.getFood().getDesUnity());

                //Adaptamos las calorias , proteinas... a la cantidad
                holder.textViewCalories.setText("Cal:" +CFormat.formatNumber((food.getCaloriesMacros()/food.getAmount()*log.getAmount())) );
                // Each macro is stored per food.getAmount() and scaled to the logged amount. For
                // example, protein 20 per amount 10 with a logged amount of 15 gives 20/10*15 =
                // 30, shown as "P:" followed by the CFormat text for 30 and "g".
                holder.textViewProtein.setText("P:" +CFormat.formatNumber((food.getProtein()/food.getAmount()*log.getAmount())) +"g" );
                holder.textViewFat.setText(activity.getResources().getString(R.string.fat_letter_upper) +":" +CFormat.formatNumber((food.getFat()/food.getAmount()*log.getAmount())) +"g" );
                holder.textViewCarbos.setText("C:" +CFormat.formatNumber((food.getCarbohydrates()/food.getAmount()*log.getAmount()))  +"g");
                holder.textViewFiber.setText(activity.getResources().getString(R.string.fiber) +":" +CFormat.formatNumber((food.getFiber()/food.getAmount()*log.getAmount())) +"g" );

            }else
            if(itemsData.get(position) instanceof Meal) {

                //here we get the object that is in the position from the list
                Meal meal = (Meal) itemsData.get(position);
                // The meal name is shown in upper case as the section header.
                holder.textViewNameMeal.setText(meal.getDesMeal().toUpperCase());

            }else
            if(itemsData.get(position) instanceof String[]) {

                //here we get the object that is in the position from the list
                String[] macros = (String[]) itemsData.get(position);

                // The totals array is read by position: 0 protein, 1 carbohydrates, 2 fat, 3 fiber
                // and 4 calories. Its values are used as given, with no formatting.
                holder.textViewProtein.setText("P:" +macros[0] +"g");
                holder.textViewCarbos.setText("C:" +macros[1] +"g");
                holder.textViewFat.setText(activity.getResources().getString(R.string.fat_letter_upper) +":" +macros[2] +"g");
                holder.textViewFiber.setText(activity.getResources().getString(R.string.fiber) +":" +macros[3] +"g");
                holder.textViewCalories.setText("Cal:"+macros[4]);
                // The totals row shares its layout with the add-food control, which is hidden
                // here.
                holder.linearLayoutAddFood.setVisibility(View.GONE);

            }else
            if(itemsData.get(position) instanceof String) {
            }

            // Called for every row type, including empty-state rows, which bind no data.
            mAnimator.onBindViewHolder(holder.itemView, position);


        }

        public void SetOnItemClickListener(final AdapterView.OnItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        /**
         * One holder class serves all four layouts. Only the fields for its own type are assigned,
         * and the rest stay null.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView textViewNameFood  , textViewAmount , textViewCalories , textViewProtein, textViewFat, textViewCarbos
                    , textViewFiber , textViewBrand , textViewNameMeal;
            public LinearLayout linearLayoutAddFood;
            public TextView labelAddFood , textViewNote , textViewNote1;

            public ViewHolder(View itemLayoutView, Context context, int type) {
                super(itemLayoutView);

                if(type==FOOD) {

                    this.textViewNameFood = (TextView) itemLayoutView.findViewById(R.id.textViewNameFood);
                    this.textViewAmount = (TextView) itemLayoutView.findViewById(R.id.textViewAmount);
                    this.textViewCalories = (TextView) itemLayoutView.findViewById(R.id.textViewCalories);
                    this.textViewProtein = (TextView) itemLayoutView.findViewById(R.id.textViewProtein);
                    this.textViewFat = (TextView) itemLayoutView.findViewById(R.id.textViewFat);
                    this.textViewCarbos = (TextView) itemLayoutView.findViewById(R.id.textViewCarbos);
                    this.textViewFiber = (TextView) itemLayoutView.findViewById(R.id.textViewFiber);
                    this.textViewBrand = (TextView) itemLayoutView.findViewById(R.id.textViewBrand);

                    this.textViewNameFood.setTypeface(activity.getTypefaceSemiBold());
                    this.textViewBrand.setTypeface(activity.getTypefaceRegular());
                    this.textViewAmount.setTypeface(activity.getTypefaceSemiBold());
                    this.textViewCalories.setTypeface(activity.getTypefaceRegular());
                    this.textViewProtein.setTypeface(activity.getTypefaceRegular());
                    this.textViewFat.setTypeface(activity.getTypefaceRegular());
                    this.textViewCarbos.setTypeface(activity.getTypefaceRegular());
                    this.textViewFiber.setTypeface(activity.getTypefaceRegular());

                }else
                if (type ==MEAL) {
                    // Meal header rows hold only the name view, in the bold typeface.
                    this.textViewNameMeal = (TextView) itemLayoutView.findViewById(R.id.textViewNameMeal);
                    this.textViewNameMeal.setTypeface(activity.getTypefaceBold());
                } else
                if (type ==MACROS) {

                    this.textViewCalories = (TextView) itemLayoutView.findViewById(R.id.textViewCalories);
                    this.textViewProtein = (TextView) itemLayoutView.findViewById(R.id.textViewProtein);
                    this.textViewFat = (TextView) itemLayoutView.findViewById(R.id.textViewFat);
                    this.textViewCarbos = (TextView) itemLayoutView.findViewById(R.id.textViewCarbos);
                    this.textViewFiber = (TextView) itemLayoutView.findViewById(R.id.textViewFiber);
                    // Only the totals layout has the add-food container and label;
                    // onBindViewHolder hides that container.
                    this.linearLayoutAddFood = (LinearLayout) itemLayoutView.findViewById(R.id.linearLayoutAddFood);
                    this.labelAddFood = (TextView) itemLayoutView.findViewById(R.id.labelAddFood);

                    this.textViewCalories.setTypeface(activity.getTypefaceRegular());
                    this.textViewProtein.setTypeface(activity.getTypefaceRegular());
                    this.textViewFat.setTypeface(activity.getTypefaceRegular());
                    this.textViewCarbos.setTypeface(activity.getTypefaceRegular());
                    this.textViewFiber.setTypeface(activity.getTypefaceRegular());
                    this.labelAddFood.setTypeface(activity.getTypefaceLight());

                }else
                if (type ==EMPTY){

                    // Empty-state rows only get their two notes styled; their text comes from the
                    // layout, since onBindViewHolder binds nothing for String entries.
                    this.textViewNote = (TextView)itemLayoutView.findViewById(R.id.textViewNote);
                    this.textViewNote1 = (TextView)itemLayoutView.findViewById(R.id.textViewNote2);
                    this.textViewNote1.setTypeface(activity.getTypefaceRegular());
                    this.textViewNote.setTypeface(activity.getTypefaceRegular());
                }

            }
        }
    }

}
