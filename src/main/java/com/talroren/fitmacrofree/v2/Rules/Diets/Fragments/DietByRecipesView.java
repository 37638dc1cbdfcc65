/*
 * Shows a generated diet as a list of recipes with nutrition totals, lets the user assign each
 * recipe to one of up to six meals, and saves the diet under a date picked from a calendar. The
 * presenter comes from the host DietView. The fragment registers itself with the presenter and
 * asks it for a diet, and the presenter answers through showWaitTalroren, hideWaitTalroren,
 * showDietTalroren or dontHaveDietTalroren. The nested adapter keeps each row's chosen meal index
 * and writes the matching meal id into that row's Recipe object in place. Saving and opening a
 * recipe are limited to pro users; others are sent to a presentation or premium screen.
 */
package com.talroren.fitmacrofree.v2.Rules.Diets.Fragments;

import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.models.talroren.Recipe;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Presentation.PresentationActivity;
import com.talroren.fitmacrofree.v2.Rules.Diets.Diet;
import com.talroren.fitmacrofree.v2.Rules.Diets.DietView;
import com.talroren.fitmacrofree.v2.Rules.Pro.Used.UseRecipeActivity;
import com.talroren.fitmacrofree.v2.Utils.CFormat;
import com.talroren.fitmacrofree.v2.Utils.UI.RecyclerViewAnimator;
import com.talroren.fitmacrofree.welcome.PrefManager;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The host activity must be a DietView, because onCreate and onCreateView both cast getActivity()
 * to it to reach the presenter, the typefaces and the activity context.
 */
public class DietByRecipesView extends Fragment implements Diet.FragmentViewDietFitmacrer {

    /**
     * Read from the host in onCreate and read again in onCreateView, so the view code always uses
     * the activity's current presenter.
     */
    private Diet.Presenter presenter;
    private RecyclerView recyclerView;
    private AdapterRecipes adapterRecipe;
    /**
     * Request code passed to startActivityForResult when a pro user opens a recipe from the list.
     */
    public static int RECIPE = 1;
    private DietView dietView;
    private PrefManager prefManager;
    private TextView labelYourMeal, labelYourMealDescription, textViewLabelPCaloriesD,
            textViewLabelPFiberD, textViewLabelPFatD, textViewLabelPCarbosD,
            textViewLabelPProteinD, textViewValuePCaloriesD, textViewValuePFiberD, textViewValuePFatD,
            textViewValuePCarbosD, textViewValuePProteinD;
    private Button btnUseDiet, btnReaload, btnGenerateAnother;
    private DatePickerDialog dialogCalendar;
    private TextView textViewTitle, textViewDescription;
    private LinearLayout linearLayoutSorry;
    private ShimmerFrameLayout shimmerFrameLayout;

    /**
     * Set in onPause and cleared at the end of onResume, so the check in onResume runs only when
     * the fragment comes back from a pause and not on its first resume.
     */
    private boolean isPause = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before any view exists, so the presenter is available as soon as the fragment is
        // created.
        presenter = ((DietView) getActivity()).presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_diet_by_recipe, container, false);
        dietView = (DietView) getActivity();
        prefManager = new PrefManager(dietView);

        // Builds the date as year-month-day with two-digit month and day. DatePicker months are
        // zero-based, hence mes + 1. "%2s" right-aligns the number in two characters and the
        // padding space becomes a zero, so a month index of 2 and a day of 5 give the segments 03
        // and 05.
        DatePickerDialog.OnDateSetListener dataChangeListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                String dateDay = ano + "-" + String.format("%2s", (mes + 1) + "").replace(' ', '0') + "-" + String.format("%2s", dia + "").replace(' ', '0');
                presenter.saveDiet(dateDay);
            }
        };

        // Created once per view, starting from the date held in Globals; it is only shown later,
        // from the use-diet button.
        dialogCalendar = DialogFM.initDatePickerDialog(
                Globals.getInstance().getDate(),
                dietView,
                dataChangeListener);

        presenter = dietView.presenter;
        // Registers this instance so that presenter callbacks reach it. onDestroy sets it back to
        // null.
        presenter.setFragmentViewTalroren(this);
        labelYourMeal = (TextView) view.findViewById(R.id.labelYourMeal);
        labelYourMealDescription = (TextView) view.findViewById(R.id.labelYourMealDescription);
        textViewLabelPCaloriesD = (TextView) view.findViewById(R.id.textViewLabelPCaloriesD);
        textViewLabelPFiberD = (TextView) view.findViewById(R.id.textViewLabelPFiberD);
        textViewLabelPFatD = (TextView) view.findViewById(R.id.textViewLabelPFatD);
        textViewLabelPCarbosD = (TextView) view.findViewById(R.id.textViewLabelPCarbosD);
        textViewLabelPProteinD = (TextView) view.findViewById(R.id.textViewLabelPProteinD);
        textViewValuePCaloriesD = (TextView) view.findViewById(R.id.textViewValuePCaloriesD);
        textViewValuePFiberD = (TextView) view.findViewById(R.id.textViewValuePFiberD);
        textViewValuePFatD = (TextView) view.findViewById(R.id.textViewValuePFatD);
        textViewValuePCarbosD = (TextView) view.findViewById(R.id.textViewValuePCarbosD);
        textViewValuePProteinD = (TextView) view.findViewById(R.id.textViewValuePProteinD);
        btnUseDiet = (Button) view.findViewById(R.id.btnUseDiet);
        btnReaload = (Button) view.findViewById(R.id.btnReaload);
        btnGenerateAnother = (Button) view.findViewById(R.id.btnGenerateAnother);

        labelYourMeal.setTypeface(dietView.getTypefaceRegular());
        labelYourMealDescription.setTypeface(dietView.getTypefaceLight());
        textViewLabelPProteinD.setTypeface(dietView.getTypefaceLight());
        textViewLabelPCarbosD.setTypeface(dietView.getTypefaceLight());
        textViewLabelPFatD.setTypeface(dietView.getTypefaceLight());
        textViewLabelPFiberD.setTypeface(dietView.getTypefaceLight());
        textViewLabelPCaloriesD.setTypeface(dietView.getTypefaceLight());
        textViewValuePProteinD.setTypeface(dietView.getTypefaceBold());
        textViewValuePCarbosD.setTypeface(dietView.getTypefaceBold());
        textViewValuePFatD.setTypeface(dietView.getTypefaceBold());
        textViewValuePFiberD.setTypeface(dietView.getTypefaceBold());
        textViewValuePCaloriesD.setTypeface(dietView.getTypefaceBold());
        btnUseDiet.setTypeface(dietView.getTypefaceRegular());
        btnReaload.setTypeface(dietView.getTypefaceRegular());
        btnGenerateAnother.setTypeface(dietView.getTypefaceRegular());
        textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        textViewTitle.setTypeface(dietView.getTypefaceBold());
        textViewDescription = (TextView) view.findViewById(R.id.textViewDescription);
        textViewDescription.setTypeface(dietView.getTypefaceLight());

        linearLayoutSorry = (LinearLayout) view.findViewById(R.id.linearLayoutSorry);

        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        // The first diet request comes only after every view has been found and the list has a
        // layout manager, because the callbacks write to those views and attach the adapter.
        presenter.getDietsTalroren();

        btnUseDiet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Pro users pick a date, and the listener above then calls saveDiet. Other users
                // are sent to the presentation screen with the DIET key instead.
                if (prefManager.isPro()) {
                    dialogCalendar.show();
                } else {
                    // Click handlers already run on the main thread, and runOnUiThread runs the
                    // block at once in that case. The scene transition is used only when
                    // Utils.materialDesign() reports support for it.
                    dietView.runOnUiThread(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(dietView, PresentationActivity.class);
                            intent.putExtra("KEY", PresentationActivity.DIET);
                            if (Utils.materialDesign()) {
                                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(dietView).toBundle());
                            } else {
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });

        btnReaload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The "another" button and the sorry panel are hidden before a new request.
                // showDietTalroren shows the button again, and dontHaveDietTalroren shows the
                // panel again.
                dietView.runOnUiThread(new Runnable() {
                    public void run() {
                        btnGenerateAnother.setVisibility(View.GONE);
                        linearLayoutSorry.setVisibility(View.GONE);
                    }
                });
                presenter.getDietsTalroren();
            }
        });
        // Does the same as the reload button: it hides the button and the sorry panel, then asks
        // the presenter for a new diet.
        btnGenerateAnother.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dietView.runOnUiThread(new Runnable() {
                    public void run() {
                        btnGenerateAnother.setVisibility(View.GONE);
                        linearLayoutSorry.setVisibility(View.GONE);
                    }
                });
                presenter.getDietsTalroren();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause, a diet is checked again only when nothing is shown yet, either because no
        // adapter exists or because its list is empty. A list that is already shown stays as it
        // is.
        if (isPause) {
            if (adapterRecipe != null) {
                if (adapterRecipe.getItemCount() == 0) {
                    presenter.verifiDietTalroren();
                }
            } else {
                presenter.verifiDietTalroren();
            }
        }

        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the fragment so that the presenter no longer calls back into this destroyed
        // instance.
        presenter.setFragmentViewTalroren(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers a stop that comes before onCreateView has assigned the shimmer
        // view.
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.stopShimmerAnimation();
        }
    }

    /**
     * Binds each Recipe to a row showing its name, category, amount and macros, plus one button
     * per meal. A tap on a meal button stores that meal's id on the Recipe, and a tap on the row
     * goes to clickListener.
     */
    public static class AdapterRecipes extends RecyclerView.Adapter<AdapterRecipes.ViewHolder> {

        private Context context;
        private List<Recipe> itemsData;
        public View itemLayoutView;
        private DecimalFormat format;
        private ApplicationFM applicationFM;
        private RecyclerViewAnimator mAnimator;
        private List<Meal> mealList;
        /**
         * Maps a row position to an index into mealList. A missing key counts as 0, the first
         * meal, and swap clears the map so a new diet starts with every row on the first meal.
         */
        private SparseIntArray selectedMeal = new SparseIntArray();

        /**
         * Copies the new recipes into the list the adapter already holds rather than replacing the
         * reference. It resets the meal choices, and notifyDataSetChanged rebinds every row, so
         * each Recipe gets its meal id again on bind.
         */
        public void swap(List<Recipe> items, List<Meal> mealList2) {
            itemsData.clear();
            itemsData.addAll(items);
            mealList = mealList2;
            selectedMeal.clear();
            notifyDataSetChanged();
        }

        /**
         * Keeps the given list reference as its data. "#.#" formats with at most one decimal
         * digit. The application context must be an ApplicationFM, because the ViewHolder reads
         * its typefaces from it.
         */
        public AdapterRecipes(List<Recipe> itemsData, List<Meal> mealList2, Context context,
                              RecyclerView recyclerView) {
            mAnimator = new RecyclerViewAnimator(recyclerView);
            this.context = context;
            this.itemsData = itemsData;
            this.format = new DecimalFormat("#.#");
            applicationFM =
                    (ApplicationFM) context.getApplicationContext();
            mealList = mealList2;
        }


        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The public field keeps only the row most recently inflated; each holder gets its own
            // view and the animator is attached to it.
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_food_diet, parent, false);
            mAnimator.onCreateViewHolder(itemLayoutView);
            ViewHolder viewHolder = new ViewHolder(itemLayoutView, context, viewType);
            return viewHolder;
        }

        /**
         * There is only one row layout, so every position uses view type 0.
         */
        public int getItemViewType(int position) {
            return 0;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

            viewHolder.textViewNameFood.setText(itemsData.get(position).getName().toUpperCase());
            viewHolder.textViewBrand.setText(itemsData.get(position).getCategory() + "");

            // Amounts above one unit are shown per single unit
            if (CFormat.valueStringToFloat(itemsData.get(position).getAmount()) > 1) {
                viewHolder.textViewAmount.setText("1" + " " + itemsData.get(position).getUnit());
                viewHolder.textViewCalories.setText("Cal:" + CFormat.formatNumber(itemsData.get(position).getCalories() / CFormat.valueStringToFloat(itemsData.get(position).getAmount())));
                viewHolder.textViewProtein.setText("P:" + CFormat.formatNumber(itemsData.get(position).getProtein() / CFormat.valueStringToFloat(itemsData.get(position).getAmount())));
                viewHolder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + CFormat.formatNumber(itemsData.get(position).getFat() / CFormat.valueStringToFloat(itemsData.get(position).getAmount())));
                viewHolder.textViewCarbos.setText("C:" + CFormat.formatNumber(itemsData.get(position).getCarbos() / CFormat.valueStringToFloat(itemsData.get(position).getAmount())));
                viewHolder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + CFormat.formatNumber(itemsData.get(position).getFiber() / CFormat.valueStringToFloat(itemsData.get(position).getAmount())));
            } else {
                viewHolder.textViewAmount.setText(itemsData.get(position).getAmount() + " " + itemsData.get(position).getUnit());
                viewHolder.textViewCalories.setText("Cal:" + numberDecimal(itemsData.get(position).getCalories()));
                viewHolder.textViewProtein.setText("P:" + numberDecimal(itemsData.get(position).getProtein()));
                viewHolder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + numberDecimal(itemsData.get(position).getFat()));
                viewHolder.textViewCarbos.setText("C:" + numberDecimal(itemsData.get(position).getCarbos()));
                viewHolder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + numberDecimal(itemsData.get(position).getFiber()));
            }

            // Every bind applies the meal chosen for this row (the first meal by default) and
            // highlights its button only, so the stored meal id and the highlighted button always
            // agree after a bind. This needs a non-empty mealList.
            int sel = selectedMeal.get(position, 0);
            itemsData.get(position).setIdMealDiet(mealList.get(sel).getId());
            viewHolder.textViewC1.setAlpha(sel == 0 ? (float) 1.0 : (float) 0.3);
            viewHolder.textViewC2.setAlpha(sel == 1 ? (float) 1.0 : (float) 0.3);
            viewHolder.textViewC3.setAlpha(sel == 2 ? (float) 1.0 : (float) 0.3);
            viewHolder.textViewC4.setAlpha(sel == 3 ? (float) 1.0 : (float) 0.3);
            viewHolder.textViewC5.setAlpha(sel == 4 ? (float) 1.0 : (float) 0.3);
            viewHolder.textViewC6.setAlpha(sel == 5 ? (float) 1.0 : (float) 0.3);
            viewHolder.textViewC1.setVisibility(mealList.size() >= 1 ? View.VISIBLE : View.GONE);
            viewHolder.textViewC2.setVisibility(mealList.size() >= 2 ? View.VISIBLE : View.GONE);
            viewHolder.textViewC3.setVisibility(mealList.size() >= 3 ? View.VISIBLE : View.GONE);
            viewHolder.textViewC4.setVisibility(mealList.size() >= 4 ? View.VISIBLE : View.GONE);
            viewHolder.textViewC5.setVisibility(mealList.size() >= 5 ? View.VISIBLE : View.GONE);
            viewHolder.textViewC6.setVisibility(mealList.size() >= 6 ? View.VISIBLE : View.GONE);

            // Stores the meal id on the Recipe at once and records index 0 in selectedMeal, so a
            // recycled or rebound row shows the same choice. The position used is the one captured
            // at this bind.
            viewHolder.textViewC1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemsData.get(position).setIdMealDiet(mealList.get(0).getId());
                    selectedMeal.put(position, 0);
                    viewHolder.textViewC1.setAlpha((float) 1.0);
                    viewHolder.textViewC2.setAlpha((float) 0.3);
                    viewHolder.textViewC3.setAlpha((float) 0.3);
                    viewHolder.textViewC4.setAlpha((float) 0.3);
                    viewHolder.textViewC5.setAlpha((float) 0.3);
                    viewHolder.textViewC6.setAlpha((float) 0.3);
                }
            });

            // Same as the first button but for mealList index 1. Each of the six buttons fully
            // dims the other five, so exactly one of them stays highlighted.
            viewHolder.textViewC2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemsData.get(position).setIdMealDiet(mealList.get(1).getId());
                    selectedMeal.put(position, 1);
                    viewHolder.textViewC1.setAlpha((float) 0.3);
                    viewHolder.textViewC2.setAlpha((float) 1.0);
                    viewHolder.textViewC3.setAlpha((float) 0.3);
                    viewHolder.textViewC4.setAlpha((float) 0.3);
                    viewHolder.textViewC5.setAlpha((float) 0.3);
                    viewHolder.textViewC6.setAlpha((float) 0.3);
                }
            });

            viewHolder.textViewC3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemsData.get(position).setIdMealDiet(mealList.get(2).getId());
                    selectedMeal.put(position, 2);
                    viewHolder.textViewC1.setAlpha((float) 0.3);
                    viewHolder.textViewC2.setAlpha((float) 0.3);
                    viewHolder.textViewC3.setAlpha((float) 1.0);
                    viewHolder.textViewC4.setAlpha((float) 0.3);
                    viewHolder.textViewC5.setAlpha((float) 0.3);
                    viewHolder.textViewC6.setAlpha((float) 0.3);
                }
            });

            viewHolder.textViewC4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemsData.get(position).setIdMealDiet(mealList.get(3).getId());
                    selectedMeal.put(position, 3);
                    viewHolder.textViewC1.setAlpha((float) 0.3);
                    viewHolder.textViewC2.setAlpha((float) 0.3);
                    viewHolder.textViewC3.setAlpha((float) 0.3);
                    viewHolder.textViewC4.setAlpha((float) 1.0);
                    viewHolder.textViewC5.setAlpha((float) 0.3);
                    viewHolder.textViewC6.setAlpha((float) 0.3);
                }
            });

            viewHolder.textViewC5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemsData.get(position).setIdMealDiet(mealList.get(4).getId());
                    selectedMeal.put(position, 4);
                    viewHolder.textViewC1.setAlpha((float) 0.3);
                    viewHolder.textViewC2.setAlpha((float) 0.3);
                    viewHolder.textViewC3.setAlpha((float) 0.3);
                    viewHolder.textViewC4.setAlpha((float) 0.3);
                    viewHolder.textViewC5.setAlpha((float) 1.0);
                    viewHolder.textViewC6.setAlpha((float) 0.3);
                }
            });

            viewHolder.textViewC6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemsData.get(position).setIdMealDiet(mealList.get(5).getId());
                    selectedMeal.put(position, 5);
                    viewHolder.textViewC1.setAlpha((float) 0.3);
                    viewHolder.textViewC2.setAlpha((float) 0.3);
                    viewHolder.textViewC3.setAlpha((float) 0.3);
                    viewHolder.textViewC4.setAlpha((float) 0.3);
                    viewHolder.textViewC5.setAlpha((float) 0.3);
                    viewHolder.textViewC6.setAlpha((float) 1.0);
                }
            });
            // Runs after the content is bound, so the row animation acts on the finished row.
            mAnimator.onBindViewHolder(viewHolder.itemView, position);
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        /**
         * Inner, not static, so it can read the adapter's mealList, applicationFM, itemsData and
         * clickListener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView textViewNameFood, textViewAmount, textViewCalories, textViewProtein,
                    textViewFat, textViewCarbos, textViewFiber, textViewBrand, textViewC1, textViewC2
                    , textViewC3, textViewC4, textViewC5, textViewC6;

            public ViewHolder(View v, Context context, int viewType) {
                super(v);

                textViewNameFood = (TextView) v.findViewById(R.id.textViewNameFood);
                textViewAmount = (TextView) v.findViewById(R.id.textViewAmount);
                textViewCalories = (TextView) v.findViewById(R.id.textViewCalories);
                textViewProtein = (TextView) v.findViewById(R.id.textViewProtein);
                textViewFat = (TextView) v.findViewById(R.id.textViewFat);
                textViewCarbos = (TextView) v.findViewById(R.id.textViewCarbos);
                textViewFiber = (TextView) v.findViewById(R.id.textViewFiber);
                textViewBrand = (TextView) v.findViewById(R.id.textViewBrand);
                textViewC1 = (TextView) v.findViewById(R.id.textViewC1);
                textViewC2 = (TextView) v.findViewById(R.id.textViewC2);
                textViewC3 = (TextView) v.findViewById(R.id.textViewC3);
                textViewC4 = (TextView) v.findViewById(R.id.textViewC4);
                textViewC5 = (TextView) v.findViewById(R.id.textViewC5);
                textViewC6 = (TextView) v.findViewById(R.id.textViewC6);

                textViewNameFood.setTypeface(applicationFM.getOpenSansSemiBold());
                textViewBrand.setTypeface(applicationFM.getOpenSansRegular());
                textViewAmount.setTypeface(applicationFM.getOpenSansSemiBold());
                textViewCalories.setTypeface(applicationFM.getOpenSansRegular());
                textViewProtein.setTypeface(applicationFM.getOpenSansRegular());
                textViewFat.setTypeface(applicationFM.getOpenSansRegular());
                textViewCarbos.setTypeface(applicationFM.getOpenSansRegular());
                textViewFiber.setTypeface(applicationFM.getOpenSansRegular());
                textViewC1.setTypeface(applicationFM.getOpenSansRegular());
                textViewC2.setTypeface(applicationFM.getOpenSansRegular());
                textViewC3.setTypeface(applicationFM.getOpenSansRegular());
                textViewC4.setTypeface(applicationFM.getOpenSansRegular());
                textViewC5.setTypeface(applicationFM.getOpenSansRegular());
                textViewC6.setTypeface(applicationFM.getOpenSansRegular());

                // Buttons beyond the meal count are hidden, so a visible Cn always has a mealList
                // entry at index n-1. This is decided when the holder is created and again on
                // every bind, from the mealList held at that moment.
                textViewC1.setVisibility(mealList.size() >= 1 ? View.VISIBLE : View.GONE);
                textViewC2.setVisibility(mealList.size() >= 2 ? View.VISIBLE : View.GONE);
                textViewC3.setVisibility(mealList.size() >= 3 ? View.VISIBLE : View.GONE);
                textViewC4.setVisibility(mealList.size() >= 4 ? View.VISIBLE : View.GONE);
                textViewC5.setVisibility(mealList.size() >= 5 ? View.VISIBLE : View.GONE);
                textViewC6.setVisibility(mealList.size() >= 6 ? View.VISIBLE : View.GONE);

                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The tap is forwarded with the recipe at the holder's current position.
                // clickListener must already be set, which showDietTalroren does right after
                // creating the adapter.
                clickListener.onItemClick(v, itemsData.get(getPosition()));
            }
        }

        /**
         * For example, 12.34 gives "12.3" and 5.0 gives "5". The replace turns a comma decimal
         * separator, used by some locales, into a dot, so "12,3" becomes "12.3".
         */
        public String numberDecimal(double numero) {
            return format.format(numero).replace(',', '.');
        }

        /**
         * Stays null until SetOnItemClickListener is called; showDietTalroren sets it when it
         * first creates the adapter.
         */
        public OnItemClickListener clickListener;

        public void SetOnItemClickListener(final AdapterRecipes.OnItemClickListener mItemClickListener) {
            this.clickListener = mItemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, Recipe recipe);
        }
    }

    @Override
    public void showDietTalroren(List<Recipe> itemsData, List<Meal> mealList, JsonObject object) {
        // Totals change only when a summary object is given; otherwise the previous values stay.
        // The values are read by the keys cal, carbos, fat, protein and fiber, and every value
        // except calories gets a "g" suffix.
        if (object != null) {
            textViewValuePCaloriesD.setText(object.get("cal").getAsString());
            textViewValuePCarbosD.setText(object.get("carbos").getAsString() + "g");
            textViewValuePFatD.setText(object.get("fat").getAsString() + "g");
            textViewValuePProteinD.setText(object.get("protein").getAsString() + "g");
            textViewValuePFiberD.setText(object.get("fiber").getAsString() + "g");
        }

        // The adapter and its click listener are created only on the first diet. Later diets reuse
        // the same adapter through swap, so the RecyclerView keeps its adapter and the listener
        // keeps working.
        if (adapterRecipe == null) {
            adapterRecipe =
                    new AdapterRecipes(itemsData, mealList, getContext(), recyclerView);
            adapterRecipe.SetOnItemClickListener(new AdapterRecipes.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Recipe recipe) {
                    // Pro users open the recipe screen with the recipe and the WITHOUT flag, using
                    // the RECIPE request code. Other users get the premium screen.
                    if (prefManager.isPro()) {
                        Intent intent = new Intent(dietView, UseRecipeActivity.class);
                        intent.putExtra("RECIPE", recipe);
                        intent.putExtra("WITHOUT", true);
                        startActivityForResult(intent, RECIPE);
                    } else {
                        Utils.showActivityPremiumInitPro(dietView);
                    }

                }
            });
            recyclerView.setAdapter(adapterRecipe);
        } else {
            adapterRecipe.swap(itemsData, mealList);
        }

        // A shown diet can be regenerated or used, and any earlier sorry panel is hidden.
        btnGenerateAnother.setVisibility(View.VISIBLE);
        btnUseDiet.setVisibility(View.VISIBLE);
        linearLayoutSorry.setVisibility(View.GONE);
    }

    @Override
    public void showWaitTalroren() {
        // Starts the shimmer and makes it visible while the presenter loads. hideWaitTalroren
        // stops it and removes it from the layout.
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.startShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideWaitTalroren() {

        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);

    }

    @Override
    public void dontHaveDietTalroren() {
        // With no diet to offer, the use button is hidden and the sorry panel is shown; the list
        // and the totals keep whatever was shown before.
        btnUseDiet.setVisibility(View.GONE);
        linearLayoutSorry.setVisibility(View.VISIBLE);
    }
}
