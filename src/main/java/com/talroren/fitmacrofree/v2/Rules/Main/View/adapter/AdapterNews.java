/*
 * Binds a list of News items to RecyclerView rows, each showing a description, a date and an icon
 * picked by the item's type. The adapter keeps the caller's list reference, not a copy. swap later
 * replaces that reference and redraws every row. Row taps go to the single OnItemClickListener set
 * through SetOnItemClickListener, which must be set before any row is tapped.
 */
package com.talroren.fitmacrofree.v2.Rules.Main.View.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.v2.Realm.News;

import java.util.List;

public class AdapterNews extends RecyclerView.Adapter<AdapterNews.ViewHolder>
{
    /**
     * Receives the taps forwarded by each bound row; it stays null until SetOnItemClickListener is
     * called.
     */
    public OnItemClickListener clickListener;

    private List<News> itemsData;
    private Context context;
    private ApplicationFM applicationFM;
    /**
     * Holds whichever row view was inflated last; each onCreateViewHolder call overwrites it.
     */
    public View itemLayoutView;

    @Override
    public int getItemViewType(int position) {
        // A null entry reports view type 1 and a real item reports type 0; onCreateViewHolder
        // passes the value on to the ViewHolder constructor.
        return itemsData.get(position) == null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Swaps in the new list by reference and redraws all rows. Later edits the caller makes to
     * datas change what the adapter reads on the next bind.
     */
    public void swap(List<News> datas) {
        itemsData = datas;
        notifyDataSetChanged();
    }

    public AdapterNews(List<News> itemsData, Context context)
    {
        this.context = context;
        this.itemsData = itemsData;
        // The application context must be an ApplicationFM, because each ViewHolder reads its
        // typefaces from this field.
        applicationFM = (ApplicationFM) context.getApplicationContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        itemLayoutView =  LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_news, parent, false);

        return new ViewHolder(itemLayoutView,context, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position)
    {
        News news = itemsData.get(position);

        viewHolder.textViewDescription.setText(news.getDescription());
        viewHolder.textViewDate.setText(news.getDate());

        // The icon follows the News type: RECIPE, SUSCRIPTION and NOTICE each get their own
        // drawable as the image background.
        if(itemsData.get(position).getType()==News.Type.RECIPE)
        {
            viewHolder.imageView.setBackgroundResource(R.drawable.ic_recipes_memb);
        }

        else if(itemsData.get(position).getType()==News.Type.SUSCRIPTION)
        {
            viewHolder.imageView.setBackgroundResource(R.drawable.ic_action_crown);
        }

        else if(itemsData.get(position).getType()==News.Type.NOTICE)
        {
            viewHolder.imageView.setBackgroundResource(R.drawable.ic_question_memb);
        }

        // A new listener is attached on every bind. It captures this bind's position and uses it
        // to fetch the tapped item from itemsData when the row is clicked.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickListener.onItemClick(v, itemsData.get(position));
            }
        });
    }

    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener
    {
        public void onItemClick(View view, News news);
    }

    /**
     * It is an inner class, not a static one, so it can reach the enclosing adapter's
     * applicationFM, clickListener and itemsData.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView textViewDate;
        public TextView textViewDescription;
        public ImageView imageView;

        public ViewHolder(View itemLayoutView, Context context, int typeView) {
            super(itemLayoutView);

            textViewDate = (TextView) itemLayoutView.findViewById(R.id.textViewDate);
            textViewDescription = (TextView) itemLayoutView.findViewById(R.id.textViewDescription);
            imageView = (ImageView) itemLayoutView.findViewById(R.id.imageView);

            // The date uses the light font and the description the regular font, both taken from
            // ApplicationFM.
            textViewDate.setTypeface(applicationFM.getOpenSansLight());
            textViewDescription.setTypeface(applicationFM.getOpenSansRegular());
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(v, itemsData.get(getPosition()));
        }
    }
}
