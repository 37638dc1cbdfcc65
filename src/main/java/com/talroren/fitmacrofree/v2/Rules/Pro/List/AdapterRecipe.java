/*
 * Shows recipes as RecyclerView rows, each with a name, a macro summary line and a header image
 * loaded by Picasso. A null entry acts as an empty placeholder: it gets view type 1, a separate
 * empty layout and no binding. The constructor and swap both keep the list non-empty by inserting
 * that null. Both edit the caller's list in place. Taps on a row's image go to the
 * OnItemClickListener set through SetOnItemClickListener.
 */
package com.talroren.fitmacrofree.v2.Rules.Pro.List;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.talroren.Recipe;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterRecipe extends RecyclerView.Adapter<AdapterRecipe.ViewHolder>
{
    public OnItemClickListener clickListener;

    private List<Recipe> itemsData;
    private Context context;
    private DecimalFormat format;
    private ApplicationFM applicationFM;
    public  View itemLayoutView;

    @Override
    public int getItemViewType(int position) {
        return itemsData.get(position) == null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    public AdapterRecipe(List<Recipe> itemsData, Context context) {

        this.context = context;
        this.itemsData = itemsData;
        // The pattern "#.#" keeps at most one decimal; only numberDecimal uses it.
        format = new DecimalFormat("#.#");
        applicationFM = (ApplicationFM) context.getApplicationContext();

        // An empty list gets one null placeholder so the empty layout shows. This writes into the
        // list the caller passed in.
        if (itemsData.size() == 0)
            this.itemsData.add(null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Type 1 comes from a null entry (see getItemViewType) and gets the empty layout, whose
        // holder binds no views.
        if (viewType == 1)
        {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_recipes_talroren_empty, parent, false);
        } else
            {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_recipe_talroren, parent, false);
        }

        return new ViewHolder(itemLayoutView,context, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position)
    {
        // Placeholder rows are skipped, since their holder's fields stay null.
        if (itemsData.get(position) != null)
        {
            viewHolder.textViewName.setText(itemsData.get(position).getName().toUpperCase());

            // The calorie part is 4 per unit of protein and carbohydrate plus 9 per unit of fat.
            // For protein 10, carbs 20 and fat 5 it is 10*4 + 20*4 + 5*9 = 165.0. The fat letter
            // and the fiber label come from string resources.
            String macros = "P:" + itemsData.get(position).getProtein() + " C:"
                    + itemsData.get(position).getCarbos() + " "
                    + context.getResources().getString(R.string.fat_letter_upper)
                    + ":"
                    + itemsData.get(position).getFat()+" "
                    + context.getResources().getString(R.string.fiber)+":"
                    + itemsData.get(position).getFiber()+" "+ "Cal:"
                    + (itemsData.get(position).getProtein()*4.0F +
                    itemsData.get(position).getCarbos()*4.0F+
                    itemsData.get(position).getFat()*9.0F);

            viewHolder.textViewMacros.setText(macros);

            // Picasso fetches the header image asynchronously and puts it into the row's image
            // view.
            Picasso.with(context).load(itemsData.get(position).getUrlHead()).into(viewHolder.imageView);



        }
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.clickListener = mItemClickListener;
    }

    /**
     * Rebuilds itemsData in place rather than replacing it. When datas is the very list the
     * adapter holds, it is copied first, because clearing itemsData would otherwise empty the
     * source before addAll. Null or empty input leaves one null placeholder: for an empty list the
     * steps are clear, add(null), then addAll of nothing, giving [null]. A non-empty list replaces
     * all the contents.
     */
    public void swap(List<Recipe> datas)
    {
        if (datas == itemsData)
            datas = new ArrayList<Recipe>(datas);
        if (datas == null || datas.size() == 0)
        {
            itemsData.clear();
            itemsData.add(null);
        }
        if (datas != null && datas.size() > 0)
            itemsData.clear();

        if (datas != null)
            itemsData.addAll(datas);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener
    {
        public void onItemClick(View view, Recipe recipe);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView textViewName;
        public TextView textViewMacros;
        public ImageView imageView;

        public ViewHolder(View itemLayoutView, Context context, int typeView) {
            super(itemLayoutView);

            // Only real recipe rows (type 0) look up their views and register the tap; placeholder
            // holders keep every field null.
            if (typeView == 0)
            {
                textViewName = (TextView) itemLayoutView.findViewById(R.id.textViewName);
                textViewName.setTypeface(applicationFM.getOpenSansBold());

                textViewMacros = (TextView) itemLayoutView.findViewById(R.id.textViewMacros);
                textViewMacros.setTypeface(applicationFM.getOpenSansRegular());

                imageView = (ImageView) itemLayoutView.findViewById(R.id.imageViewRecipe);

                // Only the image, not the whole row, forwards taps to clickListener.
                imageView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(v, itemsData.get(getPosition()));
        }
    }

    /**
     * Rounds to at most one decimal and forces a dot as separator. So 3.46 gives "3.5", even in
     * locales that would print "3,5".
     */
    public String numberDecimal(double numberD)
    {
        String number = format.format(numberD);
        number = number.replace(',','.');
        return number;
    }
}
