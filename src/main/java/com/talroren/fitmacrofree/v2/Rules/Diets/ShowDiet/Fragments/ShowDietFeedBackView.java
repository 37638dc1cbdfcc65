/*
 * Fragment that shows the ratings of one diet. It takes the presenter from the hosting
 * ShowDietView activity, registers itself as the feedback view, and asks for the ratings of the
 * activity's requestDiet. The presenter answers through showWait, hideWait, showData,
 * showErrorNetwork, hideWaitDialog and showErrorDialog. Registration is set in onCreateView and
 * onStart and cleared in onStop, so callbacks reach the fragment only while it is started. The
 * rating dialog is pre-filled from the entry last given to showData, and it sends its values
 * through presenter.saveReefed.
 */
package com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.Fragments;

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
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.Models.Dietrating;
import com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.ShowDiet;
import com.talroren.fitmacrofree.v2.Rules.Diets.ShowDiet.ShowDietView;
import com.talroren.fitmacrofree.v2.Utils.UI.RecyclerViewAnimator;

import java.util.ArrayList;
import java.util.List;

public class ShowDietFeedBackView extends Fragment implements ShowDiet.FragmentViewFeedBack{

    private ShowDiet.Presenter presenter;
    private ShowDietView dietView;

    private RecyclerView recyclerView;
    private ShimmerFrameLayout shimmerFrameLayout;

    private TextView textViewRateValue , textViewRatingValue;
    private RatingBar ratingBar;

    private Button btnRate;
    private AdapterDietrating adapterDietrating;

    /**
     * Set to true the first time the no-internet dialog opens and never reset, so each fragment
     * instance shows that dialog at most once.
     */
    private Boolean showNotHaveInternet = false;
    /**
     * The rating dialog most recently built by showDialogRate; it is null until the first one
     * opens. showErrorDialog and hideWaitDialog act on this dialog.
     */
    private Dialog builder;

    /**
     * The log entry from the last showData call, used to pre-fill the rating dialog; while it is
     * null the dialog opens empty.
     */
    private Dietrating dietrating;

    public ShowDietFeedBackView(){
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View structLayout = inflater.inflate(R.layout.view_show_diet_feedback, container, false);;

        // The cast requires the host activity to be a ShowDietView; any other host throws a
        // ClassCastException here.
        this.dietView = (ShowDietView) getActivity();

        // The presenter belongs to the activity and is shared with the other fragments, so it must
        // point back at this fragment before the data request below.
        presenter = dietView.presenter;
        presenter.setFragmentViewFeedBack(this);

        textViewRateValue = (TextView) structLayout.findViewById(R.id.textViewRateValue);
        textViewRatingValue = (TextView) structLayout.findViewById(R.id.textViewRatingValue);
        ratingBar = (RatingBar) structLayout.findViewById(R.id.ratingBar);
        btnRate = (Button) structLayout.findViewById(R.id.btnRate);

        recyclerView = (RecyclerView) structLayout.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        shimmerFrameLayout = (ShimmerFrameLayout) structLayout.findViewById(R.id.shimmer_view_container);

        textViewRateValue.setTypeface(dietView.getTypefaceBold());
        textViewRatingValue.setTypeface(dietView.getTypefaceLight());
        btnRate.setTypeface(dietView.getTypefaceRegular());

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialogRate();

            }
        });

        // Starts the ratings load for the activity's current diet; the results come back
        // asynchronously through showWait, showData and hideWait.
        presenter.getDataReedBack(dietView.requestDiet);

        return structLayout;

    }


    @Override
    public void onStart() {
        super.onStart();
        // Registers again after onStop.
        presenter.setFragmentViewFeedBack(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // shimmerFrameLayout is only set once onCreateView has run.
        if(shimmerFrameLayout!=null )
            shimmerFrameLayout.stopShimmerAnimation();

        // Unregisters so that presenter callbacks arriving while the fragment is stopped do not
        // touch its views.
        presenter.setFragmentViewFeedBack(null);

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

        // Unlike showWait there is no null check here, so this relies on onCreateView having set
        // shimmerFrameLayout.
        shimmerFrameLayout.stopShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideWaitDialog() {
        if(builder!=null && builder.isShowing()){
            builder.dismiss();
        }
    }

    @Override
    public void showErrorDialog() {

        // Called after a failed save: the controls disabled by Accept are turned back on and the
        // dialog stays open, so the user can try again.
        if(builder!=null){
            ((Button)builder.findViewById(R.id.buttonAccept)).setEnabled(true);
            ((Button)builder.findViewById(R.id.buttonCancel)).setEnabled(true);
            ((RatingBar)builder.findViewById(R.id.ratingBar)).setEnabled(true);
            ((EditText)builder.findViewById(R.id.editTextComment)).setEnabled(true);
        }

        Toast.makeText(dietView.getContext(), "ERROR" , Toast.LENGTH_LONG).show();

    }

    @Override
    public void showData(List<Dietrating> data, float ratevalue, int count , Dietrating log) {

        // Kept so that showDialogRate can pre-fill the dialog with these values.
        this.dietrating = log;

        ratingBar.setRating(ratevalue);
        // Plain float concatenation, so 4f is shown as "4.0" and 4.5f as "4.5".
        textViewRateValue.setText(""+ratevalue);
        // A count of 1 gets the singular rating string; 0, 2 or any other count gets the plural,
        // for example "3 " followed by the ratings string.
        textViewRatingValue.setText(""+count+" "+(count == 1 ? getActivity().getString(R.string.rating):getActivity().getString(R.string.ratings))  );

        // A new adapter is built on the first call, or when the RecyclerView holds a different
        // adapter (as after a new view). Otherwise the rows are replaced in place by swap.
        if(this.adapterDietrating== null || this.recyclerView.getAdapter() != this.adapterDietrating) {
            this.adapterDietrating = new AdapterDietrating(data, dietView, recyclerView);
            this.recyclerView.setAdapter(this.adapterDietrating);

        }else{

            this.adapterDietrating.swap(data);

        }


    }

    public void showError(String error) {

        Toast.makeText(this.getContext(), "ERRROR = " +error , Toast.LENGTH_LONG).show();

    }

    @Override
    public void showErrorNetwork() {

        // The flag stops repeated network failures from stacking several dialogs.
        if(!showNotHaveInternet){
            showNotHaveInternet = true;
            DialogFM.Internet.showHaventInternet(getContext(), new DialogFM.Internet.OnDialogClickListener() {
                @Override
                public void onDialogClose() {
                    // Closing the no-internet dialog ends the whole activity, not just this
                    // fragment.
                    getActivity().finish();
                }
            });
        }

    }

    private void showDialogRate(){

        // Each click builds a fresh dialog and replaces builder, so the later callbacks only reach
        // the newest one.
        builder = new Dialog(this.dietView.getContext(), R.style.Dialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.v2_dialog_diet_rating);
        // The dialog is not cancelable, so it closes only through Cancel or through hideWaitDialog
        // after a save.
        builder.setCancelable(false);

        TextView textViewTitle = (TextView) builder.findViewById(R.id.textViewTitle);
        final EditText editText = (EditText) builder.findViewById(R.id.editTextComment);
        // This local ratingBar shadows the field; it is the dialog's bar, not the summary bar on
        // the page.
        final RatingBar ratingBar = (RatingBar) builder.findViewById(R.id.ratingBar);
        final Button buttonAccept = (Button) builder.findViewById(R.id.buttonAccept);
        final Button buttonCancel = (Button) builder.findViewById(R.id.buttonCancel);

        textViewTitle.setTypeface(this.dietView.getTypefaceBold());
        editText.setTypeface(this.dietView.getTypefaceRegular());
        buttonAccept.setTypeface(this.dietView.getTypefaceRegular());
        buttonCancel.setTypeface(this.dietView.getTypefaceRegular());

        if(dietrating!=null) {

            ratingBar.setRating(dietrating.getValue());
            // A null comment becomes an empty field rather than the text "null".
            editText.setText((dietrating.getComment() == null?"":dietrating.getComment()));
        }

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All inputs stay locked until the presenter answers, which stops a second submit
                // while one is pending.
                buttonAccept.setEnabled(false);
                buttonCancel.setEnabled(false);
                ratingBar.setEnabled(false);
                editText.setEnabled(false);

                // Sends the comment text and the chosen stars; the outcome arrives as
                // hideWaitDialog on success or showErrorDialog on failure.
                presenter.saveReefed(editText.getText().toString() , ratingBar.getRating());

            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                builder.dismiss();

            }
        });

        builder.show();

    }




    /**
     * Adapter for the ratings list. A null entry is shown as an empty placeholder row (view type
     * 0), and every other entry is shown as a rating row (view type 1).
     */
    public static class AdapterDietrating extends RecyclerView.Adapter<AdapterDietrating.ViewHolder> {

        private List<Dietrating> itemsData;
        public View itemLayoutView;
        private ShowDietView activity;
        public AdapterView.OnItemClickListener clickListener;
        private RecyclerViewAnimator mAnimator;

        @Override
        public int getItemViewType(int position) {

            if (itemsData.get(position) == null) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        /**
         * Clears the list the adapter holds, copies the new entries into it and redraws every row.
         */
        public void swap(List<Dietrating> itemsData){
            this.itemsData.clear();
            this.itemsData.addAll(itemsData);
            notifyDataSetChanged();
        }

        public AdapterDietrating(List<Dietrating> ratings , ShowDietView activity  , RecyclerView rV) {
            mAnimator = new RecyclerViewAnimator(rV);
            this.activity = activity;
            // A null list becomes an empty one. Otherwise the caller's list is kept by reference,
            // so later swaps change that same list.
            if (ratings == null) {
                this.itemsData = new ArrayList<Dietrating>();
            } else {
                this.itemsData = ratings;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == 1) {

                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_item_dietranting, parent, false);

            } else if (viewType == 0) {

                itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_item_dietranting_empty, parent, false);

            }

            // Lets the animator prepare each new row view before its holder is made.
            mAnimator.onCreateViewHolder(itemLayoutView);

            ViewHolder vh = new ViewHolder(itemLayoutView, activity, viewType);


            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {


            // Null placeholder rows bind nothing, because their holder never looked up the
            // username, date, comment or bar fields.
            if (itemsData.get(position) != null){

                //here we get the object that is in the position from the list
                holder.textViewUsername.setText(""+itemsData.get(position).getUsername());
                holder.textViewDate.setText(itemsData.get(position).getDateCreated());
                holder.textViewComment.setText(itemsData.get(position).getComment());
                holder.ratingBar.setRating(itemsData.get(position).getValue());

            }

            // Runs for every row, placeholders included, so the animator sees every position it
            // binds.
            mAnimator.onBindViewHolder(holder.itemView, position);


        }

        public void SetOnItemClickListener(final AdapterView.OnItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textViewUsername , textViewDate, textViewComment;
            public TextView textViewTitle , textViewSubtitle;
            public RatingBar ratingBar;



            /**
             * An inner class, so it reads the adapter's activity for its typefaces. Type 1 looks
             * up the rating-row views; any other type looks up only the title and subtitle, and
             * the remaining fields stay null.
             */
            public ViewHolder(View itemLayoutView, Context context, int type) {
                super(itemLayoutView);



                if(type==1) {

                    textViewUsername = (TextView) itemLayoutView.findViewById(R.id.textViewUsername);
                    textViewDate = (TextView) itemLayoutView.findViewById(R.id.textViewDate);
                    textViewComment = (TextView) itemLayoutView.findViewById(R.id.textViewComment);
                    ratingBar = (RatingBar) itemLayoutView.findViewById(R.id.ratingBar);

                    textViewUsername.setTypeface(activity.getTypefaceRegular());
                    textViewDate.setTypeface(activity.getTypefaceLight());
                    textViewComment.setTypeface(activity.getTypefaceLight());

                }else {

                    textViewTitle = (TextView) itemLayoutView.findViewById(R.id.textViewTitle);
                    textViewSubtitle = (TextView) itemLayoutView.findViewById(R.id.textViewSubtitle);


                    textViewTitle.setTypeface(activity.getTypefaceSemiBold());
                    textViewSubtitle.setTypeface(activity.getTypefaceLight());

                }


            }
        }
    }

}
