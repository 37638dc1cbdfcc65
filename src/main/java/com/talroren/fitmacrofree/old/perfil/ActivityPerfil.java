/*
 * Builds a profile-creation screen that turns body data, an activity level and a goal into daily
 * maintenance calories, a target calorie figure, gram amounts of carbohydrate, fat, protein and
 * fibre, and an optional set of refeed-day figures. Each input listener starts a fixed chain:
 * calcularCaloriasMantenimiento writes caloriasMantenimiento, calcularCaloriasObjetivo reads that
 * text and writes caloriasObjetivo, calcularMacros reads that and fills the macro views, and
 * calcularMacrosRealimentacion reads those macro views in turn. The TextViews are the shared state
 * between steps, so each step parses the integer text left by the one before it. onCreate must run
 * iniciarComponentes before accionesComponentes, because the listeners use the views found there.
 * save checks the required fields, packs the results into Profile objects and starts
 * ActivityPerfilListo, whose result can close this screen.
 */
package com.talroren.fitmacrofree.old.perfil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.v2.Models.Profile;

/**
 * Keeps every view in a field so the calculation methods can read one step's output straight from
 * the screen; apart from fonts, label arrays and unit constants, all state lives in these views.
 */
public class ActivityPerfil extends AppCompatActivity {

    Context context;
    /**
     * Loaded from assets in iniciarComponentes; dialogNotas also applies them, so it depends on
     * that method having run first.
     */
    Typeface openSansLight, openSansBold, openSansRegular, openSansExtraBold;
    TextView tituloFormula, tituloDatos, tituloActividad, tituloObjetivo, tituloMacronutrientes, tituloPlan;
    TextView caloriasMantenimiento, caloriasObjetivo, notaCaloriasMantenimiento, notaCaloriasObjetivo;
    /**
     * Hold the computed gram amounts as integer text; calcularMacrosRealimentacion and save parse
     * these strings back, so only whole numbers may be written to them.
     */
    TextView macrosCarbosValor, macrosCarbosTitulo, macrosFibraTitulo, macrosFibraValor,
            macrosGrasaTitulo, macrosGrasaValor, macrosProteinaTitulo, macrosProteinaValor;
    /**
     * Body inputs; which of them are enabled follows the formula button last clicked.
     */
    private EditText valorAltura;
    private EditText valorPeso;
    private EditText valorEdad;
    private EditText valorPorcentaje;
    /**
     * Holds the goal adjustment, read as a calorie amount or as a percentage of maintenance
     * depending on which of bottonCalorias and bottonPorcentaje is checked.
     */
    EditText caloriasObjetivoValor;
    private Spinner actividades;
    private Spinner objetivos;
    /**
     * Nine labels for the activity spinner; positions 0 to 8 are the cases of the multiplier
     * switch in calcularCaloriasMantenimiento and also the activity code saved in the profile.
     */
    private String[] nombreActividades;
    /**
     * Three goal labels: position 0 subtracts from maintenance and shows the refeed section,
     * position 1 keeps maintenance, position 2 adds to it.
     */
    private String[] nombreObjetivos;
    RadioButton bottonMifflin, bottonLeanMass, bottonSistemaInternacional, bottonSistemaIngles, bottonMasculino,
            bottonFemenino, bottonCalorias, bottonPorcentaje, bottonClasica, bottonFlexible;
    /**
     * The iifym fields take grams per pound of body weight; the clasica fields take percentages of
     * target calories.
     */
    EditText iifymGrasaValor, iifymProteinaValor, clasicaProteinaValor, clasicaGrasaValor, clasicaCarbosValor;
    /**
     * Shown and hidden by the plan buttons so that after a click only one of the two input
     * sections is visible.
     */
    LinearLayout layoutIIFYM;
    LinearLayout layoutClasica;
    /**
     * Only styled in this class; no listener is attached to these views here.
     */
    TextView iifymProteina7, iifymProteina8, iifymProteina9, iifymProteinaTitulo;
    TextView iifymGrasa30, iifymGrasa35, iifymGrasa40, iifymGrasaTitulo;
    TextView clasicaProteinaTitulo, clasicaGrasaTitulo, clasicaCarbosTitulo;
    TextView tituloRealimentacion, realimentacionPorcentajeProteina, realimentacionPorcentajeCarbos;
    TextView realimentacionPorcentajeProteinaValor, realimentacionPorcentajeCarbosValor, realimentacionMacrosProteinaTitulo;
    TextView realimentacionMacrosGrasaTitulo, realimentacionMacrosFibraTitulo, realimentacionMacrosCarbosTitulo,
            realimentacionMacrosCalTitulo, realimentacionMacrosProteinaValor, realimentacionMacrosGrasaValor, realimentacionMacrosFibraValor,
            realimentacionMacrosCarbosValor, realimentacionMacrosCalValor;
    /**
     * Progress values are the percent increases applied to carbohydrate and protein in the refeed
     * figures.
     */
    SeekBar realimentacionBarraProteina, realimentacionBarraCarbos;
    /**
     * Extra name put in the result returned to this activity's caller when ActivityPerfilListo
     * asks for a refresh.
     */
    public static String REFRESH = "REFRESH";
    /**
     * Kilograms in one pound, used to turn pound entries into kilograms for the calorie formulas.
     */
    float libras = 0.45359236f;
    /**
     * Centimetres in one foot, so an English-system height is read as decimal feet: 5.5 becomes
     * 167.64 cm.
     */
    float pies = 30.48f;
    /**
     * Hidden until goal position 0 is chosen in objetivos.
     */
    LinearLayout layoutRealimentacion;

    /**
     * Looks up every view, applies fonts and sets the starting look: refeed and classic sections
     * hidden, height and age disabled and dimmed. Radio checked states come from the layout; this
     * method only sets text colours on some buttons, which the click listeners then swap between
     * the two options of each pair.
     */
    public void iniciarComponentes() {
        context = this;
        openSansLight = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
        openSansBold = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");
        openSansRegular = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
        openSansExtraBold = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-ExtraBold.ttf");
        layoutRealimentacion = (LinearLayout) findViewById(R.id.layout_realimentacion);
        layoutRealimentacion.setVisibility(View.GONE);
        realimentacionPorcentajeProteina = (TextView) findViewById(R.id.realimentacion_porcentaje_proteina);
        realimentacionPorcentajeProteina.setTypeface(openSansLight);
        realimentacionPorcentajeProteinaValor = (TextView) findViewById(R.id.realimentacion_porcentaje_proteina_valor);
        realimentacionPorcentajeProteinaValor.setTypeface(openSansLight);
        realimentacionBarraProteina = (SeekBar) findViewById(R.id.seekBar_proteina);
        realimentacionPorcentajeCarbos = (TextView) findViewById(R.id.realimentacion_porcentaje_carbos);
        realimentacionPorcentajeCarbos.setTypeface(openSansLight);
        realimentacionPorcentajeCarbosValor = (TextView) findViewById(R.id.realimentacion_porcentaje_carbos_valor);
        realimentacionPorcentajeCarbosValor.setTypeface(openSansLight);
        realimentacionBarraCarbos = (SeekBar) findViewById(R.id.seekBar_carbos);
        realimentacionMacrosProteinaTitulo = (TextView) findViewById(R.id.realimentacion_macros_proteina_titulo);
        realimentacionMacrosProteinaTitulo.setTypeface(openSansLight);
        realimentacionMacrosGrasaTitulo = (TextView) findViewById(R.id.realimentacion_macros_grasa_titulo);
        realimentacionMacrosGrasaTitulo.setTypeface(openSansLight);
        realimentacionMacrosFibraTitulo = (TextView) findViewById(R.id.realimentacion_macros_fibra_titulo);
        realimentacionMacrosFibraTitulo.setTypeface(openSansLight);
        realimentacionMacrosCarbosTitulo = (TextView) findViewById(R.id.realimentacion_macros_carbos_titulo);
        realimentacionMacrosCarbosTitulo.setTypeface(openSansLight);
        realimentacionMacrosCalTitulo = (TextView) findViewById(R.id.realimentacion_macros_cal_titulo);
        realimentacionMacrosCalTitulo.setTypeface(openSansLight);
        realimentacionMacrosProteinaValor = (TextView) findViewById(R.id.realimentacion_macros_proteina);
        realimentacionMacrosProteinaValor.setTypeface(openSansBold);
        realimentacionMacrosGrasaValor = (TextView) findViewById(R.id.realimentacion_macros_grasa);
        realimentacionMacrosGrasaValor.setTypeface(openSansBold);
        realimentacionMacrosFibraValor = (TextView) findViewById(R.id.realimentacion_macros_fibra);
        realimentacionMacrosFibraValor.setTypeface(openSansBold);
        realimentacionMacrosCarbosValor = (TextView) findViewById(R.id.realimentacion_macros_carbos);
        realimentacionMacrosCarbosValor.setTypeface(openSansBold);
        realimentacionMacrosCalValor = (TextView) findViewById(R.id.realimentacion_macros_cal);
        realimentacionMacrosCalValor.setTypeface(openSansBold);
        macrosProteinaTitulo = (TextView) findViewById(R.id.macros_proteina_titulo);
        macrosProteinaTitulo.setTypeface(openSansLight);
        macrosGrasaTitulo = (TextView) findViewById(R.id.macros_grasa_titulo);
        macrosGrasaTitulo.setTypeface(openSansLight);
        macrosFibraTitulo = (TextView) findViewById(R.id.macros_fibra_titulo);
        macrosFibraTitulo.setTypeface(openSansLight);
        macrosCarbosTitulo = (TextView) findViewById(R.id.macros_carbos_titulo);
        macrosCarbosTitulo.setTypeface(openSansLight);
        macrosProteinaValor = (TextView) findViewById(R.id.macros_proteina_valor);
        macrosProteinaValor.setTypeface(openSansBold);
        macrosGrasaValor = (TextView) findViewById(R.id.macros_grasa_valor);
        macrosGrasaValor.setTypeface(openSansBold);
        macrosFibraValor = (TextView) findViewById(R.id.macros_fibra_valor);
        macrosFibraValor.setTypeface(openSansBold);
        macrosCarbosValor = (TextView) findViewById(R.id.macros_carbos_valor);
        macrosCarbosValor.setTypeface(openSansBold);
        layoutClasica = (LinearLayout) findViewById(R.id.layout_clasica);
        layoutClasica.setVisibility(View.GONE);
        clasicaCarbosTitulo = (TextView) findViewById(R.id.clasica_carbos_titulo);
        clasicaCarbosTitulo.setTypeface(openSansBold);
        clasicaCarbosValor = (EditText) findViewById(R.id.clasica_carbos_valor);
        clasicaCarbosValor.setTypeface(openSansLight);
        clasicaProteinaTitulo = (TextView) findViewById(R.id.clasica_proteina_titulo);
        clasicaProteinaTitulo.setTypeface(openSansBold);
        clasicaProteinaValor = (EditText) findViewById(R.id.clasica_proteina_valor);
        clasicaProteinaValor.setTypeface(openSansLight);
        clasicaGrasaTitulo = (TextView) findViewById(R.id.clasica_grasa_titulo);
        clasicaGrasaTitulo.setTypeface(openSansBold);
        clasicaGrasaValor = (EditText) findViewById(R.id.clasica_grasa_valor);
        clasicaGrasaValor.setTypeface(openSansLight);
        layoutIIFYM = (LinearLayout) findViewById(R.id.layout_iifym);
        iifymGrasaTitulo = (TextView) findViewById(R.id.iifym_grasa_titulo);
        iifymGrasaTitulo.setTypeface(openSansBold);
        iifymGrasa30 = (TextView) findViewById(R.id.iifym_grasa_30);
        iifymGrasa35 = (TextView) findViewById(R.id.iifym_grasa_35);
        iifymGrasa40 = (TextView) findViewById(R.id.iifym_grasa_40);
        iifymGrasaValor = (EditText) findViewById(R.id.iifym_grasa_valor);
        iifymGrasa30.setTypeface(openSansLight);
        iifymGrasa35.setTypeface(openSansLight);
        iifymGrasa40.setTypeface(openSansLight);
        iifymGrasaValor.setTypeface(openSansLight);
        iifymProteinaTitulo = (TextView) findViewById(R.id.iifym_proteina_titulo);
        iifymProteinaTitulo.setTypeface(openSansBold);
        iifymProteina7 = (TextView) findViewById(R.id.iifym_proteina_0_7);
        iifymProteina8 = (TextView) findViewById(R.id.iifym_proteina_0_8);
        iifymProteina9 = (TextView) findViewById(R.id.iifym_proteina_0_9);
        iifymProteinaValor = (EditText) findViewById(R.id.iifym_proteina_valor);
        iifymProteina7.setTypeface(openSansLight);
        iifymProteina8.setTypeface(openSansLight);
        iifymProteina9.setTypeface(openSansLight);
        iifymProteinaValor.setTypeface(openSansLight);
        caloriasObjetivoValor = (EditText) findViewById(R.id.calorias_objetivo_valor);
        caloriasObjetivoValor.setTypeface(openSansLight);
        valorAltura = (EditText) findViewById(R.id.altura);
        valorAltura.setTypeface(openSansLight);
        // Height and age start disabled at half alpha, the same state the lean-mass listener sets,
        // since that formula does not read them.
        valorAltura.setEnabled(false);
        valorAltura.setAlpha(.5f);
        valorEdad = (EditText) findViewById(R.id.edad);
        valorEdad.setTypeface(openSansLight);
        valorEdad.setEnabled(false);
        valorEdad.setAlpha(.5f);
        valorPeso = (EditText) findViewById(R.id.peso);
        valorPeso.setTypeface(openSansLight);
        valorPorcentaje = (EditText) findViewById(R.id.grasa_corporal);
        valorPorcentaje.setTypeface(openSansLight);
        caloriasMantenimiento = (TextView) findViewById(R.id.calorias_mantenimiento);
        caloriasMantenimiento.setTypeface(openSansExtraBold);
        notaCaloriasMantenimiento = (TextView) findViewById(R.id.desc_calorias_mantenimiento);
        notaCaloriasMantenimiento.setTypeface(openSansLight);
        caloriasObjetivo = (TextView) findViewById(R.id.calorias_objetivo);
        caloriasObjetivo.setTypeface(openSansExtraBold);
        notaCaloriasObjetivo = (TextView) findViewById(R.id.desc_calorias_objetivo);
        notaCaloriasObjetivo.setTypeface(openSansLight);
        tituloFormula = (TextView) findViewById(R.id.titulo_formula);
        tituloFormula.setTypeface(openSansBold);
        tituloMacronutrientes = (TextView) findViewById(R.id.titulo_macronutrientes);
        tituloMacronutrientes.setTypeface(openSansBold);
        tituloDatos = (TextView) findViewById(R.id.titulo_datos);
        tituloDatos.setTypeface(openSansBold);
        tituloActividad = (TextView) findViewById(R.id.titulo_actividades);
        tituloActividad.setTypeface(openSansBold);
        tituloObjetivo = (TextView) findViewById(R.id.titulo_objetivo);
        tituloObjetivo.setTypeface(openSansBold);
        tituloPlan = (TextView) findViewById(R.id.titulo_calculos);
        tituloPlan.setTypeface(openSansBold);
        tituloRealimentacion = (TextView) findViewById(R.id.titulo_realimentacion);
        tituloRealimentacion.setTypeface(openSansBold);
        bottonLeanMass = (RadioButton) findViewById(R.id.formula_lean_mas);
        bottonLeanMass.setTypeface(openSansRegular);
        bottonMifflin = (RadioButton) findViewById(R.id.formula_mifflin);
        bottonMifflin.setTypeface(openSansRegular);
        // Dimmed option colour; each pair's click listeners swap the two colours so the chosen
        // option stands out.
        bottonMifflin.setTextColor(Color.parseColor("#7ba19a"));
        bottonSistemaIngles = (RadioButton) findViewById(R.id.sistema_ingles);
        bottonSistemaIngles.setTypeface(openSansRegular);
        bottonSistemaIngles.setTextColor(Color.parseColor("#7ba19a"));
        bottonSistemaInternacional = (RadioButton) findViewById(R.id.sistema_internacional);
        bottonSistemaInternacional.setTypeface(openSansRegular);
        bottonFemenino = (RadioButton) findViewById(R.id.genero_f);
        bottonFemenino.setTypeface(openSansRegular);
        bottonFemenino.setTextColor(Color.parseColor("#7ba19a"));
        bottonMasculino = (RadioButton) findViewById(R.id.genero_m);
        bottonMasculino.setTypeface(openSansRegular);
        bottonCalorias = (RadioButton) findViewById(R.id.obj_calorias);
        bottonCalorias.setTypeface(openSansRegular);
        bottonPorcentaje = (RadioButton) findViewById(R.id.obj_porcentaje_calorico);
        bottonPorcentaje.setTypeface(openSansRegular);
        bottonPorcentaje.setTextColor(Color.parseColor("#7ba19a"));
        bottonClasica = (RadioButton) findViewById(R.id.calculos_antigua);
        bottonClasica.setTypeface(openSansRegular);
        bottonClasica.setTextColor(Color.parseColor("#7ba19a"));
        bottonFlexible = (RadioButton) findViewById(R.id.calculos_flexible);
        bottonFlexible.setTypeface(openSansRegular);
        // The order here must match switch cases 0 to 8 in calcularCaloriasMantenimiento, since
        // the spinner position picks the multiplier.
        nombreActividades = new String[]{getResources().getString(R.string.dias_1), getResources().getString(R.string.dias_2),
                getResources().getString(R.string.dias_3), getResources().getString(R.string.dias_4),
                getResources().getString(R.string.dias_5), getResources().getString(R.string.dias_6),
                getResources().getString(R.string.dias_7), getResources().getString(R.string.dias_8),
                getResources().getString(R.string.dias_9)
        };
        // This order fixes the meaning of goal positions 0, 1 and 2 that the calculation and save
        // methods check.
        nombreObjetivos = new String[]{getResources().getString(R.string.perder_peso), getResources().getString(R.string.mantenimiento),
                getResources().getString(R.string.ganar_peso)};
        actividades = (Spinner) findViewById(R.id.actividad_fisica);
        // Both spinners use the same adapter type and row layout, differing only in their label
        // arrays.
        actividades.setAdapter(new AdapterListaActividades(this, R.layout.old_row_actividad, nombreActividades));
        objetivos = (Spinner) findViewById(R.id.lista_objetivo);
        objetivos.setAdapter(new AdapterListaActividades(this, R.layout.old_row_actividad, nombreObjetivos));
    }

    /**
     * Wires every control to the calculation chain. Text watchers fire on every edit, including
     * one that empties a field, so the methods they call treat an empty field as zero instead of
     * skipping the calculation.
     */
    public void accionesComponentes() {
        realimentacionBarraProteina.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progreso, boolean fromUser) {
                // The refeed recalculation reads getProgress directly, so running it before the
                // label update does not change its result.
                calcularMacrosRealimentacion();
                realimentacionPorcentajeProteinaValor.setText(progreso + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same handling as the protein bar, for the carbohydrate percentage.
        realimentacionBarraCarbos.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progreso, boolean fromUser) {
                calcularMacrosRealimentacion();
                realimentacionPorcentajeCarbosValor.setText(progreso + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Unit buttons only change hints and colours; numbers already typed are not converted but
        // reinterpreted in the new unit on the recalculation that follows.
        bottonSistemaInternacional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottonSistemaIngles.setTextColor(Color.parseColor("#7ba19a"));
                bottonSistemaInternacional.setTextColor(Color.parseColor("#ffffff"));
                valorAltura.setHint(getResources().getString(R.string.altura_cm));
                valorPeso.setHint(getResources().getString(R.string.peso_kg));
                calcularCaloriasMantenimiento();
            }
        });
        bottonSistemaIngles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottonSistemaIngles.setTextColor(Color.parseColor("#ffffff"));
                bottonSistemaInternacional.setTextColor(Color.parseColor("#7ba19a"));
                valorAltura.setHint(getResources().getString(R.string.altura_ft));
                valorPeso.setHint(getResources().getString(R.string.peso_lb));
                calcularCaloriasMantenimiento();
            }
        });
        bottonFemenino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottonFemenino.setTextColor(Color.parseColor("#ffffff"));
                bottonMasculino.setTextColor(Color.parseColor("#7ba19a"));
                calcularCaloriasMantenimiento();
            }
        });
        bottonMasculino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottonMasculino.setTextColor(Color.parseColor("#ffffff"));
                bottonFemenino.setTextColor(Color.parseColor("#7ba19a"));
                calcularCaloriasMantenimiento();
            }
        });
        // Switching plan shows one input section, hides the other and reruns only the macro step,
        // since maintenance and target calories do not depend on the plan.
        bottonClasica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottonClasica.setTextColor(Color.parseColor("#ffffff"));
                bottonFlexible.setTextColor(Color.parseColor("#7ba19a"));
                layoutClasica.setVisibility(View.VISIBLE);
                layoutIIFYM.setVisibility(View.GONE);
                calcularMacros();
            }
        });
        bottonFlexible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottonFlexible.setTextColor(Color.parseColor("#ffffff"));
                bottonClasica.setTextColor(Color.parseColor("#7ba19a"));
                layoutClasica.setVisibility(View.GONE);
                layoutIIFYM.setVisibility(View.VISIBLE);
                calcularMacros();
            }
        });
        // Only the target step reruns here, as maintenance does not depend on how the adjustment
        // is read.
        bottonPorcentaje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottonCalorias.setTextColor(Color.parseColor("#7ba19a"));
                bottonPorcentaje.setTextColor(Color.parseColor("#ffffff"));
                caloriasObjetivoValor.setHint(getResources().getString(R.string.porcentaje_calorico));
                calcularCaloriasObjetivo();
            }
        });
        bottonCalorias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputing maintenance already runs the target step at its end, so the target
                // is computed twice on this click.
                bottonCalorias.setTextColor(Color.parseColor("#ffffff"));
                bottonPorcentaje.setTextColor(Color.parseColor("#7ba19a"));
                calcularCaloriasMantenimiento();
                caloriasObjetivoValor.setHint(getResources().getString(R.string.calories));
                calcularCaloriasObjetivo();
            }
        });
        // Lean mass uses only weight and body-fat percentage, so height and age are disabled and
        // dimmed; a note dialog is shown before recalculating.
        bottonLeanMass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottonMifflin.setTextColor(Color.parseColor("#7ba19a"));
                bottonLeanMass.setTextColor(Color.parseColor("#ffffff"));
                valorAltura.setEnabled(false);
                valorAltura.setAlpha(.5f);
                valorEdad.setEnabled(false);
                valorEdad.setAlpha(.5f);
                valorPeso.setEnabled(true);
                valorPeso.setAlpha(1);
                valorPorcentaje.setEnabled(true);
                valorPorcentaje.setAlpha(1);
                dialogNotas(getResources().getString(R.string.notas_lean));
                calcularCaloriasMantenimiento();
            }
        });
        // Mifflin uses weight, height and age, so body fat becomes the disabled field.
        bottonMifflin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottonLeanMass.setTextColor(Color.parseColor("#7ba19a"));
                bottonMifflin.setTextColor(Color.parseColor("#ffffff"));
                valorAltura.setEnabled(true);
                valorAltura.setAlpha(1);
                valorEdad.setEnabled(true);
                valorEdad.setAlpha(1);
                valorPeso.setEnabled(true);
                valorPeso.setAlpha(1);
                valorPorcentaje.setEnabled(false);
                valorPorcentaje.setAlpha(.5f);
                dialogNotas(getResources().getString(R.string.notas_mifflin));
                calcularCaloriasMantenimiento();
            }
        });
        // afterTextChanged is used so the calculation sees the fully edited text; the other two
        // callbacks stay empty.
        valorPeso.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularCaloriasMantenimiento();
            }
        });
        valorAltura.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularCaloriasMantenimiento();
            }
        });
        valorEdad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularCaloriasMantenimiento();
            }
        });
        valorPorcentaje.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularCaloriasMantenimiento();
            }
        });
        // The adjustment only affects the target stage onward, so the chain restarts at
        // calcularCaloriasObjetivo.
        caloriasObjetivoValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularCaloriasObjetivo();
            }
        });
        // Any activity change reruns the whole chain from maintenance.
        actividades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                calcularCaloriasMantenimiento();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        objetivos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The maintenance goal needs no adjustment, so the field is disabled; its text
                // stays, but calcularCaloriasObjetivo ignores it at position 1.
                if (position == 1) {
                    caloriasObjetivoValor.setAlpha(.5f);
                    caloriasObjetivoValor.setEnabled(false);
                } else {
                    caloriasObjetivoValor.setAlpha(1);
                    caloriasObjetivoValor.setEnabled(true);
                }
                // The refeed section applies only to the deficit goal at position 0, which is also
                // the only position at which calcularMacros runs the refeed step.
                if (position == 0) {
                    layoutRealimentacion.setVisibility(View.VISIBLE);
                } else {
                    layoutRealimentacion.setVisibility(View.GONE);
                }
                calcularCaloriasObjetivo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Macro inputs feed only the last stage, so they restart the chain at calcularMacros.
        iifymGrasaValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularMacros();
            }
        });
        iifymProteinaValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularMacros();
            }
        });
        clasicaGrasaValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularMacros();
            }
        });
        clasicaProteinaValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularMacros();
            }
        });
        clasicaCarbosValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularMacros();
            }
        });
    }


    /**
     * Computes daily maintenance calories from the chosen formula, scales them by the activity
     * multiplier, writes the truncated integer and then runs calcularCaloriasObjetivo so later
     * stages see the new number. Empty fields count as zero, so a result is produced even while
     * the user is still typing.
     */
    public void calcularCaloriasMantenimiento() {
        float metabolismo = 0, peso = 0, altura = 0, edad = 0, grasa = 0, masaMagra = 0;
        // Any state other than Mifflin checked goes to the lean-mass branch.
        if (bottonMifflin.isChecked()) {
            if (valorPeso.getText().toString().isEmpty()) {
                peso = 0;
            } else {
                // Commas become dots so comma decimals can be parsed by Float.parseFloat.
                peso = Float.parseFloat(Utils.completeFloat(valorPeso.getText().toString().replace(',', '.')));
            }
            if (valorAltura.getText().toString().isEmpty()) {
                altura = 0;
            } else {
                altura = Float.parseFloat(Utils.completeFloat(valorAltura.getText().toString().replace(',', '.')));
            }
            // English units are converted to kilograms and centimetres before the formula, so the
            // constants below always work on metric values.
            if (bottonSistemaIngles.isChecked()) {
                peso = peso * libras;
                altura = altura * pies;
            }
            if (valorEdad.getText().toString().isEmpty()) {
                edad = 0;
            } else {
                edad = Float.parseFloat(Utils.completeFloat(valorEdad.getText().toString().replace(',', '.')));
            }
            // Example: male, 70 kg, 175 cm, 30 years gives 700 + 1093.75 - 150 + 5 = 1648.75; the
            // other branch differs only by -161 in place of +5, giving 1482.75.
            if (bottonMasculino.isChecked()) {
                metabolismo = (float) ((10.0 * (double) peso) + (6.25 * (double) altura) - (5.0 * (double) edad) + 5);
            } else {
                metabolismo = (float) ((10.0 * (double) peso) + (6.25 * (double) altura) - (5.0 * (double) edad) - 161);

            }
        } else {
            if (valorPeso.getText().toString().isEmpty()) {
                peso = 0;
            } else {
                peso = Float.parseFloat(Utils.completeFloat(valorPeso.getText().toString().replace(',', '.')));
            }
            if (valorPorcentaje.getText().toString().isEmpty()) {
                grasa = 0;
            } else {
                grasa = Float.parseFloat(Utils.completeFloat(valorPorcentaje.getText().toString().replace(',', '.')));
            }
            // The percentage becomes a fraction, so 20 becomes 0.2.
            grasa = grasa / 100;
            if (bottonSistemaIngles.isChecked()) {
                peso = peso * libras;
            }
            // Example: 80 kg at 20% fat gives 64 kg lean mass and 370 + 21.6 × 64 = 1752.4.
            masaMagra = (float) ((peso) - (grasa * peso));
            metabolismo = (float) (370 + (21.6 * masaMagra));
        }
        // The spinner position picks the multiplier: 1648.75 at position 0 times 1.2 gives 1978.5.
        // A position outside 0 to 8 leaves the value unscaled.
        switch (actividades.getSelectedItemPosition()) {
            case 0:
                metabolismo = (float) (1.2 * metabolismo);
                break;
            case 1:
                metabolismo = (float) (1.375 * metabolismo);
                break;
            case 2:
                metabolismo = (float) (1.4187 * metabolismo);
                break;
            case 3:
                metabolismo = (float) (1.4625 * metabolismo);
                break;
            case 4:
                metabolismo = (float) (1.5063 * metabolismo);
                break;
            case 5:
                metabolismo = (float) (1.55 * metabolismo);
                break;
            case 6:
                metabolismo = (float) (1.6375 * metabolismo);
                break;
            case 7:
                metabolismo = (float) (1.725 * metabolismo);
                break;
            case 8:
                metabolismo = (float) (1.9 * metabolismo);
                break;
            default:
                break;
        }
        // The cast truncates, so 1978.5 is shown as 1978; calcularCaloriasObjetivo depends on this
        // text being a plain integer.
        caloriasMantenimiento.setText("" + (int) metabolismo);
        calcularCaloriasObjetivo();
    }

    /**
     * Derives target calories from the maintenance text and the goal: position 0 subtracts the
     * adjustment, position 2 adds it, position 1 keeps maintenance. It then runs calcularMacros so
     * the macros follow the new target.
     */
    public void calcularCaloriasObjetivo() {
        float calObjetivo = 0, calMantenimiento = 0;
        // Reads the previous stage's output from the screen instead of recomputing it, so
        // calcularCaloriasMantenimiento must already have written a number there.
        calMantenimiento = Float.parseFloat(caloriasMantenimiento.getText().toString());
        if (caloriasObjetivoValor.getText().toString().isEmpty()) {
            calObjetivo = 0;
        } else {
            calObjetivo = Float.parseFloat(Utils.completeFloat(caloriasObjetivoValor.getText().toString().replace(',', '.')));
        }
        if (objetivos.getSelectedItemPosition() == 0) {
            // In percentage mode the entry is a share of maintenance: 20 with maintenance 2000
            // gives 400, so the target is 1600; in calories mode an entry of 500 is used as is,
            // giving 1500.
            if (bottonPorcentaje.isChecked()) {
                calObjetivo = calObjetivo / 100;
                calObjetivo = calObjetivo * calMantenimiento;
            }
            calMantenimiento = calMantenimiento - calObjetivo;
        } else {
            // Position 1 leaves maintenance unchanged, whatever the disabled field contains.
            if (objetivos.getSelectedItemPosition() != 1) {
                if (bottonPorcentaje.isChecked()) {
                    calObjetivo = calObjetivo / 100;
                    calObjetivo = calObjetivo * calMantenimiento;
                }
                calMantenimiento = calMantenimiento + calObjetivo;
            }
        }
        // Truncated integer text, which calcularMacrosClasica and calcularMacrosIIFYM parse back.
        caloriasObjetivo.setText("" + (int) calMantenimiento);
        calcularMacros();
    }

    /**
     * Computes macros from body weight in pounds: fat and protein grams are the entered factors
     * times the weight, and carbohydrates fill the remaining target calories. Fibre comes out as
     * 13 g per 1000 target calories, because fixed calories plus carbohydrate calories add back up
     * to the target.
     */
    public void calcularMacrosIIFYM() {
        float peso = 0, proteina = 0, grasa = 0, carbos = 0, fibra = 0;
        // Weight counts only when entered; the lean-mass reduction needs both weight and body fat,
        // otherwise the full weight is used, or zero when the weight field is empty.
        if (valorPeso.getText().toString().isEmpty() || valorPorcentaje.getText().toString().isEmpty()) {
            if (!valorPeso.getText().toString().isEmpty()) {
                if (bottonSistemaInternacional.isChecked()) {
                    // Kilograms become pounds, so the factors are grams per pound: 70 kg becomes
                    // about 154.3 lb.
                    peso = Float.parseFloat(Utils.completeFloat(valorPeso.getText().toString().replace(',', '.'))) * 2.2046225f;
                } else {
                    peso = Float.parseFloat(Utils.completeFloat(valorPeso.getText().toString().replace(',', '.')));
                }
            }
        } else {
            if (bottonSistemaInternacional.isChecked()) {
                peso = Float.parseFloat(Utils.completeFloat(valorPeso.getText().toString().replace(',', '.'))) * 2.2046225f;
            } else {
                peso = Float.parseFloat(Utils.completeFloat(valorPeso.getText().toString().replace(',', '.')));
            }
            // With lean mass, fat mass is removed: 154.3 lb at 20% leaves about 123.5 lb.
            if (bottonLeanMass.isChecked()) {
                peso = peso - (((Float.parseFloat(Utils.completeFloat(valorPorcentaje.getText().toString().replace(',', '.')))) / 100) * peso);
            }
        }
        if (!iifymGrasaValor.getText().toString().isEmpty()) {
            // Example with 154.3 lb: a fat factor of 0.35 gives about 54.0 g and a protein factor
            // of 0.8 gives about 123.5 g.
            grasa = Float.parseFloat(Utils.completeFloat(iifymGrasaValor.getText().toString().replace(',', '.'))) * peso;
        }
        if (!iifymProteinaValor.getText().toString().isEmpty()) {
            proteina = Float.parseFloat(Utils.completeFloat(iifymProteinaValor.getText().toString().replace(',', '.'))) * peso;
        }
        // At 9 kcal per gram of fat and 4 per gram of protein, the example gives about 980 kcal.
        float caloriasFijas = ((grasa * 9) + (proteina * 4));
        // Remaining calories at 4 kcal per gram: a 2000 target leaves about 1020 kcal, or 255 g.
        // The value is not bounded, so fixed calories above the target give a negative amount.
        float caloriasCarbohidratos = ((Float.parseFloat(Utils.completeFloat(caloriasObjetivo.getText().toString().replace(',', '.'))) - caloriasFijas) / 4);
        carbos = caloriasCarbohidratos;
        // Example: (980 + 1020) / 1000 × 13 = 26 g.
        fibra = (((caloriasFijas + (carbos * 4)) / 1000) * 13);
        // Integer text is written because calcularMacrosRealimentacion and save parse these views.
        macrosCarbosValor.setText("" + (int) carbos);
        macrosGrasaValor.setText("" + (int) grasa);
        macrosProteinaValor.setText("" + (int) proteina);
        macrosFibraValor.setText("" + (int) fibra);
    }

    /**
     * Splits target calories by the three entered percentages and converts each share to grams.
     * The percentages are not checked to total 100, and fibre follows whatever share of the target
     * they cover.
     */
    public void calcularMacrosClasica() {
        float grasaCorp = 0, proteinaCorp = 0, carbosCorp = 0, fibra = 0, proteina = 0, grasa = 0, carbos = 0;
        float calorias = Float.parseFloat(Utils.completeFloat(caloriasObjetivo.getText().toString().replace(',', '.')));
        Log.d("Test", "Clasica");
        if (!clasicaGrasaValor.getText().toString().isEmpty()) {
            grasaCorp = Float.parseFloat(Utils.completeFloat(clasicaGrasaValor.getText().toString().replace(',', '.'))) / 100;
        }
        if (!clasicaProteinaValor.getText().toString().isEmpty()) {
            proteinaCorp = Float.parseFloat(Utils.completeFloat(clasicaProteinaValor.getText().toString().replace(',', '.'))) / 100;
        }
        if (!clasicaCarbosValor.getText().toString().isEmpty()) {
            carbosCorp = Float.parseFloat(Utils.completeFloat(clasicaCarbosValor.getText().toString().replace(',', '.'))) / 100;
        }
        // Example: 2000 kcal with 40, 30 and 30 for carbohydrate, protein and fat gives 800, 600
        // and 600 kcal.
        carbosCorp = calorias * carbosCorp;
        grasaCorp = calorias * grasaCorp;
        proteinaCorp = calorias * proteinaCorp;

        // Dividing by 4, 4 and 9 kcal per gram gives 150 g protein, about 66.7 g fat shown as 66,
        // and 200 g carbohydrate.
        proteina = (proteinaCorp / 4);
        grasa = (grasaCorp / 9);
        carbos = (carbosCorp / 4);
        // With shares totalling 100%, 2000 / 1000 × 13 = 26 g.
        fibra = (((proteinaCorp + grasaCorp + carbosCorp) / 1000) * 13);
        macrosCarbosValor.setText("" + (int) carbos);
        macrosGrasaValor.setText("" + (int) grasa);
        macrosProteinaValor.setText("" + (int) proteina);
        macrosFibraValor.setText("" + (int) fibra);
    }

    /**
     * The classic plan is used whenever flexible is not checked. The refeed step runs afterwards,
     * and only for goal position 0, because it reads the macro views written here.
     */
    public void calcularMacros() {
        if (bottonFlexible.isChecked()) {
            calcularMacrosIIFYM();
        } else {
            calcularMacrosClasica();
        }
        if (objetivos.getSelectedItemPosition() == 0) {
            calcularMacrosRealimentacion();
        }
    }

    /**
     * Raises carbohydrate and protein by the slider percentages, keeps fat, and derives refeed
     * calories and fibre from the result. It starts from the integer text already on screen, so it
     * works on truncated grams.
     */
    public void calcularMacrosRealimentacion() {
        float grasa = Float.parseFloat(macrosGrasaValor.getText().toString());
        float carbos = Float.parseFloat(macrosCarbosValor.getText().toString());
        float proteina = Float.parseFloat(macrosProteinaValor.getText().toString());
        // Example: 200 g carbohydrate with the slider at 50 gives 300 g; protein at 150 g with its
        // slider at 0 stays 150 g.
        carbos = carbos + ((realimentacionBarraCarbos.getProgress() / 100f) * carbos);
        proteina = proteina + ((realimentacionBarraProteina.getProgress() / 100f) * proteina);
        // With 66 g fat: 594 + 1200 + 600 = 2394 kcal, and fibre is 2394 / 1000 × 13 = 31.1, shown
        // as 31.
        int calorias = (int) ((grasa * 9) + (carbos * 4) + (proteina * 4));
        realimentacionMacrosFibraValor.setText("" + (int) ((calorias / 1000f) * 13));
        // Fat is copied as text, unchanged from the main plan.
        realimentacionMacrosGrasaValor.setText(macrosGrasaValor.getText().toString());
        realimentacionMacrosCalValor.setText("" + calorias);
        realimentacionMacrosCarbosValor.setText("" + (int) carbos);
        realimentacionMacrosProteinaValor.setText("" + (int) proteina);
    }

    /**
     * Sets the layout and action bar, then finds the views before wiring listeners, since the
     * listeners are attached to the fields that iniciarComponentes fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_perfil_crear);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Any exception while styling the title is caught and ignored, leaving the action bar
        // title as it was.
        try {
            SpannableString s = new SpannableString(getResources().getString(R.string.crear_perfil));
            s.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(s);
        } catch (Exception e) {

        }
        iniciarComponentes();
        accionesComponentes();
    }

    /**
     * The inflated menu supplies the accept item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_done, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Accept runs validation and saving; the home arrow closes the screen without saving.
            case R.id.item_accept:
                save();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Collects every missing required field into one flag, so a single notification covers all
     * gaps; only when nothing is missing are the Profile objects built and the next screen
     * started.
     */
    public void save() {
        boolean errores = false;
        // Required body fields depend on the formula: weight and body fat for lean mass; age,
        // height and weight for Mifflin.
        if (bottonLeanMass.isChecked()) {
            if (valorPeso.getText().toString().isEmpty() || valorPorcentaje.getText().toString().isEmpty()) {
                errores = true;
            }
        } else {
            if (bottonMifflin.isChecked()) {
                if (valorEdad.getText().toString().isEmpty() || valorAltura.getText().toString().isEmpty() || valorPeso.getText().toString().isEmpty()) {
                    errores = true;
                }
            }
        }
        // The adjustment is required for every goal except maintenance at position 1.
        if (objetivos.getSelectedItemPosition() != 1) {
            if (caloriasObjetivoValor.getText().toString().isEmpty()) {
                errores = true;
            }
        }
        if (bottonFlexible.isChecked()) {
            if (iifymProteinaValor.getText().toString().isEmpty() || iifymGrasaValor.getText().toString().isEmpty()) {
                errores = true;
            }
        }
        if (bottonClasica.isChecked()) {
            if (clasicaProteinaValor.getText().toString().isEmpty() || clasicaGrasaValor.getText().toString().isEmpty() || clasicaCarbosValor.getText().toString().isEmpty()) {
                errores = true;
            }
        }
        if (errores) {
            DialogFM.initDialogNotify(this, R.string.complete_date);
        } else {
            Intent i = new Intent(this, ActivityPerfilListo.class);
            Profile profile = new Profile(context);
            // Values are parsed from the displayed integer text, so the saved numbers equal what
            // the user sees.
            profile.setFiber(Integer.valueOf(macrosFibraValor.getText().toString()));
            profile.setProtein(Integer.valueOf(macrosProteinaValor.getText().toString()));
            profile.setCarbohydrates(Integer.valueOf(macrosCarbosValor.getText().toString()));
            profile.setFat(Integer.valueOf(macrosGrasaValor.getText().toString()));
            profile.setCalories(Integer.valueOf(caloriasObjetivo.getText().toString()));
            profile.setMaintenanceCalories(Integer.valueOf(caloriasMantenimiento.getText().toString()));
            profile.setCveProfileActivity(actividades.getSelectedItemPosition());
            // Weight is stored in the unit it was entered in, with LB or KG recorded beside it.
            profile.setWeight(Float.valueOf(Utils.completeFloat(valorPeso.getText().toString().replace(',', '.'))));
            profile.setSystemMetric(bottonSistemaIngles.isChecked()?"LB":"KG");
            // Spinner positions 0, 1 and 2 are stored as goal codes 5, 3 and 1.
            if (objetivos.getSelectedItemPosition() == 0) {
                profile.setCveProfileGoal(5);
            } else if (objetivos.getSelectedItemPosition() == 1) {
                profile.setCveProfileGoal(3);
            } else if (objetivos.getSelectedItemPosition() == 2) {
                profile.setCveProfileGoal(1);
            }
            i.putExtra("PROFILE", profile);
            // A second Profile with the refeed figures is sent only for the deficit goal; it
            // shares maintenance, activity, weight and unit with the main one and also gets goal
            // code 5.
            if (objetivos.getSelectedItemPosition() == 0) {
                Profile profileReFeed = new Profile(context);
                profileReFeed.setFiber(Integer.valueOf(realimentacionMacrosFibraValor.getText().toString()));
                profileReFeed.setProtein(Integer.valueOf(realimentacionMacrosProteinaValor.getText().toString()));
                profileReFeed.setCarbohydrates(Integer.valueOf(realimentacionMacrosCarbosValor.getText().toString()));
                profileReFeed.setFat(Integer.valueOf(realimentacionMacrosGrasaValor.getText().toString()));
                profileReFeed.setCalories(Integer.valueOf(realimentacionMacrosCalValor.getText().toString()));
                profileReFeed.setMaintenanceCalories(Integer.valueOf(caloriasMantenimiento.getText().toString()));
                profileReFeed.setCveProfileActivity(actividades.getSelectedItemPosition());
                profileReFeed.setCveProfileGoal(5);
                profileReFeed.setWeight(Float.valueOf(Utils.completeFloat(valorPeso.getText().toString().replace(',', '.'))));
                profileReFeed.setSystemMetric(bottonSistemaIngles.isChecked()?"LB":"KG");
                i.putExtra("REFEED", profileReFeed);
            }
            // Request code 0; onActivityResult does not check it.
            startActivityForResult(i, 0);
        }

    }

    /**
     * Closes this screen when the next one returns the Refresh flag, passing REFRESH with
     * RESULT_OK on to this activity's caller. Any other result, or a result with no data, leaves
     * the screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (data.getBooleanExtra("Refresh", false)) {
                Intent i = new Intent();
                i.putExtra(REFRESH, true);
                setResult(Activity.RESULT_OK, i);
                cerrar();
            }
        }

    }

    /**
     * Called from onActivityResult after the result is set, so the caller receives it when this
     * activity finishes.
     */
    public void cerrar() {
        finish();
    }

    /**
     * Shows a modal note with a single button that dismisses it; it uses the fonts loaded in
     * iniciarComponentes.
     */
    public void dialogNotas(String mensaje) {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.old_dialog_aceptar);
        TextView title = (TextView) dialog.findViewById(R.id.titulo_dialog);
        title.setTypeface(openSansExtraBold);
        TextView notas = (TextView) dialog.findViewById(R.id.notas_dialog);
        notas.setTypeface(openSansLight);
        notas.setText(mensaje);

        // The button found by the cancel id is relabelled as accept, and its only action is to
        // dismiss the dialog.
        Button accept = (Button) dialog.findViewById(R.id.boton_cancelar_dialog);
        accept.setTypeface(openSansLight);
        accept.setText(getResources().getString(R.string.accept));
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
