/*
 * Shows a list of diets in a RecyclerView, with a shimmer placeholder while loading, and acts as
 * the fragment view for the presenter owned by the hosting DietView activity. On creation it takes
 * that presenter, registers itself with it and asks it for diets; results come back through
 * showDiets, showWait and hideWait. The registration is cleared with null in onStop and set again
 * in onStart. The nested adapter draws each non-null RequestDiet as a macro summary card and a
 * null entry as an empty-state card whose button asks for diets by calories instead. Tapping a
 * diet card opens ShowDietView with that RequestDiet passed as a serializable extra.
 */
package com.talroren.fitmacrofree.v2.Rules.Diets.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.v2.Rules.Diets.Diet;
import com.talroren.fitmacrofree.v2.Rules.Diets.DietView;
import com.talroren.fitmacrofree.v2.Rules.Diets.Models.RequestDiet;
import com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.ShowDietView;
import com.talroren.fitmacrofree.v2.Utils.UI.RecyclerViewAnimator;

import java.util.List;

public class DietByFoodView extends Fragment implements Diet.FragmentView {

    private RecyclerView recyclerView;
    private ShimmerFrameLayout shimmerFrameLayout;
    private Boolean showNotHaveInternet = false;
    private AdapterRecycler adapterRecipe;
    private Diet.Presenter presenter;
    private DietView dietView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_diet_by_food, container, false);
        // The hosting activity must be a DietView, or this cast throws; its presenter field must
        // already be set, because the next line calls it.
        dietView = (DietView) getActivity();
        presenter = dietView.presenter;
        // Registration comes before getDiets so that the presenter's callbacks reach this
        // fragment, and before the layout lookups below.
        presenter.setFragmentView(this);

        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager recyclerViewlayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(recyclerViewlayoutManager);


        // Runs after recyclerView and shimmerFrameLayout are assigned, so any showWait or
        // showDiets callback finds both views.
        presenter.getDiets();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers again after onStop, e.g. on coming back from ShowDietView.
        presenter.setFragmentView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (shimmerFrameLayout != null) {
            // Stops the shimmer so it does not keep animating while the fragment is not visible.
            shimmerFrameLayout.stopShimmerAnimation();
        }
        // Clears the registration set in onCreateView or onStart.
        presenter.setFragmentView(null);
    }

    @Override
    public void showDiets(List<RequestDiet> diets) {

        // The first result builds the adapter and attaches it; later results reuse that adapter
        // and only replace its contents.
        if (adapterRecipe == null) {
            // The adapter keeps this list object as its own data, so later swap and clear calls
            // change the same list instance.
            adapterRecipe = new AdapterRecycler(diets, getContext(), recyclerView);
            recyclerView.setAdapter(adapterRecipe);

            // Attached right after the adapter, because the adapter's row click handlers call
            // clickListener without a null check.
            adapterRecipe.SetOnItemClickListener(new AdapterRecycler.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RequestDiet recipe) {
                    Intent intent = new Intent(getContext(), ShowDietView.class);
                    intent.putExtra(RequestDiet.class.getName(),recipe);
                    getActivity().startActivity(intent);
                }

                @Override
                public void onItemEmptyClick(View view) {
                    // The adapter clears its rows after this call, so the list stays empty until
                    // the presenter delivers a new result through showDiets.
                    presenter.getDietsByCalories();
                }
            });


        } else {
            // Swap clears the adapter's list, adds every item from diets, then redraws all rows.
            adapterRecipe.swap(diets);
        }
    }

    @Override
    public void showWait() {
        // Guards against a call that arrives before onCreateView has found the shimmer view.
        if(shimmerFrameLayout!=null){
            shimmerFrameLayout.startShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.VISIBLE);
        }



    }

    @Override
    public void hideWait() {
        // Assumes onCreateView has already run, since shimmerFrameLayout is used here without a
        // null check.
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Maps a list of RequestDiet to two row layouts: a null entry becomes the empty-state card,
     * and any other entry becomes a diet card.
     */
    public static class AdapterRecycler extends RecyclerView.Adapter<AdapterRecycler.ViewHolder> {

        public interface OnItemClickListener {
            void onItemClick(View view, RequestDiet recipe);

            void onItemEmptyClick(View view);
        }

        private List<RequestDiet> data;
        private Context context;
        /**
         * View type codes returned by getItemViewType and checked again in onCreateViewHolder and
         * the ViewHolder constructor.
         */
        private static int DATA = 0;
        private static int EMPTY = 1;
        public OnItemClickListener clickListener;
        private ApplicationFM applicationFM;
        private RecyclerViewAnimator mAnimator;

        /**
         * An inner class rather than a static one, because it reads the adapter's applicationFM
         * for typefaces; the adapter constructor must have set that field before any holder is
         * built.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView textViewProtein;
            public TextView textViewCarbos;
            public TextView textViewFat;
            public TextView textViewFiber;
            public TextView textViewCal;
            public TextView textViewNumMeals;
            public TextView textViewCalLabel;
            public TextView textViewName;
            public TextView textViewTitle;
            public TextView textViewDescription;
            public Button button;

            /**
             * Looks up only the widgets of the layout inflated for viewtype, so the fields of the
             * other row kind stay null.
             */
            public ViewHolder(View view, Context context, int viewtype) {
                super(view);
                if (viewtype == AdapterRecycler.DATA) {
                    textViewProtein = (TextView) view.findViewById(R.id.textViewProtein);
                    textViewCarbos = (TextView) view.findViewById(R.id.textViewCarbos);
                    textViewFat = (TextView) view.findViewById(R.id.textViewFat);
                    textViewFiber = (TextView) view.findViewById(R.id.textViewFiber);
                    textViewCal = (TextView) view.findViewById(R.id.textViewCal);
                    textViewNumMeals = (TextView) view.findViewById(R.id.textViewNumMeals);
                    textViewCalLabel= (TextView) view.findViewById(R.id.textViewCalLabel);
                    textViewName=(TextView) view.findViewById(R.id.textViewName);

                    textViewProtein.setTypeface(applicationFM.getOpenSansLight());
                    textViewCarbos.setTypeface(applicationFM.getOpenSansLight());
                    textViewFat.setTypeface(applicationFM.getOpenSansLight());
                    textViewFiber.setTypeface(applicationFM.getOpenSansLight());
                    textViewCal.setTypeface(applicationFM.getOpenSansBold());
                    textViewNumMeals.setTypeface(applicationFM.getOpenSansBold());
                    textViewCalLabel.setTypeface(applicationFM.getOpenSansLight());
                    textViewName.setTypeface(applicationFM.getOpenSansBold());

                } else if (viewtype == AdapterRecycler.EMPTY) {
                    textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
                    textViewDescription = (TextView) view.findViewById(R.id.textViewDescription);
                    button = (Button) view.findViewById(R.id.button);
                    textViewTitle.setTypeface(applicationFM.getOpenSansBold());
                    textViewDescription.setTypeface(applicationFM.getOpenSansLight());
                    button.setTypeface(applicationFM.getOpenSansLight());

                }
            }

        }

        @Override
        public int getItemViewType(int position) {
            // A null element is the marker for the empty-state row; for example, the list [diet,
            // null] shows one diet card followed by one empty card.
            if (data.get(position) == null) {
                return EMPTY;
            } else {
                return DATA;
            }

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public void swap(List<RequestDiet> dataList) {
            // Clearing first and then adding all items makes the new list replace the old one
            // instead of being appended to it.
            data.clear();
            data.addAll(dataList);
            notifyDataSetChanged();
        }

        public AdapterRecycler(List<RequestDiet> data, Context context, RecyclerView recyclerView) {
            mAnimator = new RecyclerViewAnimator(recyclerView);

            this.context = context;
            this.data = data;
            // Caches the application object so each ViewHolder can fetch shared typefaces from it.
            applicationFM = (ApplicationFM) context.getApplicationContext();

        }

        @Override
        public AdapterRecycler.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == EMPTY) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_item_diets_empty, parent, false);
                // Every new row view is handed to the animator, whichever layout it came from.
                mAnimator.onCreateViewHolder(view);
                ViewHolder vh = new ViewHolder(view, context, viewType);
                return vh;
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_item_diets, parent, false);
                mAnimator.onCreateViewHolder(view);
                ViewHolder vh = new ViewHolder(view, context, viewType);
                return vh;
            }
        }

        @Override
        public void onBindViewHolder(AdapterRecycler.ViewHolder holder, final int position) {

            if (data.get(position) != null) {

                // The calorie value is cast to int, which truncates it: cal 1850.7 shows as
                // "<diet_of text> 1850 Cal".
                holder.textViewName.setText(context.getString(R.string.diet_of) + " " + (int) data.get(position).getCal() + " Cal");
                holder.textViewProtein.setText("P:" + data.get(position).getTprotein() + "g");
                holder.textViewCarbos.setText("C:" + data.get(position).getTcarbos() + "g");
                holder.textViewFat.setText(context.getString(R.string.letter_fat) + ":" + data.get(position).getTfat() + "g");
                holder.textViewFiber.setText(context.getString(R.string.fiber) + ":" + data.get(position).getTfiber() + "g");
                holder.textViewCal.setText("" + (int) data.get(position).getCal());


                // Only counts above 1 use the plural text, so 2 shows "2" plus the plural word,
                // while 1 and 0 both use the singular word.
                holder.textViewNumMeals.setText(data.get(position).getNumberMeal() + " " + (data.get(position).getNumberMeal() > 1 ? context.getString(R.string.meal_plural) : context.getString(R.string.meal_singular)));


                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Reads data at the captured position when the tap happens, so it returns
                        // whatever item sits at that index then, not necessarily the item that was
                        // bound.
                        clickListener.onItemClick(view, data.get(position));
                    }
                });

            } else {
                // Only the button on the empty-state card reacts to taps; the rest of that card
                // has no click handler set here.
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onItemEmptyClick(v);
                        // The listener is called first, then every row is removed and the list is
                        // redrawn empty.
                        data.clear();
                        notifyDataSetChanged();
                    }
                });
            }


            // Runs for both row kinds, giving the animator the row view and its position.
            mAnimator.onBindViewHolder(holder.itemView,position);
        }


        /**
         * Must be called before any row is tapped; the fragment does this right after creating the
         * adapter.
         */
        public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.clickListener = mItemClickListener;
        }

    }
}
