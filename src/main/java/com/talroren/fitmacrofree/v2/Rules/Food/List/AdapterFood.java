/*
 * Lists the user's saved foods in a RecyclerView. An empty list is shown as one null entry, which
 * gets view type 1 and a layout whose button reports onItemClickAdd. Real rows get view type 0 and
 * show name, brand, amount, nutrient values and a count badge. Tapping a real row opens a popup
 * menu whose use, edit and delete entries call the matching OnItemClickListener method with that
 * row's Food. Both the constructor and swap keep the caller's list by reference and add the null
 * placeholder to it when it is empty.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.List;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Utils.CFormat;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterFood extends RecyclerView.Adapter<AdapterFood.ViewHolder> {
    /**
     * Callbacks for the popup menu's use, edit and delete choices, and for the add button on the
     * empty placeholder row.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, Food item);

        public void onItemClickDelete(View view, Food item);

        public void onItemClickAdd(View view);

        public void onItemClickUse(View view, Food item);

    }

    private Context context;
    private List<Food> itemsData;
    public OnItemClickListener clickListener;
    private DecimalFormat format;
    public View itemLayoutView;
    private ApplicationFM applicationFM;


    /**
     * Replaces the held list instead of copying it, and adds a null entry when the list is empty,
     * so the caller's list gains that placeholder; an empty list therefore gives a count of 1.
     */
    public void swap(List<Food> itemsData) {
        this.itemsData = itemsData;
        if (itemsData.size() == 0) {
            this.itemsData.add(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    public AdapterFood(List<Food> itemsData, Context context) {
        this.context = context;
        this.itemsData = itemsData;
        format = new DecimalFormat("#.#");
        applicationFM = (ApplicationFM) context.getApplicationContext();
        // The null entry makes the empty layout appear in place of a blank list, and
        // getItemViewType detects it.
        if (itemsData.size() == 0) {
            this.itemsData.add(null);
        }
    }

    @Override
    public AdapterFood.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 inflates the food row and any other value
        // inflates the empty-list layout.
        if (viewType == 0) {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recicler_view_food, parent, false);
        } else {
            itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recicler_view_food_empty, parent, false);
        }
        return new AdapterFood.ViewHolder(itemLayoutView, context, viewType);
    }

    @Override
    public void onBindViewHolder(AdapterFood.ViewHolder holder, int position) {


        // The placeholder row has no food data to bind; its views and button listener are already
        // set up in the ViewHolder.
        if (itemsData.get(position) != null) {
            holder.textViewNameFood.setText(itemsData.get(position).getName().toUpperCase());
            holder.textViewBrand.setText(itemsData.get(position).getDesBrand());
            holder.textViewAmount.setText(CFormat.formatNumber(itemsData.get(position).getAmount()) + " " + itemsData.get(position).getDesUnity());
            holder.textViewCalories.setText("Cal:" + CFormat.formatNumber(itemsData.get(position).getCalories()));
            holder.textViewProtein.setText("P:" + CFormat.formatNumber(itemsData.get(position).getProtein()));
            holder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + CFormat.formatNumber(itemsData.get(position).getFat()));
            holder.textViewCarbos.setText("C:" + CFormat.formatNumber(itemsData.get(position).getCarbohydrates()));
            holder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + CFormat.formatNumber(itemsData.get(position).getFiber()));


            // The badge shows only when the count is above 2, and it shows the count truncated to
            // an int, so 5.7 is shown as "5 ".
            if (itemsData.get(position).getQuantify() > 2) {
                holder.imageViewVerfiqued.setVisibility(View.VISIBLE);
                holder.textViewVerfiqued.setVisibility(View.VISIBLE);
                holder.textViewVerfiqued.setText((int) itemsData.get(position).getQuantify() + " ");
            } else {
                // Hiding the badge explicitly matters because a recycled holder may still show it
                // from an earlier row.
                holder.imageViewVerfiqued.setVisibility(View.GONE);
                holder.textViewVerfiqued.setVisibility(View.GONE);
            }
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The null placeholder maps to type 1 and real foods map to 0.
        if (itemsData.get(position) == null) return 1;
        return 0;
    }

    /**
     * Only the fields for the holder's viewType are assigned: the food fields for type 0, and the
     * note and button fields otherwise; the rest stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewNameFood;
        public TextView textViewAmount;
        public TextView textViewCalories;
        public TextView textViewProtein;
        public TextView textViewFat;
        public TextView textViewCarbos;
        public TextView textViewFiber;
        public TextView textViewBrand;
        public ImageView imageViewVerfiqued;
        public TextView textViewVerfiqued;

        public TextView textViewNote;
        public TextView textViewNote1;
        public Button button;

        public ViewHolder(View itemLayoutView, Context context, int viewType) {
            super(itemLayoutView);
            if (viewType == 0) {
                textViewNameFood = (TextView) itemLayoutView.findViewById(R.id.textViewNameFood);
                textViewAmount = (TextView) itemLayoutView.findViewById(R.id.textViewAmount);
                textViewCalories = (TextView) itemLayoutView.findViewById(R.id.textViewCalories);
                textViewProtein = (TextView) itemLayoutView.findViewById(R.id.textViewProtein);
                textViewFat = (TextView) itemLayoutView.findViewById(R.id.textViewFat);
                textViewCarbos = (TextView) itemLayoutView.findViewById(R.id.textViewCarbos);
                textViewFiber = (TextView) itemLayoutView.findViewById(R.id.textViewFiber);
                textViewBrand = (TextView) itemLayoutView.findViewById(R.id.textViewBrand);
                imageViewVerfiqued = (ImageView) itemLayoutView.findViewById(R.id.imageViewVerfiqued);
                textViewVerfiqued = (TextView) itemLayoutView.findViewById(R.id.textViewVerfiqued);

                textViewNameFood.setTypeface(applicationFM.getOpenSansSemiBold());
                textViewBrand.setTypeface(applicationFM.getOpenSansRegular());
                textViewAmount.setTypeface(applicationFM.getOpenSansSemiBold());
                textViewCalories.setTypeface(applicationFM.getOpenSansRegular());
                textViewProtein.setTypeface(applicationFM.getOpenSansRegular());
                textViewFat.setTypeface(applicationFM.getOpenSansRegular());
                textViewCarbos.setTypeface(applicationFM.getOpenSansRegular());
                textViewFiber.setTypeface(applicationFM.getOpenSansRegular());
                textViewVerfiqued.setTypeface(applicationFM.getOpenSansLight());

                itemLayoutView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        // The position is read at tap time because rows can move after binding;
                        // NO_POSITION means the item is no longer in the adapter, so the tap is
                        // ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // The popup is anchored to the name text and carries the Food of the
                        // tapped row.
                        showPopupMenu(textViewNameFood, itemsData.get(position));
                    }
                });

            } else {
                textViewNote = (TextView) itemLayoutView.findViewById(R.id.textViewNote);
                textViewNote.setTypeface(applicationFM.getOpenSansRegular());
                textViewNote1 = (TextView) itemLayoutView.findViewById(R.id.textViewNote2);
                textViewNote1.setTypeface(applicationFM.getOpenSansRegular());
                button = (Button) itemLayoutView.findViewById(R.id.button);
                button.setTypeface(applicationFM.getOpenSansRegular());

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add callback receives no Food because the placeholder row has none.
                        clickListener.onItemClickAdd(v);
                    }
                });
            }
        }
    }


    /**
     * Builds a themed popup menu from menu_option_my_foods, sends each choice to the matching
     * listener method, then restyles the titles before showing the menu.
     */
    private void showPopupMenu(final View view, final Food food) {
        // inflate menu
        ContextThemeWrapper ctw = new ContextThemeWrapper(view.getContext(), R.style.PopupMenu);
        // The ContextThemeWrapper applies R.style.PopupMenu to the popup without changing the
        // anchor's own theme.
        PopupMenu popup = new PopupMenu(ctw, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_option_my_foods, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.use:
                        clickListener.onItemClickUse(view, food);
                        break;
                    // The edit entry goes to onItemClick, the same callback used for a plain item
                    // click.
                    case R.id.edit:
                        clickListener.onItemClick(view, food);
                        break;
                    case R.id.delete:
                        clickListener.onItemClickDelete(view, food);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });


        // Each title is rebuilt as a SpannableString with four trailing spaces, and a
        // TypefaceSpain span made from "OpenSans-Light.ttf" covers the whole text, spaces
        // included.
        Menu m = popup.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);


            SpannableString mNewTitle = new SpannableString(mi.getTitle() + "    ");
            TypefaceSpain tf = new TypefaceSpain(context, "OpenSans-Light.ttf");
            mNewTitle.setSpan(tf, 0, mNewTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            mi.setTitle(mNewTitle);

        }

        // The titles must be replaced before show so the popup is drawn with the styled text.
        popup.show();
    }
}
