/*
 * Feeds a RecyclerView with search results, one User per row, where a null entry stands for a
 * "nothing found" row. getItemViewType picks the row type, and onCreateViewHolder inflates the
 * matching layout. The ViewHolder constructor looks up its views and wires the action button, and
 * onBindViewHolder fills the texts and fonts of each result. The list is shared with the caller,
 * and button taps go to the listener set through SetOnItemClickListener, which has to be set
 * before any button is tapped.
 */
package com.talroren.fitmacrofree.rules.circule.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.User;

import java.util.List;

public class AdapterUser extends RecyclerView.Adapter<AdapterUser.ViewHolder> {

    private ApplicationFM applicationFM;
    private List<User> itemsData;
    /**
     * Holds only the view most recently inflated by onCreateViewHolder; each new holder overwrites
     * it.
     */
    public View itemLayoutView;
    public OnItemClickListener clickListener;
    private Context context;

    public AdapterUser(List<User> itemsData, Context context) {
        this.context = context;
        // The caller's list is used directly, not copied, so a User the caller marks as a friend
        // is drawn marked on the next bind.
        this.itemsData = itemsData;
        applicationFM = (ApplicationFM) context.getApplicationContext();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries become type 1, the "nothing found" row; all others are type 0.
        if(itemsData.get(position) == null)
            return 1;
        else
            return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, User data);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewLabelStatus;
        private TextView textViewLabelUsername;
        private TextView textViewLabelEmail;
        private TextView textViewLabelExperience;
        private TextView textViewValueUsername;
        private TextView textViewValueEmail;
        private TextView textViewValueExperience;
        private Button buttonAction;
        public TextView textViewNote;
        public TextView textViewNote1;

        /**
         * Type 1 looks up only the two note views and leaves their text as the layout has it. Type
         * 0 looks up the labels, values and action button, so the fields of the other type stay
         * null.
         */
        public ViewHolder(final View rowView, final Context context, int type) {
            super(rowView);
            if(type == 1){
                this.textViewNote = (TextView) rowView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());
                this.textViewNote1 = (TextView) rowView.findViewById(R.id.textViewNote2);
                textViewNote1.setTypeface(applicationFM.getOpenSansLight());

            }else{
                this.textViewLabelStatus = (TextView) rowView.findViewById(R.id.status);
                this.textViewLabelUsername = (TextView) rowView.findViewById(R.id.textViewLabelUsername);
                this.textViewLabelEmail = (TextView) rowView.findViewById(R.id.textViewLabelEmail);
                this.textViewLabelExperience = (TextView) rowView.findViewById(R.id.textViewLabelExperience);
                this.textViewValueUsername = (TextView) rowView.findViewById(R.id.textViewValueUsername);
                this.textViewValueEmail = (TextView) rowView.findViewById(R.id.textViewValueEmail);
                this.textViewValueExperience = (TextView) rowView.findViewById(R.id.textViewValueExperience);
                this.buttonAction = (Button) rowView.findViewById(R.id.buttonAction);
                // The listener gets the whole row view, not the button, so it can find both views
                // by id.
                this.buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is read at tap time, so a reused holder reports the
                        // entry it shows now, not the one it was created for.
                        clickListener.onItemClick(rowView, itemsData.get(getAdapterPosition()));
                    }
                });
            }
        }
    }

    public int getItemCount() {
        return itemsData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 selects the result layout and any other type the empty layout.
        if(viewType == 0){
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_user_find, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemLayoutView, context, viewType);
            return viewHolder;
        }else{
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_user_find_empty, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemLayoutView, context, viewType);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Empty rows have nothing to bind.
        if(itemsData.get(position) != null) {
            User data = itemsData.get(position);
            // Fonts are applied on every bind, not once per holder, so each rebind sets them
            // again.
            viewHolder.textViewLabelUsername.setTypeface(applicationFM.getOpenSansLight());
            viewHolder.textViewLabelEmail.setTypeface(applicationFM.getOpenSansLight());
            viewHolder.textViewLabelExperience.setTypeface(applicationFM.getOpenSansLight());
            viewHolder.textViewValueUsername.setTypeface(applicationFM.getOpenSansBold());
            viewHolder.textViewValueEmail.setTypeface(applicationFM.getOpenSansBold());
            viewHolder.textViewValueExperience.setTypeface(applicationFM.getOpenSansBold());
            viewHolder.buttonAction.setTypeface(applicationFM.getOpenSansRegular());

            viewHolder.textViewValueUsername.setText(data.getUsername());
            viewHolder.textViewValueEmail.setText(data.getEmail());
            // Levels 1, 2 and 3 map to low, medium and high; any other level, for example 0 or 5,
            // also falls back to low.
            viewHolder.textViewValueExperience.setText(data.getCveLevel() == 1 ? context.getString(R.string.category_low)
                    : data.getCveLevel() == 2 ? context.getString(R.string.category_medium)
                    : data.getCveLevel() == 3 ? context.getString(R.string.category_higth) : context.getString(R.string.category_low));

            // A user already marked as a friend shows the status label in place of the button, so
            // no second invitation can be started from that row once it is rebound; otherwise only
            // the button shows.
            if(data.isFriend()){
                viewHolder.buttonAction.setVisibility(View.GONE);
                viewHolder.textViewLabelStatus.setVisibility(View.VISIBLE);
            }else{
                viewHolder.buttonAction.setVisibility(View.VISIBLE);
                viewHolder.textViewLabelStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must be set before any action button is tapped, since the button handler calls the listener
     * without checking it.
     */
    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
