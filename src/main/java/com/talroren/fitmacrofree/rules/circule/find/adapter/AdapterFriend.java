/*
 * Feeds a RecyclerView with a list of Friend rows, where a null entry stands for an empty-state
 * row instead of a person. getItemViewType maps each entry to type 0 or 1, and onCreateViewHolder
 * inflates the matching layout. The ViewHolder constructor looks up that layout's views and sets
 * their fonts once, and onBindViewHolder fills person rows per position. The adapter keeps its own
 * copy of the list, which swap replaces, and row taps go to the listener given through
 * SetOnItemClickListener.
 */
package com.talroren.fitmacrofree.rules.circule.find.adapter;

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
import com.talroren.fitmacrofree.models.Friend;
import com.talroren.fitmacrofree.utilJson.FormatDate;

import java.util.ArrayList;
import java.util.List;

public class AdapterFriend extends RecyclerView.Adapter<AdapterFriend.ViewHolder> {

    private ApplicationFM applicationFM;
    /**
     * Owned by the adapter: the constructor and swap copy entries into it, so later changes to a
     * caller's list are not seen until swap is called.
     */
    private List<Friend> itemsData;
    /**
     * Holds only the view most recently inflated by onCreateViewHolder; each new holder overwrites
     * it.
     */
    public View itemLayoutView;
    public OnItemClickListener clickListener;
    private Context context;
    /**
     * Chooses the empty-row text: when false, the empty row is given the "do not follow any"
     * messages; when true, it keeps the text from its layout.
     */
    private boolean pending = false;

    public AdapterFriend(List<Friend> itemsData, Context context, boolean pending) {
        this.pending = pending;
        this.context = context;
        this.itemsData = new ArrayList<>();
        this.itemsData.addAll(itemsData);
        applicationFM = (ApplicationFM) context.getApplicationContext();
    }

    /**
     * Replaces every entry with the given ones and redraws all rows; an empty list leaves no rows
     * at all, not an empty-state row, since that needs a null entry.
     */
    public void swap(List<Friend> datas){
        itemsData.clear();
        itemsData.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the empty-state marker and gets type 1; every other entry gets type 0,
        // the person row.
        if(itemsData.get(position) == null)
            return 1;
        else
            return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Friend data);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView textViewUsername;
        private TextView textViewEmail;
        private TextView textViewFollowers;
        private TextView textViewPending;
        private TextView textViewLastDate;
        private ImageView imageView;
        private Button button;
        public TextView textViewNote;
        public TextView textViewNote1;

        /**
         * Builds a holder for either row type: type 1 looks up only the two note views, and type 0
         * looks up the person views and attaches the click handler, so the fields of the other
         * type stay null. Fonts are set here once per holder because holders are reused across
         * binds.
         */
        public ViewHolder(View rowView, final Context context, int type) {
            super(rowView);
            if(type == 1){
                this.textViewNote = (TextView) rowView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());
                this.textViewNote1 = (TextView) rowView.findViewById(R.id.textViewNote2);
                textViewNote1.setTypeface(applicationFM.getOpenSansLight());

                if(!pending){
                    textViewNote.setText(context.getString(R.string.you_do_not_follow_any_fitmacrer));
                    textViewNote1.setText(context.getString(R.string.you_can_search_for_a_fitmacrer_and_send_a_request));
                }

            }else{
                this.textViewUsername = (TextView) rowView.findViewById(R.id.textViewUsername);
                this.textViewEmail = (TextView) rowView.findViewById(R.id.textViewEmail);
                this.textViewPending = (TextView) rowView.findViewById(R.id.textViewPending);
                this.textViewFollowers = (TextView) rowView.findViewById(R.id.textViewFollowers);
                this.textViewLastDate = (TextView) rowView.findViewById(R.id.textViewLastDate);
                this.imageView = (ImageView) rowView.findViewById(R.id.imageView);
                this.textViewUsername.setTypeface(applicationFM.getOpenSansBold());
                this.textViewEmail.setTypeface(applicationFM.getOpenSansLight());
                this.textViewPending.setTypeface(applicationFM.getOpenSansLight());
                this.textViewFollowers.setTypeface(applicationFM.getOpenSansRegular());
                this.textViewLastDate.setTypeface(applicationFM.getOpenSansLight());
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, not captured at creation, because a
                        // recycled holder can show a different entry; NO_POSITION means the row is
                        // being removed or laid out again, so the tap is dropped.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        clickListener.onItemClick(v, itemsData.get(position));
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(v, itemsData.get(getPosition()));
        }
    }

    public int getItemCount() {
        return itemsData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the person layout and any other type the empty-state layout, matching the 0
        // and 1 returned by getItemViewType.
        if(viewType == 0){
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_user, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemLayoutView, context, viewType);
            return viewHolder;
        }else{
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_user_empty, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemLayoutView, context, viewType);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Empty-state rows have nothing to bind; their text was set when the holder was built.
        if (itemsData.get(position) != null) {
            Friend user = itemsData.get(position);
            String gender = user.getGender();
            // A missing gender or "M" shows the man icon and "F" the woman icon; any other value
            // sets no image.
            if(gender == null)
                viewHolder.imageView.setImageResource(R.drawable.ic_man);
            else if(gender.equals("M"))
                viewHolder.imageView.setImageResource(R.drawable.ic_man);
            else if(gender.equals("F"))
                viewHolder.imageView.setImageResource(R.drawable.ic_woman);
            viewHolder.textViewUsername.setText(user.getUsername());
            viewHolder.textViewEmail.setText(user.getEmail());
            // The count is joined to the localized word with a space, so a count of 12 shows as
            // "12" followed by that word.
            viewHolder.textViewFollowers.setText(user.getFollowers() + " " + context.getString(R.string.followers));

            // With no last date, the layout's "no records yet" text is shown.
            if(user.getLastDate() != null)
                viewHolder.textViewLastDate.setText(FormatDate.toLetterShort(user.getLastDate()));
            else
                viewHolder.textViewLastDate.setText(R.string.no_records_yet);

            // A friendship with no accept date has not been accepted yet, so the pending label is
            // shown; once it has a date, the label is removed from the layout.
            if(user.getDateAccept() != null){
                viewHolder.textViewPending.setVisibility(View.GONE);
            }else{
                viewHolder.textViewPending.setVisibility(View.VISIBLE);
                viewHolder.textViewPending.setText(context.getString(R.string.pending));
            }
        }
    }


    /**
     * Must be called before a person row is tapped, since the row click handler calls the listener
     * without checking it.
     */
    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
