/*
 * Shows one week of macronutrient and calorie progress: totals for the whole week against the
 * weekly target, plus a list with one row per day. onCreate reads today's date, loads the profile
 * found for that date and the consumed and target macro arrays for the week, then builds seven day
 * items starting at the week start. After that, initComponents fills the summary views and
 * attaches the adapter. AdapterW binds each day row and carries amounts from earlier days into
 * later ones. It keeps state across binds in postAux and the carried set, so its results depend on
 * rows binding in list order.
 */
package com.talroren.fitmacrofree.v2.Rules.Weekend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.utilJson.FormatDate;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.QDataday;
import com.talroren.fitmacrofree.v2.Models.Sqlite.QProfile;
import com.talroren.fitmacrofree.v2.Utils.CDate;
import com.talroren.fitmacrofree.v2.Utils.CFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * All data is loaded once in onCreate, and initComponents must run after that because it reads
 * startWeek, endWeek, list and both macro arrays.
 */
public class ViewCalWeekend extends RootActivity {

    /* VIEWS */
    private RecyclerView recyclerView;


    /**
     * Summary views: the W labels show the weekly target and the C labels show the amounts
     * consumed so far, as set in initComponents.
     */
    private TextView valueWeekCal;
    private TextView labelCarbosW;
    private TextView labelFatW;
    private TextView labelProteinW;
    private TextView labelCarbosC;
    private TextView labelFatC;
    private TextView labelProteinC;
    private TextView valueWeekCalRest;
    private TextView valueCurrentCal;
    private TextView valueProteinRest;
    private TextView valueCarbosRest;
    private TextView valueFatRest;
    private TextView labelDate;
    private ProgressBar progressBarCal;
    private ProgressBar progressBarProtein;
    private ProgressBar progressBarCarbos;
    private ProgressBar progressBarFat;
    /* INSTANCE */
    private List<ItemWeekByDate> list;

    /* WEEK */
    private String startWeek;
    /**
     * Together with startWeek, these are the bounds of the week containing today; they are passed
     * to the week query and shown in labelDate.
     */
    private String endWeek;
    /**
     * Taken from Globals, not the device clock; the adapter reads CDate.dateCurrent separately for
     * its today label.
     */
    private String today;
    /**
     * Grams consumed over the week, indexed by the protein, carbs and fat constants.
     */
    private float[] valuesMacrosC;
    /**
     * Target grams for the week, read from the profile.
     */
    private float[] valuesMacrosW;

    /* ********************************************************************************************* */
    /* STATIC */
    /* ********************************************************************************************* */
    public static void show(Activity activity) {
        // No extras are passed, since onCreate works out the week by itself.
        Intent intent = new Intent(activity, ViewCalWeekend.class);
        activity.startActivity(intent);
    }

    /* ********************************************************************************************* */
    /* OVERRIDE */
    /* ********************************************************************************************* */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen; every other item goes to RootActivity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /* ********************************************************************************************* */
    /* VIEWS */
    /* ********************************************************************************************* */
    private void initComponents() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // The list is built with seven rows before the adapter is attached, so the RecyclerView
        // size does not depend on its contents.
        recyclerView.setHasFixedSize(true);

        // ADAPTER
        AdapterW mAdapter = new AdapterW(list,this);
        // The adapter receives the same list object, so the carried values it writes land in the
        // items built in onCreate.
        recyclerView.setAdapter(mAdapter);

        labelProteinW = findViewById(R.id.labelProteinW);
        labelCarbosW = findViewById(R.id.labelCarbosW);
        labelFatW = findViewById(R.id.labelFatW);
        labelProteinC = findViewById(R.id.labelProteinC);
        labelCarbosC = findViewById(R.id.labelCarbosC);
        labelFatC = findViewById(R.id.labelFatC);
        valueCurrentCal = findViewById(R.id.valueCurrentCal);
        valueWeekCal = findViewById(R.id.valueWeekCal);
        valueWeekCalRest = findViewById(R.id.valueWeekCalRest);

        valueProteinRest = findViewById(R.id.valueProteinRest);
        valueCarbosRest = findViewById(R.id.valueCarbosRest);
        valueFatRest = findViewById(R.id.valueFatRest);

        labelDate = findViewById(R.id.labelDate);

        progressBarProtein = findViewById(R.id.progressBarProtein);
        progressBarCarbos =  findViewById(R.id.progressBarCarbos);
        progressBarFat = findViewById(R.id.progressBarFat);
        progressBarCal = findViewById(R.id.progressBarCal);

        // Range label of the form start, the "to" string, end, with each date shortened by
        // FormatDate.
        labelDate.setText(FormatDate.toLetterShort(startWeek)+ " "+getString(R.string.to)+" "+FormatDate.toLetterShort(endWeek) );

        // Calories come from grams at 4 per gram of protein and carbohydrate and 9 per gram of
        // fat. For example, 700 g protein, 1400 g carbs and 420 g fat give 2800 + 5600 + 3780 =
        // 12180. The cast drops any fraction.
        int calW = (int) (valuesMacrosW[QProfile.VPROTEIN]*4 + valuesMacrosW[QProfile.VCARBOS]*4 + valuesMacrosW[QProfile.VFAT]*9);
        // The same formula applied to the consumed grams gives calC.
        int calC = (int) (valuesMacrosC[QDataday.VPROTEIN]*4 + valuesMacrosC[QDataday.VCARBOS]*4 + valuesMacrosC[QDataday.VFAT]*9);

        // Each bar uses the target as max and the consumed amount as progress, so going past the
        // target only shows a full bar; the color filter below marks that case.
        progressBarCal.setMax(calW);
        progressBarCal.setProgress(calC);
        progressBarProtein.setMax((int)valuesMacrosW[QProfile.VPROTEIN]);
        progressBarProtein.setProgress((int)valuesMacrosC[QDataday.VPROTEIN]);
        progressBarCarbos.setMax((int)valuesMacrosW[QProfile.VCARBOS]);
        progressBarCarbos.setProgress((int)valuesMacrosC[QDataday.VCARBOS]);
        progressBarFat.setMax((int)valuesMacrosW[QProfile.VFAT]);
        progressBarFat.setProgress((int)valuesMacrosC[QDataday.VFAT]);

        // Targets and consumed values are shown as whole grams with a "g" suffix.
        labelProteinW.setText( CFormat.formatInteger(valuesMacrosW[QDataday.VPROTEIN])+"g" );
        labelCarbosW.setText( CFormat.formatInteger(valuesMacrosW[QDataday.VCARBOS])+"g" );
        labelFatW.setText( CFormat.formatInteger(valuesMacrosW[QDataday.VFAT])+"g" );

        labelProteinC.setText( CFormat.formatInteger(valuesMacrosC[QProfile.VPROTEIN])+"g" );
        labelCarbosC.setText( CFormat.formatInteger(valuesMacrosC[QProfile.VCARBOS])+"g" );
        labelFatC.setText( CFormat.formatInteger(valuesMacrosC[QProfile.VFAT])+"g" );

        /*** RESTOS ***/
        int protein = (int) (valuesMacrosW[QDataday.VPROTEIN] - valuesMacrosC[QProfile.VPROTEIN]);
        // Remaining grams are target minus consumed, truncated to int, and a negative value means
        // the target was passed. For example, a target of 700 and 750 consumed give -50, shown as
        // the excess string followed by 50g.
        int carbos = (int) (valuesMacrosW[QDataday.VCARBOS] - valuesMacrosC[QProfile.VCARBOS]);
        int fat = (int) (valuesMacrosW[QDataday.VFAT] - valuesMacrosC[QProfile.VFAT]);

        // A bar takes the fail color when over target and the primary color otherwise; SRC_IN
        // tints the drawable's own shape with that color.
        progressBarProtein.getProgressDrawable().setColorFilter( (protein < 0 ? ContextCompat.getColor(this,R.color.fail) : ContextCompat.getColor(this,R.color.colorPrimary)) , PorterDuff.Mode.SRC_IN);
        progressBarCarbos.getProgressDrawable().setColorFilter(  (carbos < 0 ? ContextCompat.getColor(this,R.color.fail) : ContextCompat.getColor(this,R.color.colorPrimary)) , PorterDuff.Mode.SRC_IN);
        progressBarFat.getProgressDrawable().setColorFilter(     (fat < 0 ?     ContextCompat.getColor(this,R.color.fail) : ContextCompat.getColor(this,R.color.colorPrimary)) , PorterDuff.Mode.SRC_IN);

        // COLORS
        valueProteinRest.setTextColor( protein < 0 ? ContextCompat.getColor(this,R.color.fail) : ContextCompat.getColor(this,R.color.white) );
        // Remainder text uses the fail color when over target and white otherwise.
        valueCarbosRest.setTextColor(  carbos  < 0 ? ContextCompat.getColor(this,R.color.fail) : ContextCompat.getColor(this,R.color.white)  );
        valueFatRest.setTextColor(     fat     < 0 ? ContextCompat.getColor(this,R.color.fail) : ContextCompat.getColor(this,R.color.white)  );

        // FONT STYLE
        valueProteinRest.setTypeface( (protein < 0 ? ResourcesCompat.getFont(this,R.font.opensans_extrabold) : ResourcesCompat.getFont(this,R.font.opensans_light) )   );
        // Over-target values switch to the extra bold font; the rest use the light one.
        valueCarbosRest.setTypeface(  (carbos < 0 ? ResourcesCompat.getFont(this,R.font.opensans_extrabold) : ResourcesCompat.getFont(this,R.font.opensans_light) )   );
        valueFatRest.setTypeface(  (fat < 0 ? ResourcesCompat.getFont(this,R.font.opensans_extrabold) : ResourcesCompat.getFont(this,R.font.opensans_light) )   );

        // TEXTO
        valueProteinRest.setText( protein < 0 ? getString(R.string.excess) + " " + CFormat.formatNumber(protein * -1)+"g" : getString(R.string.subtract) + " " + CFormat.formatNumber(protein)+"g" );
        // A negative remainder is shown as its absolute value after the excess string; any other
        // value follows the subtract string.
        valueCarbosRest.setText( carbos < 0 ? getString(R.string.excess) + " " + CFormat.formatNumber(carbos * -1)+"g" : getString(R.string.subtract) + " " + CFormat.formatNumber(carbos)+"g" );
        valueFatRest.setText( fat < 0 ? getString(R.string.excess) + " " + CFormat.formatNumber(fat * -1)+"g" : getString(R.string.subtract) + " " + CFormat.formatNumber(fat)+"g" );

        // CALORIAS
        valueCurrentCal.setText("" + calW);
        // valueCurrentCal, set just above, holds the target calW, while this view holds the
        // consumed calC.
        valueWeekCal.setText( calC + " Cal");		// caloria Get Macros Week now
        // The calorie remainder follows the same sign rule as the grams. For example, calW 12180
        // and calC 12500 give -320, shown as excess 320 Cal in the fail color with a red bar.
        int calRest = calW - calC;
        valueWeekCalRest.setText( calRest < 0 ? getString(R.string.excess) + " " + CFormat.formatNumber((float) (calRest*-1)) + " Cal" : getString(R.string.subtract) + " " +CFormat.formatNumber((float) calRest) + " Cal" );

        valueWeekCalRest.setTextColor( calRest < 0 ? ContextCompat.getColor(this,R.color.fail) : ContextCompat.getColor(this,R.color.white) );
        progressBarCal.getProgressDrawable().setColorFilter( calRest < 0 ? ContextCompat.getColor(this,R.color.fail) : ContextCompat.getColor(this,R.color.colorPrimary) , PorterDuff.Mode.SRC_IN);
        // The font resource id is chosen first and then loaded once, unlike the gram rows above.
        valueWeekCalRest.setTypeface( ResourcesCompat.getFont(this, calRest < 0 ? R.font.opensans_extrabold : R.font.opensans_light) );
    }

    /* ********************************************************************************************
    * ACTIVITY METHOD
    * ********************************************************************************************
    * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar and before the findViewById calls in
        // initComponents.
        setContentView(R.layout.view_cal_weekend);
        initToolbar(getString(R.string.weekly_calories),R.id.tabanim_toolbar, this);

        // WEEK
        this.today = Globals.getInstance().getDate();

        // PROFILE
        Profile profile = QProfile.getByID(QDataday.getIdProfileByDate(today, this), this);

        // Both bounds come from today, so the screen shows the week containing the date held by
        // Globals.
        this.startWeek = Utils.dateStarWeekCurrent(today);
        this.endWeek = Utils.dateEndWeekCurrent(today);

        // GET MACROS WEEK NOW
        this.valuesMacrosC = QDataday.getMacrosWeek(startWeek, endWeek,this);

        // GET MACROS WEEK
        this.valuesMacrosW = QProfile.getMacrosWeekById(profile.getId(),this);

        // LIST CAL WEEK
        Calendar calendar = FormatDate.toCalendar(startWeek);

        this.list = new ArrayList<>();

        // Builds seven days from startWeek in order. The adapter's carry logic relies on this
        // order, since each row reads the one before it.
        for (int i = 1; i <= 7 ; i++) {
            // Each day is converted to the database format before the per-day query.
            String dateDB = CDate.toFormatDB(calendar);

            // get ItemWeekByDate
            ItemWeekByDate itemWeekByDate = QDataday.getMacrosWeekByDay(dateDB,this);
            // A day with no stored record still gets a row built from its date alone, so the list
            // always has seven entries.
            if(itemWeekByDate == null) {
                // Nuevo
                itemWeekByDate = new ItemWeekByDate(dateDB);
            }
            // Every row gets the same profile, the one found for today, and the adapter reads each
            // row's gram targets from it.
            itemWeekByDate.profile = profile;
            this.list.add( itemWeekByDate );
            // Calendar.add rolls over month and year ends, so a week that crosses months still
            // gets consecutive dates.
            calendar.add(Calendar.DATE, 1);
        }

        // Runs last because it reads every field filled above.
        initComponents();
    }

    /* ********************************************************************************************* */
    /* ADAPTER */
    /* ********************************************************************************************* */
    public static class AdapterW extends RecyclerView.Adapter<ViewCalWeekend.AdapterW.ViewHolder> {
        /**
         * The activity's own list; onBindViewHolder writes carried values straight into these
         * items.
         */
        private List<ItemWeekByDate> itemsData;
        /**
         * Holds the first day of the current run of days that had no data. A day with data ends
         * the run.
         */
        private ItemWeekByDate postAux = null;
        /**
         * Items that have already taken their carried amounts, so a later bind does not add them again.
         */
        private final Set<ItemWeekByDate> carried = Collections.newSetFromMap(new IdentityHashMap<ItemWeekByDate, Boolean>());
        /**
         * Used for resources, colors and strings while binding.
         */
        private Activity context;
        public OnItemClickListener clickListener;
        public View itemLayoutView;
        /**
         * Set once in the constructor and compared by string equality with each item's date to
         * show the today label.
         */
        public String today;

        @Override
        public int getItemCount() {
            // Includes the null placeholder the constructor inserts for an empty list.
            return itemsData.size();
        }

        /* swap */
        public void swap(List<ItemWeekByDate> list) {
            // The list object itself is kept, so the activity's list sees the new contents as
            // well.
            itemsData.clear();
            itemsData.addAll(list);
            // Makes every visible row bind again.
            notifyDataSetChanged();
        }


        // Create new views (invoked by the layout manager)
        @Override
        public ViewCalWeekend.AdapterW.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            itemLayoutView = LayoutInflater.from(parent.getContext())
                                          .inflate(R.layout.v2_item_weekend, parent, false);
            // Every row uses the same layout; itemLayoutView is overwritten on each inflation and
            // so refers to the row created last.
            ViewCalWeekend.AdapterW.ViewHolder vh = new ViewCalWeekend.AdapterW.ViewHolder(itemLayoutView,this.context, viewType);
            return vh;
        }

        /* VIEW HOLDER */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView labelToday;
            private TextView textViewTitle;
            private TextView textViewFatG;
            private TextView textViewCarbosG;
            private TextView textViewProteinG;

            private TextView textViewFatGW;
            private TextView textViewCarbosGW;
            private TextView textViewProteinGW;

            // CAL
            private TextView textViewCalGW;
            private TextView valueCalRest;

            private View layoutNotes;

            /**
             * Looks up the row's views once, so binding only sets text and colors.
             */
            public ViewHolder(View view,Context context,int viewType){
                super(view);

                // TITLE
                labelToday = view.findViewById(R.id.labelToday);
                layoutNotes = view.findViewById(R.id.layoutNotes);
                textViewTitle = view.findViewById(R.id.textViewTitle);

                // DATA
                textViewFatG = view.findViewById(R.id.textViewFatG);
                textViewCarbosG = view.findViewById(R.id.textViewCarbosG);
                textViewProteinG = view.findViewById(R.id.textViewProteinG);

                textViewFatGW = view.findViewById(R.id.textViewFatGW);
                textViewCarbosGW = view.findViewById(R.id.textViewCarbosGW);
                textViewProteinGW = view.findViewById(R.id.textViewProteinGW);

                // CAL
                valueCalRest = view.findViewById(R.id.valueCalRest);
                textViewCalGW = view.findViewById(R.id.textViewCalGW);
            }

            @Override
            public void onClick(View view) {
                // Passes the item at the holder's current position to clickListener, which must be
                // set through SetOnItemClickListener first.
                clickListener.onItemClick(view, itemsData.get(getPosition()));
            }
        }

        /* SET ON */
        public void SetOnItemClickListener(final ViewCalWeekend.AdapterW.OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        // Interfaz clickListener
        public interface OnItemClickListener {
            void onItemClick(View v, ItemWeekByDate model);
        }


        /* ****************************************** CONSTRUCTOR ******************************** */

        // itemsData pasado en el constructor
        public AdapterW(List<ItemWeekByDate> itemsData,Activity context) {
            // An empty list gets a single null entry, so the RecyclerView shows one row.
            this.context = context;
            this.itemsData = itemsData;
            if(this.itemsData.size() == 0) {
                this.itemsData.add(null);
            }
            this.today = CDate.dateCurrent();
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewCalWeekend.AdapterW.ViewHolder viewHolder, int position) {

            /* ACUMULADO : NOTA: NEGACIONES ANTERIORES + NEGACIONES ACTUALES - EXCESO */
            ItemWeekByDate prev = null;
            // Position 0 has no previous day and keeps its own values; from position 1 on, each
            // day takes amounts from the day before. The values read from prev reflect what prev's
            // own bind already wrote, so results depend on positions binding in ascending order.
            if(position > 0) {
                prev = itemsData.get(position-1);
                // Set.add returns true only the first time this exact item object is seen, because
                // the set compares by identity. A rebind after a scroll gets false and so skips
                // the additions below.
                boolean firstBind = carried.add(itemsData.get(position));
                // When the previous day has data, its remainders become this day's before values
                // and its added amounts carry forward.
                if(prev != null && prev.withData()) {
                    itemsData.get(position).valFatBefore = prev.getFatS();
                    itemsData.get(position).valCarbosBefore = prev.getCarbosS();
                    itemsData.get(position).valProteinBefore = prev.getProteinS();

                    // This guard counts the carried amount once per item. Without it, each rebind
                    // would grow valFatE again; for example, a prev getFatAdd of 10 would add 10
                    // on every scroll past the row.
                    if(firstBind) {
                        itemsData.get(position).valFatE+= prev.getFatAdd();
                        itemsData.get(position).valCarbosE+= prev.getCarbosAdd();
                        itemsData.get(position).valProteinE+= prev.getProteinAdd();
                    }
                    // A day with data closes any run of empty days, so the next empty day starts a
                    // new run.
                    postAux = null;
                } else {
                    // No tiene datos o no existe
                    if(postAux == null) {
                        // Only the first empty day of a run is stored, so each later day in the
                        // run takes its carried amounts from that same item rather than from its
                        // direct neighbor. For example, if positions 2 and 3 are empty, positions
                        // 3 and 4 both add the amounts of position 2. In this branch the before
                        // values are left as they were.
                        postAux = prev;
                    }

                    // The same once-per-item guard applies to carries from the run's first day.
                    if(firstBind) {
                        itemsData.get(position).valFatE+= postAux.getFatAdd();
                        itemsData.get(position).valCarbosE+= postAux.getCarbosAdd();
                        itemsData.get(position).valProteinE+= postAux.getProteinAdd();
                    }
                }
            }

            // The today label appears only on the row whose date string equals the adapter's
            // today.
            viewHolder.labelToday.setVisibility(today.equals(itemsData.get(position).date) ? View.VISIBLE : View.GONE);
            viewHolder.textViewTitle.setText(FormatDate.toLetterShort(itemsData.get(position).date));


            // Gramos
            String str1 = CFormat.formatNumber( itemsData.get(position).profile.getFat() + itemsData.get(position).getFatAdd()  )+"g";
            // str1 is the day's fat target, profile grams plus getFatAdd, and str2 is the letter,
            // a colon and the consumed grams followed by a slash. The text therefore reads
            // consumed over target, for example 40g/65g after the letter.
            String str2 = context.getResources().getString(R.string.fat_letter_upper)+":"+CFormat.formatNumber(itemsData.get(position).valFat)+"g/";
            // A negative remainder passes true, so the consumed part is colored with the fail
            // color.
            viewHolder.textViewFatG.setText(getString(str1,str2,(itemsData.get(position).getFatS() < 0 ),context), TextView.BufferType.SPANNABLE);

            str1 = CFormat.formatNumber( itemsData.get(position).profile.getCarbohydrates() + itemsData.get(position).getCarbosAdd()  ) +"g";
            // Carbs and protein use fixed one-letter prefixes, which keeps getString's span start
            // of 2 on the first digit.
            str2 = "C:"+CFormat.formatNumber(itemsData.get(position).valCarbos)+"g/";
            viewHolder.textViewCarbosG.setText(getString(str1,str2,(itemsData.get(position).getCarbosS() < 0 ),context), TextView.BufferType.SPANNABLE);

            str1 = CFormat.formatNumber( itemsData.get(position).profile.getProtein() + itemsData.get(position).getProteinAdd()  ) +"g";
            str2 = "P:"+CFormat.formatNumber(itemsData.get(position).valProtein)+"g/";
            viewHolder.textViewProteinG.setText(getString(str1,str2,(itemsData.get(position).getProteinS() < 0 ),context), TextView.BufferType.SPANNABLE);

            /* resta */
            viewHolder.textViewProteinGW.setText( itemsData.get(position).getProteinS() < 0 ? context.getString(R.string.excess) + " " + CFormat.formatNumber(itemsData.get(position).getProteinS()*-1)+"g" : context.getString(R.string.subtract) + " " + CFormat.formatNumber(itemsData.get(position).getProteinS())+"g" );
            // The remainder texts follow the same sign rule as the activity summary: absolute
            // value after excess when negative, otherwise after subtract.
            viewHolder.textViewCarbosGW.setText( itemsData.get(position).getCarbosS() < 0 ? context.getString(R.string.excess) + " " + CFormat.formatNumber(itemsData.get(position).getCarbosS()*-1)+"g" : context.getString(R.string.subtract) + " " + CFormat.formatNumber(itemsData.get(position).getCarbosS())+"g" );
            viewHolder.textViewFatGW.setText( itemsData.get(position).getFatS() < 0 ? context.getString(R.string.excess) + " " + CFormat.formatNumber(itemsData.get(position).getFatS()*-1)+"g" : context.getString(R.string.subtract) + " " + CFormat.formatNumber(itemsData.get(position).getFatS())+"g" );

            if(prev == null || !prev.withData()) {
                itemsData.get(position).withData();
            }

            /* COLORES */
            viewHolder.textViewProteinGW.setTextColor( itemsData.get(position).getProteinS() < 0 ? ContextCompat.getColor(context,R.color.fail) : ContextCompat.getColor(context,R.color.colorPrimary) );
            viewHolder.textViewCarbosGW.setTextColor(  itemsData.get(position).getCarbosS() < 0 ? ContextCompat.getColor(context,R.color.fail) : ContextCompat.getColor(context,R.color.colorPrimary) );
            viewHolder.textViewFatGW.setTextColor(     itemsData.get(position).getFatS() < 0 ? ContextCompat.getColor(context,R.color.fail) : ContextCompat.getColor(context,R.color.colorPrimary) );

            /* CALORIAS */
            viewHolder.valueCalRest.setText( CFormat.formatInteger(itemsData.get(position).getCaloriesS()  < 0 ? itemsData.get(position).getCaloriesS() * -1 :  itemsData.get(position).getCaloriesS() ) + "" );
            // The calorie remainder is shown without its sign, so the color and the excess or
            // subtract label below it are what tell which side of the target the day is on.
            viewHolder.valueCalRest.setTextColor( itemsData.get(position).getCaloriesS() < 0 ? ContextCompat.getColor(context,R.color.fail) : ContextCompat.getColor(context,R.color.colorPrimary) );
            viewHolder.textViewCalGW.setText( itemsData.get(position).getCaloriesS() < 0 ? context.getString(R.string.excess) : context.getString(R.string.subtract)  );

        }

        /* STRING ESTILO Marcando las negativas */
        private Spannable getString(String str1, String str2, boolean negative,Activity c) {
            // The consumed part comes first, then the target.
            String tempString = str2 + str1;
            Spannable spannable = new SpannableString(tempString);
            if(negative) {
                ForegroundColorSpan fcsRed = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.fail));
                // The span starts at index 2, after a one-character letter and the colon, and ends
                // before the trailing slash. For "C:120g/" (length 7) it covers indices 2 to 5,
                // which is "120g".
                spannable.setSpan(fcsRed, 2, str2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // When negative is false, the text comes back with no color span.
            return spannable;
        }
    }
}
