/*
 * Shows a recipe's average rating, its rating count and a list of individual ratings, and lets the
 * user submit their own. The host UseRecipeActivity pushes data in through sendData, which may run
 * before or after onCreateView. The values are cached in fields, so onCreateView renders whatever
 * arrived first, and sendData refreshes the views once they exist. The rate button opens a dialog,
 * prefilled from the cached rating, that passes comment and stars to the activity's saveReefed and
 * stays open, locked, until hideWaitDialog closes it. The nested adapter draws null list entries
 * as an empty-state row.
 */
package com.talroren.fitmacrofree.v2.Rules.Pro.Used.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.talroren.Recipe;
import com.talroren.fitmacrofree.v2.Rules.Pro.Used.Models.Reciperating;
import com.talroren.fitmacrofree.v2.Rules.Pro.Used.UseRecipeActivity;
import com.talroren.fitmacrofree.v2.Utils.UI.RecyclerViewAnimator;

import java.util.ArrayList;
import java.util.List;

public class FragmentReviews extends Fragment {

    private RecyclerView recyclerView;
    private AdapterReciperating adapterDietrating;
    private UseRecipeActivity useRecipeActivity;
    private TextView textViewRateValue, textViewRatingValue;
    private Button btnRate;
    private RatingBar ratingBar;
    /**
     * Average rating and number of ratings, cached so onCreateView can show them; they stay 0
     * until sendData runs.
     */
    float rate = 0f;
    int count = 0;
    private List<Reciperating> dietratingList;
    public Recipe recipe;
    private Dialog builder;
    /**
     * Rating used to prefill the rate dialog; while it is null the dialog opens with no stars and
     * an empty comment.
     */
    private Reciperating dietrating;

    /**
     * Always stores the arguments, but touches views only after onCreateView has assigned them.
     */
    public void sendData(Reciperating dietrating, float rate, int count, List<Reciperating> dietratingList) {
        this.dietrating = dietrating;
        this.dietratingList = dietratingList;
        this.rate = rate;
        this.count = count;
        // ratingBar is assigned only in onCreateView, so a null here means the views don't exist
        // yet and the cached values will be applied there instead.
        if (ratingBar != null) {
            ratingBar.setRating(rate);
            textViewRateValue.setText(rate + "");
            // Singular label only for exactly one; e.g. 1 gives "1 " plus the rating string, while
            // 0 or 3 use the plural string.
            textViewRatingValue.setText(count + " " + (count == 1 ? getContext().getString(R.string.rating) : getContext().getString(R.string.ratings)));
            if (adapterDietrating == null) {
                adapterDietrating = new AdapterReciperating(dietratingList, useRecipeActivity, recyclerView);
                recyclerView.setAdapter(adapterDietrating);
            } else {
                // swap clears the adapter's list, copies the new entries in and redraws every row.
                adapterDietrating.swap(dietratingList);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.v2_fragment_reviews, container, false);
        useRecipeActivity = (UseRecipeActivity) getActivity();
        textViewRateValue = (TextView) rootView.findViewById(R.id.textViewRateValue);
        textViewRatingValue = (TextView) rootView.findViewById(R.id.textViewRatingValue);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
        btnRate = (Button) rootView.findViewById(R.id.btnRate);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        textViewRateValue.setTypeface(useRecipeActivity.getTypefaceBold());
        textViewRatingValue.setTypeface(useRecipeActivity.getTypefaceLight());
        btnRate.setTypeface(useRecipeActivity.getTypefaceRegular());
        // Applies values cached by an earlier sendData call, or the 0 defaults if none came yet.
        ratingBar.setRating(rate);
        textViewRateValue.setText(rate + "");
        textViewRatingValue.setText(count + " " + (count == 1 ? getContext().getString(R.string.rating) : getContext().getString(R.string.ratings)));
        // A null dietratingList is fine here: the adapter substitutes an empty list.
        adapterDietrating = new AdapterReciperating(dietratingList, useRecipeActivity, recyclerView);
        recyclerView.setAdapter(adapterDietrating);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogRate();
            }
        });
        return rootView;
    }

    private void showDialogRate() {
        // Kept in a field so hideWaitDialog can later close this dialog.
        builder = new Dialog(useRecipeActivity, R.style.Dialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.v2_dialog_recipe_rating);
        // Back and outside taps won't close it; only the cancel button or hideWaitDialog do.
        builder.setCancelable(false);
        TextView textViewTitle = (TextView) builder.findViewById(R.id.textViewTitle);
        final EditText editTextComment = (EditText) builder.findViewById(R.id.editTextComment);
        final RatingBar ratingBar = (RatingBar) builder.findViewById(R.id.ratingBar);
        final Button buttonAccept = (Button) builder.findViewById(R.id.buttonAccept);
        final Button buttonCancel = (Button) builder.findViewById(R.id.buttonCancel);
        textViewTitle.setTypeface(useRecipeActivity.getTypefaceBold());
        editTextComment.setTypeface(useRecipeActivity.getTypefaceRegular());
        buttonAccept.setTypeface(useRecipeActivity.getTypefaceRegular());
        buttonCancel.setTypeface(useRecipeActivity.getTypefaceRegular());
        if (dietrating != null) {
            ratingBar.setRating(dietrating.getValue());
            editTextComment.setText(dietrating.getComment() == null ? "" : dietrating.getComment());
        }
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Controls are locked while the activity saves; the dialog is not dismissed here,
                // so it stays locked until hideWaitDialog runs.
                buttonAccept.setEnabled(false);
                buttonCancel.setEnabled(false);
                ratingBar.setEnabled(false);
                editTextComment.setEnabled(false);
                useRecipeActivity.saveReefed(editTextComment.getText().toString(), ratingBar.getRating());
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Does nothing if no dialog was ever created or it is already closed.
     */
    public void hideWaitDialog() {
        if (builder != null && builder.isShowing())
            builder.dismiss();
    }

    /**
     * Turns a list of ratings into rows with two view types: a null entry becomes an empty-state
     * row (type 0), any other entry a rating row (type 1). Each created and bound row is also
     * passed to a RecyclerViewAnimator.
     */
    public static class AdapterReciperating extends RecyclerView.Adapter<AdapterReciperating.ViewHolder> {

        private List<Reciperating> itemsData;
        /**
         * Holds the view inflated most recently by onCreateViewHolder.
         */
        public android.view.View itemLayoutView;
        public AdapterView.OnItemClickListener clickListener;
        private UseRecipeActivity activity;
        private RecyclerViewAnimator mAnimator;

        @Override
        public int getItemViewType(int position) {
            // Null entries act as placeholders for the empty-state layout.
            return itemsData.get(position) == null ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        /**
         * Replaces contents in place on the list this adapter holds rather than assigning a new
         * list.
         */
        public void swap(List<Reciperating> reponse) {
            itemsData.clear();
            itemsData.addAll(reponse);
            notifyDataSetChanged();
        }

        public AdapterReciperating(List<Reciperating> itemsData, UseRecipeActivity activity, RecyclerView recyclerView) {
            mAnimator = new RecyclerViewAnimator(recyclerView);
            this.activity = activity;
            // Keeps the caller's list object itself, so swap changes that same list; a null input
            // becomes a fresh empty list.
            this.itemsData = itemsData != null ? itemsData : new ArrayList<Reciperating>();
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // getItemViewType only ever returns 0 or 1, so one of these branches always inflates.
            if (viewType == 1)
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_item_dietranting, parent, false);
            else if (viewType == 0)
                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_item_dietranting_empty, parent, false);
            mAnimator.onCreateViewHolder(itemLayoutView);
            // The view type is passed along so the holder looks up only the views that this layout
            // has.
            ViewHolder viewHolder = new ViewHolder(itemLayoutView, activity, viewType);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // Empty-state rows are skipped because their holder has no username, date, comment or
            // rating views.
            if (itemsData.get(position) != null) {
                viewHolder.textViewUsername.setText(itemsData.get(position).getUsername() + "");
                viewHolder.textViewDate.setText(itemsData.get(position).getDateCreated());
                viewHolder.textViewComment.setText(itemsData.get(position).getComment());
                viewHolder.ratingBar.setRating(itemsData.get(position).getValue());
            }
            // Runs for every row, including empty-state ones.
            mAnimator.onBindViewHolder(viewHolder.itemView, position);
        }

        public void SetOnItemClickListener(final AdapterView.OnItemClickListener mItemClickListener) {
            this.clickListener = mItemClickListener;
        }

        /**
         * An inner, non-static class so it can read typefaces from the adapter's activity field.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textViewUsername, textViewDate, textViewComment, textViewTitle, textViewSubtitle;
            public RatingBar ratingBar;

            public ViewHolder(View itemLayoutView, Context context, int viewType) {
                super(itemLayoutView);
                // Type 1 finds the rating row's views; any other type finds the title and subtitle
                // of the empty-state layout.
                if (viewType == 1) {
                    textViewUsername = (TextView) itemLayoutView.findViewById(R.id.textViewUsername);
                    textViewDate = (TextView) itemLayoutView.findViewById(R.id.textViewDate);
                    textViewComment = (TextView) itemLayoutView.findViewById(R.id.textViewComment);
                    ratingBar = (RatingBar) itemLayoutView.findViewById(R.id.ratingBar);
                    textViewUsername.setTypeface(activity.getTypefaceRegular());
                    textViewDate.setTypeface(activity.getTypefaceLight());
                    textViewComment.setTypeface(activity.getTypefaceLight());
                } else {
                    textViewTitle = (TextView) itemLayoutView.findViewById(R.id.textViewTitle);
                    textViewSubtitle = (TextView) itemLayoutView.findViewById(R.id.textViewSubtitle);
                    textViewTitle.setTypeface(activity.getTypefaceSemiBold());
                    textViewSubtitle.setTypeface(activity.getTypefaceLight());
                }
            }
        }
    }

}
