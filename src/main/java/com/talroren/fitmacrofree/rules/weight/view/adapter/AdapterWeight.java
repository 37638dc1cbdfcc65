/*
 * Shows a list of Weight entries in a RecyclerView. Each row shows the entry's date, value and
 * unit, its note, and its percent change against the next entry in the list, plus a popup menu
 * that passes the entry to an OnItemClickListener for edit or delete. An empty list gets a single
 * null element, which getItemViewType reports as type 1, so onCreateViewHolder inflates the
 * empty-state layout and the ViewHolder looks up only that layout's two text views. The ViewHolder
 * is an inner class and takes its fonts from the adapter's applicationFM, so it relies on the
 * constructor having set that field. SetOnItemClickListener must be called before a menu item is
 * picked.
 */
package com.talroren.fitmacrofree.rules.weight.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.Weight;
import com.talroren.fitmacrofree.utilJson.FormatDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterWeight extends RecyclerView.Adapter<AdapterWeight.ViewHolder> {

    private Context context;
    private List<Weight> itemsData;
    /**
     * Scratch value reused by every bind: the bound entry as a percent of the next entry, e.g.
     * 102.5 for 82 against 80.
     */
    private float weightPercent;
    /**
     * Holds whichever row view onCreateViewHolder inflated last; each call overwrites it.
     */
    public View itemLayoutView;
    private ApplicationFM applicationFM;

    @Override
    public int getItemViewType(int position) {
        // A null element appears only as the placeholder added by the constructor or swap, so type
        // 1 marks the empty-state row and 0 marks a real entry.
        if (itemsData.get(position) == null) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Keeps the caller's list itself as the backing list, so the placeholder null is added into
     * that same list; notifyDataSetChanged then redraws every row.
     */
    public void swap(List<Weight> weightData) {
        // an empty list shows a single placeholder row
        itemsData = weightData;
        if (itemsData.size() == 0) itemsData.add(null);
        notifyDataSetChanged();
    }


    public AdapterWeight(List<Weight> itemsData, Context context) {
        this.context = context;
        // A null list becomes a new empty list, so the placeholder below always has a list to go
        // into.
        this.itemsData = itemsData == null ? new ArrayList<Weight>() : itemsData;
        if (this.itemsData.size() == 0) this.itemsData.add(null);
        // The application context must be an ApplicationFM, or this cast throws
        // ClassCastException; the ViewHolder takes its typefaces from this field.
        this.applicationFM = (ApplicationFM) context.getApplicationContext();
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        if (viewType == 1) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recicler_view_weight_empty, parent, false);
        } else {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_weight, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(itemLayoutView, context,viewType);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The placeholder row binds nothing and keeps the text of its inflated layout.
        if (itemsData.get(position) != null) {
            final Weight weightitem = itemsData.get(position);
            // The last entry has no following entry, so weightNext is 0 there and the row shows 0%
            // below.
            float weightNext = position != itemsData.size() - 1 ? itemsData.get(position + 1).getValue() : 0;
            viewHolder.textViewDate.setText(FormatDate.toLetter(weightitem.getDate()).toUpperCase());
            viewHolder.textViewWeight.setText(weightitem.getValue() + " " + weightitem.getUnit());
            viewHolder.textViewNote.setText(weightitem.getNotes() == null ? "S/N" : weightitem.getNotes());
            if (weightNext == 0) {
                viewHolder.textViewPercent.setText("0%");
            } else {
                try {
                    // Entry as a percent of the next entry. 82 against 80 gives 100 / 80 * 82 =
                    // 102.5, shown as +2.5%. 78 against 80 gives 97.5, shown as -2.5% with the
                    // sign coming from format. An equal value gives exactly 100, which falls to
                    // the else branch as 0.0%.
                    weightPercent = 100 / weightNext * weightitem.getValue();
                    if (weightPercent - 100 > 0) {
                        viewHolder.textViewPercent.setText("+" + format(weightPercent - 100) + "%");
                    } else {
                        viewHolder.textViewPercent.setText( format(weightPercent - 100) + "%");
                    }
                } catch (Exception ex) {
                    viewHolder.textViewPercent.setText("0%");
                }

            }

            //event
            viewHolder.imageViewMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is looked up again by the position captured when this row was
                    // bound.
                    showPopupMenu(view,itemsData.get(position));
                }
            });
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewNote,textViewNote1, textViewDate, textViewWeight, textViewPercent;
        ImageView imageViewMenu;

        public ViewHolder(View itemLayoutView, Context context,int viewType) {
            super(itemLayoutView);

            // Type 1 is the empty-state layout, which has only the two note views; the date,
            // weight, percent and menu fields stay null for that row.
            if (viewType==1){
                textViewNote = itemView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());
                textViewNote1 = itemView.findViewById(R.id.textViewNote2);
                textViewNote1.setTypeface(applicationFM.getOpenSansRegular());

            }else {
                textViewDate = itemView.findViewById(R.id.textViewDate);
                textViewNote = itemView.findViewById(R.id.textViewNote);

                textViewPercent = itemView.findViewById(R.id.textViewPercent);
                textViewWeight = itemView.findViewById(R.id.textViewWeight);
                imageViewMenu = itemView.findViewById(R.id.imageViewMenu);

                textViewDate.setTypeface(applicationFM.getOpenSansRegular());
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());
                textViewPercent.setTypeface(applicationFM.getOpenSansBold());
                textViewWeight.setTypeface(applicationFM.getOpenSansBold());
            }
        }
    }

    //interface
    public OnItemClickListener clickListener;


    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onEdit(Weight weight);

        void onDelete(Weight weight);
    }

    /**
     * Always uses one decimal and a dot separator, whatever the device locale, e.g. 2.5 or -2.5.
     */
    public String format(double number) {
        return String.format(Locale.ENGLISH, "%.1f", number);

    }

    /**
     * Anchors the edit/delete menu at the tapped icon, themes it through R.style.PopupMenu, and
     * forwards the chosen entry to clickListener.
     */
    private void showPopupMenu(View view, final Weight weight) {
        // inflate menu
        Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_option, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                switch (id) {
                    case R.id.edit:
                        clickListener.onEdit(weight);
                        break;
                    case R.id.delete:
                        clickListener.onDelete(weight);
                        break;

                }

                return false;
            }
        });
        popup.show();
    }
}
