/*
 * Feeds a RecyclerView with best-day rows, using a null entry in the backing list to mark a single
 * placeholder row. getItemViewType maps null to type 1 and anything else to type 0.
 * onCreateViewHolder inflates the matching layout, and the ViewHolder looks up and styles only the
 * views of that layout. onBindViewHolder fills best-day rows with date, macros, calories and
 * percent, and leaves placeholder rows as inflated. The constructor and swap keep the list from
 * being empty by inserting the null marker, and clicks on best-day rows reach the listener set
 * through SetOnItemClickListener.
 */
package com.talroren.fitmacrofree.rules.bestDay.bestDayList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.talroren.BestDay;
import com.talroren.fitmacrofree.utilJson.FormatDate;

import java.text.DecimalFormat;
import java.util.List;

/**
 *
 * An adapter class to fill a list of {@link BestDay} items.
 */
public class AdapterBestDay extends RecyclerView.Adapter<AdapterBestDay.ViewHolder> {

    /**
     * Same list object the caller passed in, not a copy, so the null placeholder added by the
     * constructor or by swap also appears in the caller's list.
     */
    private List<BestDay> itemsData;
    private Context context;
    private DecimalFormat format;

    /**
     * Overwritten on each onCreateViewHolder call, so it refers only to the most recently inflated
     * row.
     */
    public View itemLayoutView;
    public OnItemClickListener clickListener;

    /**
     * Supplies the typefaces. It is set in the constructor, which runs before any ViewHolder is
     * built; the holder reads it through the enclosing adapter instance.
     */
    private ApplicationFM applicationFM;
    @Override
    public int getItemViewType(int position) {
      // A null entry is the empty-list marker: type 1 selects the placeholder layout, and type 0
      // selects a best-day row.
      if (itemsData.get(position)==null){
          return 1;
      }
        return 0;
    }


    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Holds the views of a best day item, or of the empty placeholder item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        // Views
        public TextView textViewNote;
        public TextView textViewNote1;
        // Data
        private TextView textViewDate;
        private TextView textViewNumberFat;
        private TextView textViewNumberCarbos;
        private TextView textViewNumberFiber;
        private TextView textViewNumberProtein;
        private TextView textViewNumberCalories;
        private TextView textViewNumberPercent;










        // Label
        public TextView textViewCaloriesLabel;



        /**
         * Default constructor.
         * @param itemLayoutView The layout view to participate.
         * @param context The adapter context.
         * @param type The view type: 0 for a best day, otherwise the empty placeholder.
         */
        public ViewHolder(View itemLayoutView, Context context ,int type) {
            super(itemLayoutView);
            // Only a type 0 holder looks up the best-day views and registers the click listener.
            // For a placeholder the data fields stay null and the row ignores clicks.
            if (type==0){
            // Get views

            textViewDate = (TextView) itemLayoutView.findViewById(R.id.textViewDate);
            textViewNumberCalories = (TextView) itemLayoutView.findViewById(R.id.textViewNumberCalories);
            textViewNumberFat = (TextView) itemLayoutView.findViewById(R.id.textViewNumberFat);
            textViewNumberCarbos = (TextView) itemLayoutView.findViewById(R.id.textViewNumberCarbos);
            textViewNumberFiber = (TextView) itemLayoutView.findViewById(R.id.textViewNumberFiber);
            textViewNumberProtein = (TextView) itemLayoutView.findViewById(R.id.textViewNumberProtein);
                textViewCaloriesLabel = (TextView) itemLayoutView.findViewById(R.id.textViewCaloriesLabel);
                textViewNumberPercent = (TextView) itemLayoutView.findViewById(R.id.textViewNumberPercent);

                textViewDate.setTypeface(applicationFM.getOpenSansBold());
                textViewNumberPercent.setTypeface(applicationFM.getOpenSansBold());
                textViewCaloriesLabel.setTypeface(applicationFM.getOpenSansLight());
            textViewNumberCalories.setTypeface(applicationFM.getOpenSansBold());
                textViewNumberFat.setTypeface(applicationFM.getOpenSansLight());
                textViewNumberCarbos.setTypeface(applicationFM.getOpenSansLight());
                textViewNumberFiber.setTypeface(applicationFM.getOpenSansLight());
                textViewNumberProtein.setTypeface(applicationFM.getOpenSansLight());
                itemLayoutView.setOnClickListener(this);

            }else {
                textViewNote = (TextView) itemLayoutView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());
                textViewNote1 = (TextView) itemLayoutView.findViewById(R.id.textViewNote2);
                textViewNote1.setTypeface(applicationFM.getOpenSansRegular());
            }
        }



        @Override
        public void onClick(View v) {
            // Resolves the item from the holder's position at click time, so the listener receives
            // the BestDay shown now rather than the one first bound.
            clickListener.onItemClick(v,itemsData.get(getPosition()));
        }
    }
    /**
     * A null or empty input replaces the current contents with a single null placeholder. A
     * non-empty input replaces the contents.
     */
    public void swap(List<BestDay> datas){
        // Example: swap(empty) clears and adds null, then addAll adds nothing, leaving [null]. A
        // swap with three days skips this branch, clears below and adds the three, dropping any
        // earlier placeholder.
        if (datas==null || datas.size()==0) {
            itemsData.clear();
            itemsData.add(null);

        }
        if (datas!=null && datas.size()>0){
            itemsData.clear();
        }
        if (datas!=null) {
            itemsData.addAll(datas);
        }
        // Full refresh; no per-item change is reported.
        notifyDataSetChanged();
    }
    public AdapterBestDay(List<BestDay> itemsData, Context context) {
        this.context = context;
        this.itemsData = itemsData;
        // The pattern "#.#" gives at most one fraction digit, drops a trailing zero and uses no
        // grouping separators.
        this.format = new DecimalFormat("#.#");
        this.applicationFM=(ApplicationFM) context.getApplicationContext();
        // Ensures one placeholder row shows for an empty list; this adds null to the list the
        // caller passed.
        if (itemsData.size()==0)
            this.itemsData.add(null);
    }

    @Override
    public AdapterBestDay.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // create a new view
        if (viewType==0)
        itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recicler_view_bestday, parent, false);
        else
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_bestday_empty, parent, false);
        // The viewType from getItemViewType is forwarded so the holder looks up only views that
        // exist in the layout just inflated. Inflation uses attachToRoot false because
        // RecyclerView attaches the row itself.
        ViewHolder viewHolder = new ViewHolder(itemLayoutView, context,viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // - get data from your itemsData at this position
            // - replace the contents of the view with that itemsData
        if (itemsData.get(position)!=null) {
            // The null check above skips placeholder rows, and RecyclerView reuses holders only
            // within one view type, so these best-day views were found for type 0.
            viewHolder.textViewDate.setText(FormatDate.toLetter(itemsData.get(position).getDate()));
            viewHolder.textViewNumberFat.setText("F:"+numberDecimal(itemsData.get(position).getFat()));
            viewHolder.textViewNumberCarbos.setText("C:"+numberDecimal(itemsData.get(position).getCarbos()));
            viewHolder.textViewNumberFiber.setText(context.getResources().getString(R.string.fiber) +":"+numberDecimal(itemsData.get(position).getFiber()));
            viewHolder.textViewNumberProtein.setText("P:"+numberDecimal(itemsData.get(position).getProtein()));
            viewHolder.textViewNumberCalories.setText(numberDecimal(itemsData.get(position).getCalories()));
            // Percent is appended as-is with a "%" suffix, without numberDecimal rounding.
            viewHolder.textViewNumberPercent.setText(itemsData.get(position).getPercent()+"%");
        }
    }

    /*
        Sets the listener for clicks on each element in the recycler view.
     */
    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        // Must be set before a best-day row is clicked, since onClick calls it directly.
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, BestDay item);
    }

    public String numberDecimal(double val){
        // Example: 12.34 becomes "12.3" and 7.0 becomes "7". In locales whose decimal separator is
        // a comma, "12,3" is turned into "12.3".
        return format.format(val).replace(',','.');
    }

}
