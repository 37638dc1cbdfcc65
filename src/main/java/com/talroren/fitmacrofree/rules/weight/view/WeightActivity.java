/*
 * Shows a weight history as a list and a line chart, and lets the user add or edit the entry for
 * one date through a dialog. onCreate sets up the toolbar, then initComponents creates the
 * presenter, reads the shared date from Globals, wires the list adapter and draws the chart once.
 * The dialog asks the presenter for the entry at the current date through getData, and the
 * presenter's showData call fills the dialog's fields. Accept passes the typed text and the chosen
 * unit to the presenter's save. goToMain, when called, reloads the list and redraws the chart in
 * place. Deleting from the list removes the row from SQLite directly, redraws, and queues a "DEL"
 * sync record.
 */
package com.talroren.fitmacrofree.rules.weight.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.talroren.fitmacrofree.Globals;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.dbSQLite.QueryWeight;
import com.talroren.fitmacrofree.dbSync.sync.DBSync;
import com.talroren.fitmacrofree.dbSync.sync.Sync;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.models.Weight;
import com.talroren.fitmacrofree.rules.weight.presenter.MVPPresenter;
import com.talroren.fitmacrofree.rules.weight.presenter.MVPPresenterImpl;
import com.talroren.fitmacrofree.rules.weight.view.adapter.AdapterWeight;
import com.talroren.fitmacrofree.utilJson.FormatDate;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeightActivity extends RootActivity implements RootActivityView, MVPView {

    RecyclerView recyclerView;
    private Toolbar toolbar;
    private ActionBar actionBar;
    /**
     * Created in initComponents, which passes this activity twice; every data request and save
     * goes through it.
     */
    private MVPPresenter mvpPresenter;
    /**
     * Date in yyyy-MM-dd form used by the dialog and getData. It starts from Globals and is
     * replaced by the date picker or by editing a list row.
     */
    private String date;
    private Globals globals;
    private TextView textViewTittlePlot;
    private TextView textViewTittleList;
    private FloatingActionButton fab;
    /**
     * Rebound each time showDialog builds a new dialog, so showData always writes into the most
     * recently opened one.
     */
    private EditText editTextNotes, editTextWeight;
    /**
     * Created on first use in showWait and then reused for every later wait.
     */
    private Dialog progressDialog;
    AdapterWeight adapterWeight;
    /**
     * The chart's own oldest-first copy of the presenter's weights. Chart x index i maps to
     * list.get(i) in both the value formatter and the selection listener.
     */
    private List<Weight> list ;
    /**
     * Unit sent with the next save. It is reset from the profile each time the dialog opens and
     * toggled by the KG and LB labels.
     */
    private boolean isKg=false;
    private Profile profile;

    /**
     * Builds a new dialog on every call and binds its fields to the shared edit text fields. It
     * loads any existing entry for the current date before showing.
     */
    public void showDialog(){
        final Dialog builder = new Dialog(this, R.style.Dialog);
        builder.requestWindowFeature (Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.dialog_weight);

        TextView textViewTittle = (TextView) builder.findViewById(R.id.textViewTittle);
        Button buttonCancel = (Button) builder.findViewById(R.id.buttonCancel);
        Button buttonAccept = (Button) builder.findViewById(R.id.buttonAccept);

        editTextNotes=(EditText)builder.findViewById(R.id.editTextNotes);
        editTextWeight=(EditText)builder.findViewById(R.id.editTextWeight);

        final TextView textViewDate=(TextView)builder.findViewById(R.id.textViewDate);

        TextView textViewLabelNotes=(TextView)builder.findViewById(R.id.textViewLabelNotes);
        TextView textViewLabelWeight=(TextView)builder.findViewById(R.id.textViewLabelWeight);

        final TextView textViewCount=(TextView)builder.findViewById(R.id.textViewCount);

        final TextView textViewKg      =(TextView)builder.findViewById(R.id.textViewKg);
        final TextView textViewLb      =(TextView)builder.findViewById(R.id.textViewLb);

        textViewTittle.setTypeface(getTypefaceBold());
        textViewDate.setTypeface(getTypefaceRegular());
        buttonCancel.setTypeface(getTypefaceRegular());
        buttonAccept.setTypeface(getTypefaceRegular());
        editTextNotes.setTypeface(getTypefaceRegular());
        editTextWeight.setTypeface(getTypefaceRegular());
        textViewLabelNotes.setTypeface(getTypefaceRegular());
        textViewLabelWeight.setTypeface(getTypefaceRegular());
        textViewCount.setTypeface(getTypefaceRegular());
        textViewLb.setTypeface(getTypefaceLight());
        textViewKg.setTypeface(getTypefaceLight());

        // A missing system metric counts as kilograms. Any value other than exactly "KG" counts as
        // pounds, and the chosen label is drawn bold.
        if(profile.getSystemMetric()==null){
            isKg=true;
            textViewKg.setTypeface(getTypefaceBold());
        }else if(profile.getSystemMetric().equals("KG")){
            isKg=true;
            textViewKg.setTypeface(getTypefaceBold());
        }else{
            isKg=false;
            textViewLb.setTypeface(getTypefaceBold());
        }

        textViewDate.setText(FormatDate.toLetterShort(date).toUpperCase());
        // Fetches the stored entry for this date so showData can prefill weight and notes.
        getData(date);

        DatePickerDialog.OnDateSetListener myDateListener2 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based, so one is added. Each part is padded to two
                // characters with "%2s" and the spaces are then turned into '0', e.g. month index
                // 2 gives "03" and day 15 stays "15".
                date = year + "-" + String.format("%2s", (month + 1) + "").replace(' ', '0') + "-" + String.format("%2s", day + "").replace(' ', '0');
                textViewDate.setText(FormatDate.toLetterShort(date).toUpperCase());
                getData(date);
            }
        };

        // Created once per dialog, and its starting date comes from Globals rather than from the
        // field date.
        final DatePickerDialog  dialogCalendar = DialogFM.initDatePickerDialog(globals.getDate(), this, myDateListener2);

        //---------buttons------------------------------------------------------------------------
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raw field text goes to the presenter along with "KG" or "LB". The dialog closes
                // right after the call, whatever the presenter does with the input.
                mvpPresenter.save(getStringEditText(editTextWeight), getStringEditText(editTextNotes),isKg?"KG":"LB");
                builder.dismiss();
            }
        });

        //when select there open calendary
        textViewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCalendar.show();
            }
        });

        //swallow the enter key in the notes field
        editTextNotes.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent navigation) {
                // Enter is consumed on both key-down and key-up, so the notes stay on one line.
                // Other keys go to the view's own onKeyDown only on key-down; on key-up they
                // report unhandled.
                if ((navigation.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    return true;
                }
                return navigation.getAction() == KeyEvent.ACTION_DOWN && view.onKeyDown(navigation.getKeyCode(), navigation);
            }
        });

        //when do change text
        editTextNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 120, e.g. 15 characters reads "15/120". The
                // counter only displays the count and does not shorten the text.
                textViewCount.setText(String.valueOf(s.length()) + "/" + 120);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        textViewLb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting pounds bolds LB and lightens KG; the choice applies at the next
                // Accept.
                isKg=false;
                textViewLb.setTypeface(getTypefaceBold());
                textViewKg.setTypeface(getTypefaceLight());
            }
        });

        textViewKg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting kilograms mirrors the LB handler.
                isKg=true;
                textViewLb.setTypeface(getTypefaceLight());
                textViewKg.setTypeface(getTypefaceBold());
            }
        });

        builder.show();
    }

    @Override
    public void showWait() {
        if(progressDialog==null) {
            progressDialog = DialogFM.Internet.showLoading(this);
        }
        progressDialog.show();
    }

    @Override
    public void hideWait() {
        // Guards against a dismiss before any showWait call and against dismissing a dialog that
        // is already hidden.
        if(progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_weight, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        initTypeFace();
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
    }

    /**
     * Stores the date in Globals and sets the main screen's refresh flag before reloading the
     * entry for that date.
     */
    public void initData(String date){
        globals.setDate(date);
        globals.setRefreshMain(true);
        getData(date);
    }

    public void initPlot(){
        // With no weights, the placeholder layout replaces the chart.
        if(mvpPresenter.getWeight().size()==0){
            findViewById(R.id.layoutWeight).setVisibility(View.VISIBLE);
            findViewById(R.id.lineChart).setVisibility(View.GONE);
        }else{
            findViewById(R.id.layoutWeight).setVisibility(View.GONE);
            findViewById(R.id.lineChart).setVisibility(View.VISIBLE);
        }

        LineChart chart = (LineChart)findViewById(R.id.lineChart);

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        this.list = mvpPresenter.getWeight();

        // With no weights, a null placeholder is stored and no chart data is set; the chart view
        // stays hidden.
        if(list.size()==0){
            this.list.add(null);
        }else{
            // Copied in reverse so index 0 is the last item the presenter returned, e.g. [c, b, a]
            // becomes [a, b, c] at x = 0, 1, 2.
            List<Weight> invertedItemList = new ArrayList<>();
            for (int i = this.list.size() - 1; i >= 0; i--) {
                invertedItemList.add(this.list.get(i));
            }
            this.list = invertedItemList;

            if(this.list.size()>0) {
                for (int i = 0; i < this.list.size(); i++) {
                    yVals.add(new Entry(i, this.list.get(i).getValue()));
                }

                LineDataSet set1 = new LineDataSet(yVals, getString(R.string.weight));

                set1.setLineWidth(3f);
                set1.setDrawCircles(true);
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                set1.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
                set1.setCircleColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                set1.setValueTextColor(ContextCompat.getColor(this, R.color.white));
                set1.setValueTypeface(getTypefaceRegular());
                set1.setLineWidth(1f);
                set1.setCircleRadius(3f);
                set1.setDrawCircleHole(false);
                set1.setValueTextSize(9f);
                set1.setDrawFilled(true);

                ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                dataSets.add(set1);
                LineData data = new LineData(dataSets);
                // Point labels come from the Weight at each point's index, so they show the stored
                // value with its unit instead of the plotted float.
                data.setValueFormatter(new MyValueFormatter(this.list));
                chart.setData(data);
                chart.getLegend().setForm(Legend.LegendForm.LINE);

                XAxis xl = chart.getXAxis();
                xl.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
                xl.disableGridDashedLine();
                xl.setDrawGridLines(false);
                xl.setGridColor(Color.argb(204, 255, 255, 255));
                xl.setAxisLineColor(Color.TRANSPARENT);
                xl.setAvoidFirstLastClipping(true);
                // X labels are blanked; points are identified by tapping instead.
                xl.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return "";
                    }
                });

                YAxis leftAxis = chart.getAxisLeft();
                leftAxis.removeAllLimitLines();
                leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
                leftAxis.setGridColor(Color.argb(102, 255, 255, 255));
                leftAxis.setAxisLineColor(Color.TRANSPARENT);
                leftAxis.setTextColor(ContextCompat.getColor(this, R.color.white));
                leftAxis.setTypeface(getTypefaceBold());
                // Left-axis labels use one decimal through format.
                leftAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return format(value);
                    }
                });

                // Zero offsets let the plot fill the view. The x axis is pinned from 0 to the last
                // index so no padding appears at either end.
                chart.setViewPortOffsets(0f, 0f, 0f, 0f);
                xl.setAxisMaximum(((LineData) chart.getData()).getDataSetByIndex(0).getXMax());
                xl.setAxisMinimum(0);

                chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                        // The selected point's x is cast back to an index into the reversed list.
                        // That entry's date is shown in a notify dialog.
                        String date=FormatDate.toLetterShort(list.get((int) e.getX()).getDate()  );
                        DialogFM.initDialogNotify(WeightActivity.this,date);
                    }

                    @Override
                    public void onNothingSelected() {
                    }
                });

                // At most seven points are visible at once; the view starts at x = 0 and scrolls
                // through the rest.
                chart.setVisibleXRangeMaximum(7);
                chart.moveViewToX(0);
                chart.setHorizontalScrollBarEnabled(true);
                chart.getAxisRight().setDrawLabels(true);
                chart.getDescription().setEnabled(false);
                chart.getAxisRight().setEnabled(false);
                chart.animateX(1000, Easing.EasingOption.EaseInOutQuart);
                chart.getLegend().setEnabled(false);
                chart.invalidate();
            }
        }
    }
    @Override
    public void initComponents() {
        // Read once at creation; showDialog uses it to choose the default unit.
        profile= Profile.getCurrent(this);
        textViewTittlePlot   =(TextView)findViewById(R.id.textViewTittlePlot);
        textViewTittleList=(TextView)findViewById(R.id.textViewTittleList);
        ((TextView)findViewById(R.id.title)).setTypeface(getTypefaceRegular());
        ((TextView)findViewById(R.id.subtitle)).setTypeface(getTypefaceRegular());
        mvpPresenter=new MVPPresenterImpl(this,this);
        globals=Globals.getInstance();
        // The screen opens on the date held in Globals.
        date=globals.getDate();

        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            SpannableString s = new SpannableString(getResources().getString(R.string.weight_list));
            // Applies the custom font to the whole action bar title through a span.
            s.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(s);
        }

        fab=(FloatingActionButton)findViewById(R.id.fab);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter starts with the presenter's current weights. Later refreshes replace them
        // through swap.
        adapterWeight =new AdapterWeight(mvpPresenter.getWeight(),this);
        adapterWeight.SetOnItemClickListener(new AdapterWeight.OnItemClickListener() {
            @Override
            public void onDelete(Weight weight) {
                // Deletes the row directly from the database, bypassing the presenter. The list
                // and chart are then reloaded, and the deletion is recorded with "DEL" before a
                // sync is started.
                QueryWeight.delete(weight.getId(),new DataBase(WeightActivity.this).getWritableDatabase());
                adapterWeight.swap(mvpPresenter.getWeight());
                initPlot();

                DBSync dbSync=new DBSync(WeightActivity.this);
                dbSync.set(weight, "DEL");
                Sync.init(WeightActivity.this);

            }

            @Override
            public void onEdit(Weight weight) {
                // Switches to the row's date before opening the dialog, so the dialog loads that
                // entry. initData then saves the date to Globals and fetches the entry a second
                // time.
                date=weight.getDate();
                showDialog();
                initData(date);
            }
        });
        recyclerView.setAdapter(adapterWeight);

        // Draws the chart as soon as the presenter exists, so the screen opens with data or the
        // empty-state layout.
        initPlot();

    }

    @Override
    public void initComponentsTypeface() {
        // Titles keep the text from the layout, upper-cased and bold.
        textViewTittlePlot.setText(textViewTittlePlot.getText().toString().toUpperCase());
        textViewTittleList.setText(textViewTittleList.getText().toString().toUpperCase());
        textViewTittlePlot.setTypeface(getTypefaceBold());
        textViewTittleList.setTypeface(getTypefaceBold());
    }

    @Override
    public void initComponentsAction() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.item_refresh:
                // Reloading is left to the presenter, which reports back through the view
                // callbacks.
                mvpPresenter.initRefresh();
                return true;
            case android.R.id.home:
                // The up arrow simply closes this screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showError(String msg) {
        DialogFM.initDialogNotify(this, msg);
    }

    @Override
    public void getData(String date) {
        mvpPresenter.getData(date);
    }

    @Override
    public void showData(String weight, String notes) {
        // Writes into the fields of the last dialog built by showDialog, so that dialog must
        // already exist.
        editTextWeight.setText(weight);
        editTextNotes.setText(notes);
    }

    @Override
    public void save(String weight, String notes, String unit) {
        mvpPresenter.save(weight,notes,unit);
    }

    @Override
    public void goToMain() {
        // Refreshes the list and chart in place without leaving this screen.
        adapterWeight.swap(mvpPresenter.getWeight());
        initPlot();
    }


    /**
     * Labels chart points by looking up the Weight at each entry's x index in the list it was
     * given.
     */
    public class MyValueFormatter implements IValueFormatter {
        List<Weight> weightLis;
        public MyValueFormatter(List<Weight> weightLis) {
            this.weightLis = weightLis;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // With a value of 72.5 and unit "KG", the label reads "72.5 KG".
            Weight weight=weightLis.get((int) entry.getX());
            return weight.getValue()+" "+weight.getUnit();
        }
    }

    public String format(float v){
        // English locale keeps '.' as the decimal separator, e.g. 72.46 gives "72.5".
        return String.format(Locale.ENGLISH, "%.1f", v);
    }


}
