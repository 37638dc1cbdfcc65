/*
 * Shows a friend's weight history as a line chart and a list, built from the JSON response that
 * the hosting CirculeActivity holds. onCreateView binds the views first and then parses
 * getDataWeight(). A success response with a "weights" array is reversed, plotted through initPlot
 * and listed. An empty or absent history becomes a list with one null row, and other responses
 * raise an error dialog. The chart labels, the tap dialog and MyValueFormatter all find a Weight
 * by the entry's x value, which is its index in the list given to initPlot, so the chart and the
 * list must share that list.
 */
package com.talroren.fitmacrofree.rules.circule.friend.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.models.Weight;
import com.talroren.fitmacrofree.rules.circule.friend.CirculeActivity;
import com.talroren.fitmacrofree.rules.weight.view.adapter.AdapterWeight;
import com.talroren.fitmacrofree.utilJson.FormatDate;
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
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentWeight extends Fragment {

    /**
     * Set in onCreateView from the host activity and used later for colours, adapters and dialogs.
     */
    private Context context;
    private ApplicationFM applicationFM;
    private AdapterWeight adapterWeight;
    private RecyclerView recyclerView;
    private CirculeActivity circuleActivity;
    private TextView textViewTittleList, textViewTittlePlot;

    public static FragmentWeight newInstance() {
        return new FragmentWeight();
    }

    /**
     * Bound in onCreateView; initPlot reads it, so it must not run before the view is created.
     */
    private LineChart mChart;

    /**
     * Builds one chart entry per weight, with the list index as x and the weight value as y, then
     * styles and animates the chart. An empty list leaves the chart untouched and adds no
     * listener.
     */
    public void initPlot(final List<Weight> weightList) {
        mChart.setDrawGridBackground(false);
        ArrayList<Entry> yVals = new ArrayList<>();
        if (weightList.size() > 0) {
            for (int i = 0; i < weightList.size(); i++) {
                // The x value is the list index, e.g. the third weight gets x = 2, so later
                // lookups can cast x back to an int to find the matching Weight.
                yVals.add(new Entry(i, weightList.get(i).getValue()));
            }
            LineDataSet set = new LineDataSet(yVals, getString(R.string.weight));
            set.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            set.setCircleColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            set.setValueTextColor(ContextCompat.getColor(context, R.color.white));
            set.setValueTypeface(applicationFM.getOpenSansBold());
            // Filling is switched on but the fill alpha is 0, so the area under the line is drawn
            // fully transparent.
            set.setFillAlpha(0);
            set.setLineWidth(1f);
            set.setCircleRadius(3f);
            set.setDrawCircleHole(false);
            set.setValueTextSize(9f);
            set.setDrawFilled(true);
            ArrayList<ILineDataSet> iSets = new ArrayList<>();
            iSets.add(set); // add the datasets
            LineData data = new LineData(iSets);
            data.setValueFormatter(new MyValueFormatter(weightList));
            mChart.setData(data);
            Legend l = mChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);
            XAxis xAxis = mChart.getXAxis();
            xAxis.setDrawGridLines(false);
            // X-axis labels are blank because x is only an index; the date appears only when a
            // point is tapped.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return "";
                }
            });
            YAxis yAxis = mChart.getAxisLeft();
            yAxis.removeAllLimitLines();
            yAxis.setCenterAxisLabels(true);
            yAxis.setTextColor(ContextCompat.getColor(context, R.color.white));
            yAxis.setTypeface(applicationFM.getOpenSansLight());
            yAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Locale.ENGLISH keeps a dot as the decimal separator whatever the device
                    // locale, so 72.5 shows as "72.50".
                    return String.format(Locale.ENGLISH, "%.2f", value);
                }
            });
            mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // Looks up the tapped entry's weight by its x index and shows its date in
                    // short form in a dialog.
                    DialogFM.initDialogNotify(getActivity(), FormatDate.toLetterShort(weightList.get((int) e.getX()).getDate()));
                }

                @Override
                public void onNothingSelected() {

                }
            });
            // Limits the viewport to a span of 7 x units so long histories scroll, and moves the
            // view so it starts at x = 1.
            mChart.setVisibleXRangeMaximum(7);
            mChart.moveViewToX(1);
            mChart.setHorizontalScrollBarEnabled(true);
            mChart.getAxisRight().setDrawLabels(false);
            mChart.getDescription().setEnabled(false);
            mChart.getAxisRight().setEnabled(false);
            // Draws the line from left to right over 2500 ms.
            mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
            mChart.getLegend().setTextColor(ContextCompat.getColor(context, R.color.white));
            mChart.getLegend().setTypeface(applicationFM.getOpenSansLight());
            mChart.invalidate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup inflate, Bundle savedInstanceState) {
        // Passes false so the inflater does not attach the view; the fragment framework adds the
        // returned view to the container.
        View v = inflater.inflate(R.layout.fragment_weight_friend, inflate, false);
        context = getActivity();
        // Both casts throw ClassCastException unless the application is ApplicationFM and the host
        // activity is CirculeActivity.
        applicationFM = (ApplicationFM) getActivity().getApplication();
        circuleActivity = (CirculeActivity) getActivity();
        recyclerView = v.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity().getBaseContext());
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setHasFixedSize(true);
        mChart = v.findViewById(R.id.lineChart);

        textViewTittlePlot = v.findViewById(R.id.textViewTittlePlot);
        textViewTittleList = v.findViewById(R.id.textViewTittleList);
        // Upper-cases the titles at runtime, so the layout text can keep normal case.
        textViewTittlePlot.setText(textViewTittlePlot.getText().toString().toUpperCase());
        textViewTittleList.setText(textViewTittleList.getText().toString().toUpperCase());
        textViewTittleList.setTypeface(applicationFM.getOpenSansBold());
        textViewTittlePlot.setTypeface(applicationFM.getOpenSansBold());

        // resultData stays null when the response has no "data" key; then nothing is shown and no
        // error dialog appears.
        JsonObject result = circuleActivity.getDataWeight(), resultData = null;
        if (result.has("data"))
            resultData = result.get("data").getAsJsonObject();

        if (resultData != null) {
            // "code" is read only when data exists; 1000 counts as success and any other code
            // shows the unknown-error dialog.
            if (result.get("code").getAsInt() == 1000) {
                // An explicit "have": false gives the adapter a list holding one null entry, and
                // the chart is not set up. The edit and delete callbacks are left empty here and
                // in the other branches, so rows cannot be changed from this screen.
                if (resultData.has("have") && !resultData.get("have").getAsBoolean()) {
                    List<Weight> weightLis = new ArrayList<>();
                    weightLis.add(null);
                    adapterWeight = new AdapterWeight(weightLis, context);
                    adapterWeight.SetOnItemClickListener(new AdapterWeight.OnItemClickListener() {
                        @Override
                        public void onEdit(Weight weight) {
                        }

                        @Override
                        public void onDelete(Weight weight) {
                        }
                    });
                    recyclerView.setAdapter(adapterWeight);
                } else if (resultData.has("weights")) {
                    JsonArray array = resultData.getAsJsonArray("weights");
                    List<Weight> tempList = new ArrayList<>();
                    for (JsonElement jsonElement : array) {
                        // Each array element is mapped to a Weight by Gson field by field, and an
                        // element that is not a JSON object throws.
                        Weight weight = new Gson().fromJson(jsonElement.getAsJsonObject(), Weight.class);
                        tempList.add(weight);
                    }
                    //reversed list
                    if (tempList.size() == 0) {
                        tempList.add(null);
                        adapterWeight = new AdapterWeight(tempList, context);
                        adapterWeight.SetOnItemClickListener(new AdapterWeight.OnItemClickListener() {
                            @Override
                            public void onEdit(Weight weight) {
                            }

                            @Override
                            public void onDelete(Weight weight) {
                            }
                        });
                        recyclerView.setAdapter(adapterWeight);
                    } else {
                        List<Weight> weighs = new ArrayList<>();
                        // Reverses the parsed order, e.g. [a, b, c] becomes [c, b, a]. This same
                        // list goes to both the chart and the adapter, so each chart index matches
                        // a list position.
                        for (int i = tempList.size() - 1; i >= 0; i--) {
                            weighs.add(tempList.get(i));
                        }
                        // Runs before the adapter is set; both receive the reversed list.
                        initPlot(weighs);
                        adapterWeight = new AdapterWeight(weighs, context);
                        adapterWeight.SetOnItemClickListener(new AdapterWeight.OnItemClickListener() {
                            @Override
                            public void onEdit(Weight weight) {
                            }

                            @Override
                            public void onDelete(Weight weight) {
                            }
                        });
                        recyclerView.setAdapter(adapterWeight);
                    }
                } else {
                    // A response with data that has neither "have": false nor "weights" is treated
                    // as an unknown error.
                    DialogFM.initDialogNotify(context, R.string.error_unknown);
                }
            } else {
                DialogFM.initDialogNotify(context, R.string.error_unknown);
            }
        }
        return v;
    }

    /**
     * Labels each plotted point with its weight's value and unit, taken from the list by the
     * entry's x index. For example, a value of 70.5 with the unit kg reads "70.5 kg".
     */
    public class MyValueFormatter implements IValueFormatter {

        List<Weight> weightLis;

        public MyValueFormatter(List<Weight> weightLis) {
            this.weightLis = weightLis;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Casting x to int assumes the entries were built from this same list by index, as
            // initPlot does; a list of a different size would throw IndexOutOfBoundsException.
            Weight weight = weightLis.get((int) entry.getX());
            return weight.getValue() + " " + weight.getUnit();
        }
    }
}
