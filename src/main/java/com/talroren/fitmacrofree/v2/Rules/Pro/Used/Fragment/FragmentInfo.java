/*
 * Shows a recipe's nutrition breakdown: onCreateView inflates the nutrition layout, looks up each
 * label and value view, styles them with fonts supplied by the host activity, and fills the values
 * from the recipe. The caller must assign the public recipe field before the view is created, and
 * the host activity must be a CActivity, because both are used unguarded during creation. Gram and
 * milligram figures come from the recipe's nutritional lookup as strings with a unit appended. The
 * summary row repeats the main macros.
 */
package com.talroren.fitmacrofree.v2.Rules.Pro.Used.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.talroren.Recipe;
import com.talroren.fitmacrofree.v2.Utils.CActivity;

/**
 * Holds only view references and the recipe, and fills everything once per view creation, so
 * changing the recipe afterwards does not refresh the displayed text.
 */
public class FragmentInfo extends Fragment {


    /**
     * Label views for each nutrient row: bold for main nutrients, light for sub-rows such as the
     * three fat kinds, fiber and sugar.
     */
    private TextView textViewLabelCalories;
    private TextView textViewLabelFat;
    private TextView textViewLabelPoli;
    private TextView textViewLabelMono;
    private TextView textViewLabelSatu;

    private TextView textViewLabelSodium;
    private TextView textViewLabelCarbos;
    private TextView textViewLabelFiber;
    private TextView textViewLabelSugar;
    private TextView textViewLabelProtein;

    /**
     * Value views that pair one-to-one with the labels above and receive the recipe figures with
     * units.
     */
    private TextView textViewNumberCalories;
    private TextView textViewNumberFat;
    private TextView textViewNumberPoli;
    private TextView textViewNumberMono;
    private TextView textViewNumberSatu;

    private TextView textViewNumberSodium;
    private TextView textViewNumberCarbos;
    private TextView textViewNumberFiber;
    private TextView textViewNumberSugar;
    private TextView textViewNumberProtein;

    private TableLayout tableLayoutMacros;
    /**
     * Summary row of label and value pairs for calories and the main macros, filled in
     * onCreateView with the same figures as the detailed rows.
     */
    public TextView textViewLabelPCalories;
    public TextView textViewLabelPFiber;
    public TextView textViewLabelPFat;
    public TextView textViewLabelPCarbos;
    public TextView textViewLabelPProtein;
    public TextView textViewValuePCalories;
    public TextView textViewValuePFiber;
    public TextView textViewValuePFat;
    public TextView textViewValuePCarbos;
    public TextView textViewValuePProtein;

    /**
     * Recipe to display; it must be set before the fragment's view is created, since onCreateView
     * reads it without a null check.
     */
    public Recipe recipe;

    /**
     * Takes no arguments; data is handed over by assigning the public recipe field rather than
     * through a Bundle.
     */
    public FragmentInfo() {
        // Required empty public constructor
    }


    /**
     * Steps run in a fixed order: inflate, look up views, set typefaces, then set text, because
     * each later step needs the references from the lookups. The layout must contain every id
     * used, or the matching field stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.v2_fragment_info_nutri, container, false);

        textViewLabelCalories = (TextView) v.findViewById(R.id.textViewLabelCalories);
        textViewLabelFat = (TextView) v.findViewById(R.id.textViewLabelFat);
        textViewLabelPoli = (TextView) v.findViewById(R.id.textViewLabelPoli);
        textViewLabelMono = (TextView) v.findViewById(R.id.textViewLabelMono);
        textViewLabelSatu = (TextView) v.findViewById(R.id.textViewLabelSatu);

        textViewLabelSodium = (TextView) v.findViewById(R.id.textViewLabelSodium);
        textViewLabelCarbos = (TextView) v.findViewById(R.id.textViewLabelCarbos);
        textViewLabelFiber = (TextView) v.findViewById(R.id.textViewLabelFiber);
        textViewLabelSugar = (TextView) v.findViewById(R.id.textViewLabelSugar);
        textViewLabelProtein = (TextView) v.findViewById(R.id.textViewLabelProtein);

        textViewNumberCalories = (TextView) v.findViewById(R.id.textViewNumberCalories);
        textViewNumberFat = (TextView) v.findViewById(R.id.textViewNumberFat);
        textViewNumberPoli = (TextView) v.findViewById(R.id.textViewNumberPoli);
        textViewNumberMono = (TextView) v.findViewById(R.id.textViewNumberMono);
        textViewNumberSatu = (TextView) v.findViewById(R.id.textViewNumberSatu);

        textViewNumberSodium = (TextView) v.findViewById(R.id.textViewNumberSodium);
        textViewNumberCarbos = (TextView) v.findViewById(R.id.textViewNumberCarbos);
        textViewNumberFiber = (TextView) v.findViewById(R.id.textViewNumberFiber);
        textViewNumberSugar = (TextView) v.findViewById(R.id.textViewNumberSugar);
        textViewNumberProtein = (TextView) v.findViewById(R.id.textViewNumberProtein);

        tableLayoutMacros = (TableLayout) v.findViewById(R.id.tableLayoutMacros);

        textViewLabelPCalories= (TextView) v.findViewById(R.id.textViewLabelPCalories);
        textViewLabelPFiber= (TextView) v.findViewById(R.id.textViewLabelPFiber);
        textViewLabelPFat= (TextView) v.findViewById(R.id.textViewLabelPFat);
        textViewLabelPCarbos= (TextView) v.findViewById(R.id.textViewLabelPCarbos);
        textViewLabelPProtein= (TextView) v.findViewById(R.id.textViewLabelPProtein);

        textViewValuePCalories= (TextView) v.findViewById(R.id.textViewValuePCalories);
        textViewValuePFiber= (TextView) v.findViewById(R.id.textViewValuePFiber);
        textViewValuePFat= (TextView) v.findViewById(R.id.textViewValuePFat);
        textViewValuePCarbos= (TextView) v.findViewById(R.id.textViewValuePCarbos);
        textViewValuePProtein= (TextView) v.findViewById(R.id.textViewValuePProtein);

        // Each call casts the host activity to CActivity to fetch a shared font, so an activity of
        // another type would fail the cast here.
        textViewLabelCalories.setTypeface(((CActivity)getActivity()).getTypefaceSemiBold());
        textViewLabelFat.setTypeface(((CActivity)getActivity()).getTypefaceSemiBold());
        textViewLabelPoli.setTypeface(((CActivity)getActivity()).getTypefaceLight());
        textViewLabelMono.setTypeface(((CActivity)getActivity()).getTypefaceLight());
        textViewLabelSatu.setTypeface(((CActivity)getActivity()).getTypefaceLight());

        textViewLabelSodium.setTypeface(((CActivity)getActivity()).getTypefaceSemiBold());
        textViewLabelCarbos.setTypeface(((CActivity)getActivity()).getTypefaceSemiBold());
        textViewLabelFiber.setTypeface(((CActivity)getActivity()).getTypefaceLight());
        textViewLabelSugar.setTypeface(((CActivity)getActivity()).getTypefaceLight());
        textViewLabelProtein.setTypeface(((CActivity)getActivity()).getTypefaceSemiBold());

        // All detailed figures use the regular font, whatever their label's weight.
        textViewNumberCalories.setTypeface(((CActivity)getActivity()).getTypefaceRegular());
        textViewNumberFat.setTypeface(((CActivity)getActivity()).getTypefaceRegular());
        textViewNumberPoli.setTypeface(((CActivity)getActivity()).getTypefaceRegular());
        textViewNumberMono.setTypeface(((CActivity)getActivity()).getTypefaceRegular());
        textViewNumberSatu.setTypeface(((CActivity)getActivity()).getTypefaceRegular());

        textViewNumberSodium.setTypeface(((CActivity)getActivity()).getTypefaceRegular());
        textViewNumberCarbos.setTypeface(((CActivity)getActivity()).getTypefaceRegular());
        textViewNumberFiber.setTypeface(((CActivity)getActivity()).getTypefaceRegular());
        textViewNumberSugar.setTypeface(((CActivity)getActivity()).getTypefaceRegular());
        textViewNumberProtein.setTypeface(((CActivity)getActivity()).getTypefaceRegular());

        textViewLabelPProtein.setTypeface(((CActivity)getActivity()).getTypefaceRegular());
        textViewLabelPCarbos.setTypeface(((CActivity)getActivity()).getTypefaceRegular());
        textViewLabelPFat.setTypeface(((CActivity)getActivity()).getTypefaceRegular());
        textViewLabelPCalories.setTypeface(((CActivity)getActivity()).getTypefaceRegular());




        // Summary values use the extra-bold font, setting them apart from their regular-weight
        // labels.
        textViewValuePProtein.setTypeface(((CActivity)getActivity()).getTypefaceExtraBold());
        textViewValuePCarbos.setTypeface(((CActivity)getActivity()).getTypefaceExtraBold());
        textViewValuePFat.setTypeface(((CActivity)getActivity()).getTypefaceExtraBold());
        textViewValuePFiber.setTypeface(((CActivity)getActivity()).getTypefaceExtraBold());
        textViewValuePCalories.setTypeface(((CActivity)getActivity()).getTypefaceExtraBold());

        // Nutritional entries are cast to String and suffixed with a unit, so a stored "12" shows
        // as 12g. A null entry would show as nullg, since string concatenation renders null as
        // that text.
        textViewNumberProtein.setText((String)recipe.getNutritional().get(Recipe.PROTEIN) + "g");
        // Calories get no unit and are passed directly as a CharSequence, unlike the gram rows.
        textViewNumberCalories.setText((CharSequence)recipe.getNutritional().get(Recipe.CALORIES));
        textViewNumberCarbos.setText((String)recipe.getNutritional().get(Recipe.CARBOS) + "g");
        textViewNumberFat.setText((String)recipe.getNutritional().get(Recipe.FAT) + "g");
        textViewNumberFiber.setText((String)recipe.getNutritional().get(Recipe.FIBER) + "g");
        textViewNumberMono.setText((String)recipe.getNutritional().get(Recipe.FAT_MONO) + "g");
        textViewNumberPoli.setText((String)recipe.getNutritional().get(Recipe.FAT_POLI) + "g");
        textViewNumberSatu.setText((String)recipe.getNutritional().get(Recipe.FAT_SATU) + "g");
        // Sodium is the only row shown in milligrams.
        textViewNumberSodium.setText((String)recipe.getNutritional().get(Recipe.SODIUM) + "mg");
        textViewNumberSugar.setText((String)recipe.getNutritional().get(Recipe.SUGAR) + "g");



        //Porcentaje

        textViewValuePProtein.setText((String)recipe.getNutritional().get(Recipe.PROTEIN) + "g");
        // Summary calories come from getCalories rather than the nutritional lookup; appending an
        // empty string turns whatever it returns into text, so 250 becomes "250".
        textViewValuePCalories.setText(recipe.getCalories() +"");
        // The remaining summary values repeat the same gram figures shown in the detailed rows.
        textViewValuePCarbos.setText((String)recipe.getNutritional().get(Recipe.CARBOS) + "g");
        textViewValuePFat.setText((String)recipe.getNutritional().get(Recipe.FAT) + "g");
        textViewValuePFiber.setText((String)recipe.getNutritional().get(Recipe.FIBER) + "g");

        // The inflated root is returned unattached, matching the false passed to inflate, so the
        // framework adds it to the container.
        return v;
    }


}
