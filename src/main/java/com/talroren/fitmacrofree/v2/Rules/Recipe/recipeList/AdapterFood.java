/*
 * Shows a list of foods as recipe rows in a RecyclerView, with a single null entry standing in for
 * an empty list. getItemViewType maps null to type 1 and foods to type 0. onCreateViewHolder, the
 * ViewHolder constructor and onBindViewHolder all branch on that type: food rows get nutrient
 * texts and a popup menu, and the empty row gets a button that asks for a new recipe. Popup
 * choices and the button go to the OnItemClickListener set through SetOnItemClickListener, which
 * must be set before any row is tapped.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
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

import java.util.List;

/**
 * REcicler food
 */

public class AdapterFood extends RecyclerView.Adapter<AdapterFood.ViewHolder> {

    private ApplicationFM applicationFM;
    /**
     * This is the same list object the caller passed in, not a copy. The constructor and swap
     * modify it, so the caller's list changes too. The adapter inserts null only when the list
     * would otherwise be empty.
     */
    private List<Food> itemsData;
    /**
     * Overwritten by every onCreateViewHolder call, so it refers only to the most recently
     * inflated row.
     */
    public View itemLayoutView;
    private Context context;
    public OnItemClickListener clickListener;

    /**
     * Callbacks for the four popup actions on a food row, and for the button on the empty row.
     */
    public interface OnItemClickListener {

        void onItemClickEdit(View view, Food food);

        void onItemClickDelete(View view, Food food);

        void onItemClickUse(View view, Food food);

        void onItemClickIngredients(View view, Food food);

        void createRecipe();

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the empty state. Type 1 selects the empty layout and type 0 the food
        // layout.
        if (itemsData.get(position) == null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Replaces the contents in place. Null or empty input leaves exactly one null so the empty row
     * shows, e.g. swap(emptyList) gives a list of size 1. Any non-empty input replaces everything.
     * The two checks are complementary, so exactly one branch runs.
     */
    public void swap(List<Food> datas) {
        if (datas == null || datas.size() == 0) {
            itemsData.clear();
            itemsData.add(null);
        }
        if (datas != null && datas.size() > 0) {
            itemsData.clear();
            itemsData.addAll(datas);
        }
        // A full refresh is used because the list may switch between the empty row and food rows,
        // which have different view types.
        notifyDataSetChanged();}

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

        public Button button;
        public TextView textViewNote;
        public TextView textViewNote1;

        /**
         * viewType decides which views are looked up: the food fields only for type 0, and the
         * empty-row fields otherwise. The other set stays null, so onBindViewHolder must touch
         * only the fields of the matching type.
         */
        public ViewHolder(View itemLayoutView, Context context, int viewType) {
            super(itemLayoutView);
            if (viewType == 0) {
                textViewNameFood = (TextView) itemLayoutView.findViewById(R.id.textViewNameFood);
                textViewAmount = (TextView) itemLayoutView.findViewById(R.id.textViewAmount);
                textViewCalories = (TextView) itemLayoutView.findViewById(R.id.textViewCalories);
                textViewProtein = (TextView) itemLayoutView.findViewById(R.id.textViewProtein);
                textViewFat = (TextView) itemLayoutView.findViewById(R.id.textViewFat);
                textViewCarbos = (TextView) itemLayoutView.findViewById(R.id.textViewCarbos);
                textViewFiber=(TextView)itemLayoutView.findViewById(R.id.textViewFiber);
                textViewBrand = (TextView) itemLayoutView.findViewById(R.id.textViewBrand);
                imageViewVerfiqued = (ImageView) itemLayoutView.findViewById(R.id.imageViewVerfiqued);
                textViewVerfiqued = (TextView) itemLayoutView.findViewById(R.id.textViewVerfiqued);


                // Fonts come from the ApplicationFM instance that the adapter's constructor
                // obtained, which this inner class reads from the outer adapter.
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
                    public void onClick(View view) {

                        // The position is read at click time, not at bind time, because rows can
                        // move. NO_POSITION means the row is being removed or the data changed
                        // since layout, so the click is ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // The popup is anchored to the name text rather than to the whole row.
                        showPopupMenu(textViewNameFood,itemsData.get(position));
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
                    public void onClick(View view) {
                        clickListener.createRecipe();
                    }
                });
            }
        }
    }

    public AdapterFood(List<Food> itemsData, Context context) {
        this.context = context;
        this.itemsData = itemsData;
        // The cast assumes the context's application object is an ApplicationFM and throws
        // ClassCastException otherwise.
        applicationFM = (ApplicationFM)context.getApplicationContext();

        // An empty list gets a null placeholder, and the caller's own list gains that element.
        if (itemsData.size() == 0) {
            this.itemsData.add(null);
        }

    }

    @Override
    public AdapterFood.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_food, parent, false);
        } else {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recicler_view_recipes_empty, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(itemLayoutView, context,viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AdapterFood.ViewHolder viewHolder, int position) {
        // Null placeholder rows are skipped, because their views are set up once in the ViewHolder
        // constructor.
        if (itemsData.get(position) != null) {
            viewHolder.textViewNameFood.setText(itemsData.get(position).getName().toUpperCase());
            viewHolder.textViewBrand.setText(itemsData.get(position).getDesBrand() + "");
            // The amount text is the formatted number plus the unit description, separated by a
            // space.
            viewHolder.textViewAmount.setText(CFormat.formatNumber(itemsData.get(position).getAmount()) + " " + itemsData.get(position).getDesUnity());
            viewHolder.textViewCalories.setText("Cal:" + CFormat.formatNumber(itemsData.get(position).getCalories()));
            viewHolder.textViewProtein.setText("P:"+CFormat.formatNumber(itemsData.get(position).getProtein()));
            viewHolder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) +":"+ CFormat.formatNumber(itemsData.get(position).getFat()));
            viewHolder.textViewCarbos.setText("C:"+CFormat.formatNumber(itemsData.get(position).getCarbohydrates()));
            viewHolder.textViewFiber.setText(context.getResources().getString(R.string.fiber) +":"+CFormat.formatNumber(itemsData.get(position).getFiber()));

            // Both branches set visibility because RecyclerView reuses holders, and a reused row
            // would otherwise keep the previous food's badge. The badge shows only when
            // getQuantify() exceeds 2, e.g. 3 shows "3 " and 2 hides it.
            if (itemsData.get(position).getQuantify() > 2) {
                viewHolder.imageViewVerfiqued.setVisibility(View.VISIBLE);
                viewHolder.textViewVerfiqued.setVisibility(View.VISIBLE);
                viewHolder.textViewVerfiqued.setText((int) itemsData.get(position).getQuantify() + " ");
            } else {
                viewHolder.imageViewVerfiqued.setVisibility(View.GONE);
                viewHolder.textViewVerfiqued.setVisibility(View.GONE);
            }
        }

    }


    public void SetOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * A new popup is built on each tap and themed with the PopupMenu style through
     * ContextThemeWrapper. Each chosen item id maps to the matching listener callback.
     */
    private void showPopupMenu(View view, final Food food) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(view.getContext(), R.style.PopupMenu);

        PopupMenu mPopUp = new PopupMenu(ctw,view);
        mPopUp.getMenuInflater().inflate(R.menu.menu_option_recipes, mPopUp.getMenu());

        mPopUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.ingredients:

                        clickListener.onItemClickIngredients(view, food);
                        break;
                    case R.id.delete:

                        clickListener.onItemClickDelete(view, food);
                        break;
                    case R.id.edit:

                        clickListener.onItemClickEdit(view, food);
                        break;
                    case R.id.use:

                        clickListener.onItemClickUse(view, food);
                        break;

                }
                // Returning false reports the click as not consumed, but the callback has already
                // run by this point.
                return false;
            }
        });



        //Aplicamos la fuente ligera a las opciones del menú en tiempo de ejecución
        Menu m = mPopUp.getMenu();
        // Each menu title is rebuilt as a span over the whole text, including the four appended
        // spaces, so the light font covers every character.
        for(int i = 0; i <m.size(); i++) {
            MenuItem mi = m.getItem(i);
            SpannableString mNewTitle = new SpannableString(mi.getTitle()+"    ");
            mNewTitle.setSpan(
                    new TypefaceSpain(context,"OpenSans-Light.ttf"),
                    0,
                    mNewTitle.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(mNewTitle);
        }

        mPopUp.show();
    }

}
