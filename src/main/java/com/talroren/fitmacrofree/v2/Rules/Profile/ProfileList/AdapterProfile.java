/*
 * Feeds a RecyclerView with Profile rows showing calories, protein, fat, carbohydrates and fiber,
 * in one of two modes picked at construction. In weekly mode each row shows a date and how its
 * values differ from the next entry in the list. In the other mode each row shows goal, activity,
 * weight and a goal icon, and tapping it opens a popup menu. Each menu choice is forwarded to the
 * OnItemClickListener. An empty list is held as a single null entry, which is drawn with a
 * placeholder layout (view type 1) instead of a profile row. The listener has to be set through
 * SetOnItemClickListener before any row or button is tapped.
 */
package com.talroren.fitmacrofree.v2.Rules.Profile.ProfileList;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.utilJson.FormatDate;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Utils.CFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses view type 0 for real Profile entries and view type 1 for the null placeholder;
 * onCreateViewHolder and the ViewHolder constructor both branch on that number.
 */
public class AdapterProfile extends RecyclerView.Adapter<AdapterProfile.ViewHolder> {

    /**
     * Read by the row popup, the placeholder button and ViewHolder.onClick without a null check,
     * so it must be assigned before the user can tap anything.
     */
    public OnItemClickListener clickListener;
    private Context context;
    private List<Profile> itemsData;
    /**
     * Overwritten on every onCreateViewHolder call, so it only ever holds the most recently
     * inflated row view.
     */
    public View itemLayoutView;

    /**
     * Chooses between the weekly layouts, with a date and difference figures, and the detailed
     * layouts with goal, activity, weight and icon; binding and holder setup both branch on it.
     */
    private boolean isWeeklyEnabled = false;
    /**
     * Only affects the placeholder row: when true, the records placeholder layout is used
     * regardless of weekly mode.
     */
    private boolean isRecords = false;

    /**
     * The given list is stored itself, not copied, so adding the null placeholder here also
     * changes the caller's list when it was empty.
     */
    public AdapterProfile(boolean isWeeklyEnabled, List<Profile> itemsData, Context context) {
        this.isWeeklyEnabled = isWeeklyEnabled;
        this.context = context;
        this.itemsData = itemsData == null ? new ArrayList<Profile>() : itemsData;
        if (this.itemsData.size() == 0) this.itemsData.add(null);
    }

    /**
     * Same as the other constructor but also sets isRecords, which only changes which placeholder
     * layout onCreateViewHolder inflates.
     */
    public AdapterProfile(boolean isWeeklyEnabled, List<Profile> itemsData, Context context, boolean isRecords) {
        this.isRecords = isRecords;
        this.isWeeklyEnabled = isWeeklyEnabled;
        this.context = context;
        this.itemsData = itemsData == null ? new ArrayList<Profile>() : itemsData;
        if (this.itemsData.size() == 0) this.itemsData.add(null);
    }

    /**
     * Returns null when the list holds only the placeholder, so callers must check for null before
     * using the result.
     */
    public Profile getFirst() {
        return itemsData.get(0);
    }

    /**
     * Returns 0 for a profile and 1 for the null placeholder; onCreateViewHolder relies on exactly
     * these two values.
     */
    @Override
    public int getItemViewType(int position) {
        if (itemsData.get(position) != null) return 0;
        else return 1;
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Clears the stored list, which may be the caller's own list, and refills it with newList.
     * When newList is empty, a single null is left so the placeholder row still shows and
     * getItemCount stays at 1.
     */
    public void swap(List<Profile> newList) {
        itemsData.clear();
        if (newList.size() == 0) itemsData.add(null);
        itemsData.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public AdapterProfile.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Profile rows get the weekly or detailed layout. Placeholders get the records layout when
        // isRecords is set, otherwise the weekly or detailed empty layout.
        if (viewType == 0) {
            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(isWeeklyEnabled ? R.layout.item_recicler_view_profile_weekly : R.layout.item_recicler_view_profile, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemLayoutView, context, viewType);
            return viewHolder;
        } else {

            if (isRecords) {
                itemLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_recicler_view_profile_records_empty_two, parent, false);
                ViewHolder viewHolder = new ViewHolder(itemLayoutView, context, viewType);
                return viewHolder;
            }

            itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(isWeeklyEnabled ? R.layout.item_recicler_view_profile_records_empty : R.layout.item_recicler_view_profile_empty, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemLayoutView, context, viewType);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(final AdapterProfile.ViewHolder viewHolder, int position) {

        // Placeholder rows bind nothing here; their views and button listener are set once in the
        // ViewHolder constructor.
        if (itemsData.get(position) != null) {

            Profile p = itemsData.get(position);

            viewHolder.textViewNameProfile.setText(p.getDesProfile());

            if (isWeeklyEnabled) {

                // An entry without an adjust date is labelled with the "beginning" string resource
                // instead of a formatted date.
                viewHolder.textViewDate.setText(p.getDateAdjust()!=null? FormatDate.toLetterShort(p.getDateAdjust()) : context.getString(R.string.beginning));

                // Only entries that have a following entry can show differences; the last row
                // takes the else branch. Null only appears in the list when it is the sole entry,
                // so get(position + 1) is never the placeholder here.
                if (position < itemsData.size() - 1) {
                    // Differences against the next entry in the list
                    int caloriesDiff = p.getCalories() - itemsData.get(position + 1).getCalories();
                    int carbsDiff = p.getCarbohydrates() - itemsData.get(position + 1).getCarbohydrates();
                    int fatDiff = p.getFat() - itemsData.get(position + 1).getFat();
                    int proteinDiff = p.getProtein() - itemsData.get(position + 1).getProtein();
                    int fiberDiff = p.getFiber() - itemsData.get(position + 1).getFiber();

                    viewHolder.textViewCalories.setText(CFormat.formatInteger(p.getCalories()));
                    // Prints the prefix, then p's value minus the difference (which equals the
                    // next entry's value), then the signed difference, or nothing when it is zero.
                    // For example, protein 150 with a next entry of 140 gives the difference 10,
                    // so the text is "P:" followed by 140 formatted and "+10".
                    viewHolder.textViewProtein.setText("P" + ":" + CFormat.formatNumber(p.getProtein() - proteinDiff) + (proteinDiff == 0 ? "" : proteinDiff > 0 ? "+" + proteinDiff : "-" + (proteinDiff * -1)));
                    viewHolder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + CFormat.formatNumber(p.getFat() - fatDiff) + (fatDiff == 0 ? "" : fatDiff > 0 ? "+" + fatDiff : "-" + (fatDiff * -1)));
                    viewHolder.textViewCarbos.setText("C" + ":" + CFormat.formatNumber(p.getCarbohydrates() - carbsDiff) + (carbsDiff == 0 ? "" : carbsDiff > 0 ? "+" + carbsDiff : "-" + (carbsDiff * -1)));
                    viewHolder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + CFormat.formatNumber(p.getFiber() - fiberDiff) + (fiberDiff == 0 ? "" : fiberDiff > 0 ? "+" + fiberDiff : "-" + (fiberDiff * -1)));

                    // Holders are recycled, so colour and font are set in both cases. A changed
                    // value is shown in color_3 and bold, an unchanged one in white and regular,
                    // and no style from a previous row carries over.
                    viewHolder.textViewProtein.setTextColor(proteinDiff != 0 ? ContextCompat.getColor(context, R.color.color_3) : ContextCompat.getColor(context, R.color.white));
                    viewHolder.textViewFat.setTextColor(fatDiff != 0 ? ContextCompat.getColor(context, R.color.color_3) : ContextCompat.getColor(context, R.color.white));
                    viewHolder.textViewCarbos.setTextColor(carbsDiff != 0 ? ContextCompat.getColor(context, R.color.color_3) : ContextCompat.getColor(context, R.color.white));
                    viewHolder.textViewFiber.setTextColor(fiberDiff != 0 ? ContextCompat.getColor(context, R.color.color_3) : ContextCompat.getColor(context, R.color.white));

                    viewHolder.textViewProtein.setTypeface(proteinDiff != 0 ? ResourcesCompat.getFont(context, R.font.opensans_bold) : ResourcesCompat.getFont(context, R.font.opensans));
                    viewHolder.textViewFat.setTypeface(fatDiff != 0 ? ResourcesCompat.getFont(context, R.font.opensans_bold) : ResourcesCompat.getFont(context, R.font.opensans));
                    viewHolder.textViewCarbos.setTypeface(carbsDiff != 0 ? ResourcesCompat.getFont(context, R.font.opensans_bold) : ResourcesCompat.getFont(context, R.font.opensans));
                    viewHolder.textViewFiber.setTypeface(fiberDiff != 0 ? ResourcesCompat.getFont(context, R.font.opensans_bold) : ResourcesCompat.getFont(context, R.font.opensans));

                    // Shows the calorie difference with an explicit sign. For example, 2000
                    // against a next entry of 2200 gives -200 and the text "-200"; equal values
                    // give "0".
                    viewHolder.textViewNumberPercent.setText((caloriesDiff > 0 ? "+" : caloriesDiff < 0 ? "-" : "") + (caloriesDiff < 0 ? caloriesDiff * -1 : caloriesDiff));
                } else {
                    // The last row has nothing to compare with, so it shows "0" and the plain
                    // values. It also resets colours and fonts that a recycled holder might carry
                    // from a row that had differences.
                    viewHolder.textViewNumberPercent.setText("0");
                    for (TextView t : new TextView[]{viewHolder.textViewProtein, viewHolder.textViewFat, viewHolder.textViewCarbos, viewHolder.textViewFiber}) {
                        t.setTextColor(ContextCompat.getColor(context, R.color.white));
                        t.setTypeface(ResourcesCompat.getFont(context, R.font.opensans));
                    }
                    viewHolder.textViewCalories.setText(CFormat.formatInteger(p.getCalories()));
                    viewHolder.textViewProtein.setText("P" + ":" + CFormat.formatNumber(p.getProtein()));
                    viewHolder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + CFormat.formatNumber(p.getFat()));
                    viewHolder.textViewCarbos.setText("C" + ":" + CFormat.formatNumber(p.getCarbohydrates()));
                    viewHolder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + CFormat.formatNumber(p.getFiber()));
                }

            } else {

                viewHolder.textViewCalories.setText(CFormat.formatInteger(p.getCalories()));
                viewHolder.textViewProtein.setText("P" + ":" + CFormat.formatNumber(p.getProtein()));
                viewHolder.textViewFat.setText(context.getResources().getString(R.string.fat_letter_upper) + ":" + CFormat.formatNumber(p.getFat()));
                viewHolder.textViewCarbos.setText("C" + ":" + CFormat.formatNumber(p.getCarbohydrates()));
                viewHolder.textViewFiber.setText(context.getResources().getString(R.string.fiber) + ":" + CFormat.formatNumber(p.getFiber()));

                // Resets the image to the gender drawable captured when the holder was created, so
                // a recycled holder does not keep the goal icon of a previous profile. This
                // matters when weight is 0 or the goal code is outside 0 to 6, because then the
                // switch below sets nothing.
                viewHolder.imageView.setImageDrawable(viewHolder.defaultImage);
                if (p.getWeight() != 0) {
                    // Goal codes 0 to 2 map to the gain icon, 3 to the maintain icon, and 4 to 6
                    // to the low icon; any other code keeps the default image.
                    switch (p.getCveProfileGoal()) {
                        case 0:
                            viewHolder.imageView.setImageResource(R.drawable.ic_profile_gain);
                            break;
                        case 1:
                            viewHolder.imageView.setImageResource(R.drawable.ic_profile_gain);
                            break;
                        case 2:
                            viewHolder.imageView.setImageResource(R.drawable.ic_profile_gain);
                            break;
                        case 3:
                            viewHolder.imageView.setImageResource(R.drawable.ic_profile_mante);
                            break;
                        case 4:
                            viewHolder.imageView.setImageResource(R.drawable.ic_profile_low);
                            break;
                        case 5:
                            viewHolder.imageView.setImageResource(R.drawable.ic_profile_low);
                            break;
                        case 6:
                            viewHolder.imageView.setImageResource(R.drawable.ic_profile_low);
                            break;
                    }
                }

                // A weight of 0 hides weight, goal and activity. Otherwise all three are shown
                // again, which is needed because a recycled holder may have hidden them.
                if (p.getWeight() == 0) {
                    viewHolder.textViewWeight.setVisibility(View.GONE);
                    viewHolder.textViewGoal.setVisibility(View.GONE);
                    viewHolder.textViewActivity.setVisibility(View.GONE);
                } else {

                    // The weight line is hidden when the unit system is null, though its text is
                    // still set.
                    viewHolder.textViewWeight.setVisibility(p.getSystemMetric() != null ? View.VISIBLE : View.GONE);
                    viewHolder.textViewGoal.setVisibility(View.VISIBLE);
                    viewHolder.textViewActivity.setVisibility(View.VISIBLE);
                    viewHolder.textViewWeight.setText(p.getWeight() + " " + p.getSystemMetric());
                    // The goal and activity codes are used directly as array indexes, so a code
                    // outside DESCRIPTIONSGOAL or DESCRIPTIONSACTIVITY throws
                    // ArrayIndexOutOfBoundsException during binding.
                    viewHolder.textViewGoal.setText(context.getResources().getString(Profile.DESCRIPTIONSGOAL[p.getCveProfileGoal()]));
                    viewHolder.textViewActivity.setText(context.getResources().getString(Profile.DESCRIPTIONSACTIVITY[p.getCveProfileActivity()]));
                }

                // A tap anywhere on the row opens the option popup, anchored to the row's image.
                // It uses the position captured at bind time to look up the profile.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPopupMenu(viewHolder.imageView, itemsData.get(position));
                    }
                });
            }
        }
    }

    /**
     * An inner class, so it reads the adapter's isWeeklyEnabled, clickListener and itemsData. The
     * view lookups depend on view type and mode: fields a given layout does not use stay null and
     * are never touched for that layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textViewCalories;
        public TextView textViewCaloriesLabel;
        public TextView textViewProtein;
        public TextView textViewFat;
        public TextView textViewCarbos;
        public TextView textViewFiber;
        public TextView textViewNameProfile;
        public TextView textViewGoal;
        public TextView textViewActivity;
        public TextView textViewWeight;
        public ImageView imageView;
        public TextView textViewDate;
        public TextView textViewNumberPercent;
        public TextView textViewNote;
        public TextView textViewNote2;
        public Button button;
        /**
         * Holds the image shown after the gender-based choice at creation. Binding restores it
         * before picking a goal icon.
         */
        private Drawable defaultImage;

        public ViewHolder(View itemLayoutView, Context context, int viewType) {

            super(itemLayoutView);

            if (viewType == 0) {
                textViewCalories = (TextView) itemLayoutView.findViewById(R.id.textViewCaloriesProfil);
                textViewCaloriesLabel = (TextView) itemLayoutView.findViewById(R.id.textViewCaloriesLabel);
                textViewProtein = (TextView) itemLayoutView.findViewById(R.id.textViewProteinProfil);
                textViewFat = (TextView) itemLayoutView.findViewById(R.id.textViewFatProfil);
                textViewCarbos = (TextView) itemLayoutView.findViewById(R.id.textViewCarbosProfil);
                textViewFiber = (TextView) itemLayoutView.findViewById(R.id.textViewFiberProfil);
                textViewNameProfile = (TextView) itemLayoutView.findViewById(R.id.textViewNameProfile);

                // Only the detailed layout has goal, activity, weight and image views. The weekly
                // layout instead provides the date and difference views.
                if (!isWeeklyEnabled) {

                    textViewGoal = (TextView) itemLayoutView.findViewById(R.id.textViewGoal);
                    textViewActivity = (TextView) itemLayoutView.findViewById(R.id.textViewActivity);
                    textViewWeight = (TextView) itemLayoutView.findViewById(R.id.textViewWeight);
                    imageView = (ImageView) itemLayoutView.findViewById(R.id.imageView);

                    // The image becomes the man or woman icon for "M" or "F". Any other gender
                    // value leaves the image set by the layout, and that image becomes
                    // defaultImage.
                    String gender = Utils.getGenderUser(context);
                    if (gender.equals("M")) {
                        imageView.setImageResource(R.drawable.ic_man);
                    } else if (gender.equals("F")) {
                        imageView.setImageResource(R.drawable.ic_woman);
                    }
                    defaultImage = imageView.getDrawable();
                } else {
                    textViewDate = (TextView) itemLayoutView.findViewById(R.id.textViewDate);
                    textViewNumberPercent = (TextView) itemLayoutView.findViewById(R.id.textViewNumberPercent);
                }

            } else {

                // Both placeholder variants look up the note views, but only the non-weekly one
                // wires up a button and a gender image. This means a records placeholder built
                // while weekly mode is off also expects a button view in its layout.
                if (isWeeklyEnabled) {
                    textViewNote = (TextView) itemLayoutView.findViewById(R.id.textViewNote);
                    textViewNote2 = (TextView) itemLayoutView.findViewById(R.id.textViewNote2);
                } else {
                    textViewNote = (TextView) itemLayoutView.findViewById(R.id.textViewNote);
                    textViewNote2 = (TextView) itemLayoutView.findViewById(R.id.textViewNote2);
                    button = (Button) itemLayoutView.findViewById(R.id.button);

                    String gender = Utils.getGenderUser(context);
                    if (gender.equals("M")) {
                        ImageView gender_ = (ImageView) itemLayoutView.findViewById(R.id.gender);

                        gender_.setImageResource(R.drawable.ic_man_w);
                    } else if (gender.equals("F")) {
                        ImageView gender_ = (ImageView) itemLayoutView.findViewById(R.id.gender);
                        gender_.setImageResource(R.drawable.ic_woman_w);
                    }

                    // The add button does not refer to any profile, so it reports only the clicked
                    // view to onItemClickAdd.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickListener.onItemClickAdd(view);
                        }
                    });
                }
            }
        }

        /**
         * Reports the profile at the holder's current adapter position to onItemClick.
         */
        @Override
        public void onClick(View v) {
            clickListener.onItemClick(v, itemsData.get(getPosition()));
        }
    }

    /**
     * Stores the listener that the row popup, the placeholder add button and ViewHolder.onClick
     * all call.
     */
    public void SetOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Callbacks for the popup actions and the placeholder button; "delete" in the menu is sent to
     * onItemClickLong.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Profile profile);
        void onItemClickLong(View view, Profile profile);
        void onItemClickAdjust(View view, Profile profile);
        void onItemClickAdd(View view);
        void onItemClickRecord(View view, Profile profile);
    }

    /**
     * Wraps the anchor's context in the PopupMenu style, so the themed context only affects this
     * menu.
     */
    private void showPopupMenu(View view, Profile profile) {
        Context contextPopup = new ContextThemeWrapper(view.getContext(), R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(contextPopup, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_option_profile, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Maps use to onItemClick, adjust to onItemClickAdjust, delete to onItemClickLong
                // and record to onItemClickRecord. Item ids outside these four are ignored.
                switch (item.getItemId()) {
                    case R.id.use:
                        clickListener.onItemClick(view, profile);
                        break;
                    case R.id.adjust:
                        clickListener.onItemClickAdjust(view, profile);
                        break;
                    case R.id.delete:
                        clickListener.onItemClickLong(view, profile);
                        break;
                    case R.id.record:
                        clickListener.onItemClickRecord(view, profile);
                        break;
                }
                return false;
            }
        });

        // Each menu title is rebuilt as a SpannableString with four trailing spaces. A
        // TypefaceSpain span made from the adapter context and the font file name covers the whole
        // string, including the spaces, and replaces the title before the menu is shown.
        Menu m = popup.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            SpannableString mNewTitle = new SpannableString(mi.getTitle() + "    ");
            TypefaceSpain typefaceSpain = new TypefaceSpain(context, "OpenSans-Light.ttf");
            mNewTitle.setSpan(typefaceSpain, 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(mNewTitle);
        }
        popup.show();
    }
}
