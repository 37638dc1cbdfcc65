/*
 * Screen for changing a saved recipe's name, amount, unit and ingredients. On a fresh start the
 * recipe's ingredient rows are copied into the temporary table, and all later edits work on that
 * table. Each onResume calls refresh, which reloads the rows into the list and asks the presenter
 * for totals; these come back through showMacros. Tapping a row opens ingredient editing, a long
 * press asks to delete it, and the floating button opens the ingredient search. Accept saves
 * through the presenter and returns RESULT_OK with REFRESH set.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.RootActivity;
import com.talroren.fitmacrofree.RootActivityView;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.dbSQLite.QueryIngredientTemp;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.models.IngredientTemp;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Rules.Recipe.FindIngredient.FindIngredientsView;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.presenter.MVPPresenterImpl;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEdit.view.adapter.AdapterIngredient;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.ActivityEditIngredient;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as MVPView for the presenter built in onCreate, and as RootActivityView through the init
 * methods and the typeface getters from RootActivity.
 */
public class ActivityEditRecipe extends RootActivity implements RootActivityView, MVPView {


    public Toolbar toolbar;
    private TextView textViewIngredients;
    private TextView textViewLabelProtein;
    private TextView textViewLabelCarbos;
    private TextView textViewLabelFat;
    private TextView textViewLabelCalories;
    private TextView textViewLabelFiber;
    private TextView textViewValueProtein;
    private TextView textViewValueCarbos;
    private TextView textViewValueFat;
    private TextView textViewValueCalories;
    private TextView textViewValueFiber;
    private RecyclerView recyclerViewFood;
    private EditText editTextNameRecipe;
    private EditText editTextAmountRecipe;
    private EditText editTextUnitRecipe;
    private FloatingActionButton floatingActionButtonFindFood;
    /**
     * The only presenter of this screen; its chain down to the repository is built when the
     * presenter is created.
     */
    private MVPPresenterImpl mvpPresenter;
    private AdapterIngredient adapterIngredient;
    /**
     * Used here for the copy at start, for deletions and for reloads of the temporary ingredient
     * table.
     */
    private DataBase dataBase;
    /**
     * The last list loaded from the temporary table; refresh replaces it and hands it to the
     * adapter.
     */
    private List<IngredientTemp> ingredientList;

    /**
     * The recipe passed in the FOOD extra; its fields fill the form, and it is handed to save
     * unchanged.
     */
    private Food food = null;
    // True when the screen is made anew (the phone turned): the temporary table still holds the edits.
    private boolean restored;
    /**
     * Extra key, set to true in the result when a save finishes the screen.
     */
    public static String REFRESH = "REFRESH";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_recipe);
        // The activity is both the view and the Context that the presenter passes down.
        mvpPresenter = new MVPPresenterImpl(this, this);
        // Must be set before initComponents, which uses it to decide whether to copy the recipe's
        // rows again.
        restored = savedInstanceState != null;

        initTypeFace();
        // Order matters: initComponents finds the widgets that initComponentsTypeface and
        // initComponentsAction then use.
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
    }

    @Override
    public void initComponents() {
        toolbar = (Toolbar) findViewById(R.id.tabanim_toolbar);
        setSupportActionBar(toolbar);
        dataBase = new DataBase(this);

        ActionBar ab = getSupportActionBar();
        // The title is set only when an action bar exists, with the OpenSans-Regular typeface span
        // over the whole text.
        if (ab != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            SpannableString spannableString = new SpannableString(getResources().getString(R.string.modify_recipe));
            spannableString.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ab.setTitle(spannableString);
        }


        editTextNameRecipe = (EditText) findViewById(R.id.editTextNameRecipe);
        editTextAmountRecipe = (EditText) findViewById(R.id.editTextAmountRecipe);
        editTextUnitRecipe = (EditText) findViewById(R.id.editTextUnitRecipe);


        textViewLabelCalories = (TextView) findViewById(R.id.textViewLabelCalories);
        textViewLabelFiber = (TextView) findViewById(R.id.textViewLabelFiber);
        textViewLabelFat = (TextView) findViewById(R.id.textViewLabelFat);
        textViewLabelCarbos = (TextView) findViewById(R.id.textViewLabelCarbos);
        textViewLabelProtein = (TextView) findViewById(R.id.textViewLabelProtein);

        textViewValueCalories = (TextView) findViewById(R.id.textViewValueCalories);
        textViewValueFiber = (TextView) findViewById(R.id.textViewValueFiber);
        textViewValueFat = (TextView) findViewById(R.id.textViewValueFat);
        textViewValueCarbos = (TextView) findViewById(R.id.textViewValueCarbos);
        textViewValueProtein = (TextView) findViewById(R.id.textViewValueProtein);


        textViewIngredients = (TextView) findViewById(R.id.textViewIngredients);

        floatingActionButtonFindFood = (FloatingActionButton) findViewById(R.id.floatingActionButtonFindFood);

        recyclerViewFood = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewFood.setLayoutManager(linearLayoutManager);
        // The RecyclerView's own size is treated as fixed when the adapter content changes.
        recyclerViewFood.setHasFixedSize(true);

        // Precondition: the intent carries a Food under the FOOD key.
        food = (Food) getIntent().getExtras().getSerializable("FOOD");

        editTextNameRecipe.setText(food.getName());
        // Appending an empty string turns the amount into text for the field.
        editTextAmountRecipe.setText(food.getAmount() + "");
        editTextUnitRecipe.setText(food.getDesUnity());


        // On a fresh start the recipe's ingredients are read before the temporary table is
        // cleared, then copied into it as the working set. Later edits, deletions and the final
        // save all use that table.
        if (!restored) {
            ingredientList = QueryIngredientTemp.getListOrigin(food.getId(), dataBase.getReadableDatabase());
            QueryIngredientTemp.deleteAll(dataBase.getWritableDatabase());

            for (IngredientTemp i : ingredientList) {
                // Null entries are not copied into the table.
                if(i!= null){
                    QueryIngredientTemp.save(i,dataBase.getWritableDatabase());
                }
            }
        }

        // The adapter starts empty; onResume, which runs after onCreate, fills it through refresh.
        adapterIngredient = new AdapterIngredient(new ArrayList<IngredientTemp>(), this);
        recyclerViewFood.setAdapter(adapterIngredient);

        adapterIngredient.SetOnItemClickListener(new AdapterIngredient.OnItemClickListener() {
            @Override
            public void onItemClick(View view, IngredientTemp obj) {
                Intent intent = new Intent(ActivityEditRecipe.this, ActivityEditIngredient.class);
                // The row goes to the ingredient editor as an extra; coming back runs onResume,
                // which reloads the list and the totals.
                intent.putExtra("INGREDIENT", obj);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, IngredientTemp obj) {
                // A long press asks for confirmation before the row is deleted.
                showDialogConfirmDelete(obj);
            }
        });
    }

    @Override
    public void initComponentsTypeface() {
        editTextAmountRecipe.setTypeface(getTypefaceRegular());
        editTextNameRecipe.setTypeface(getTypefaceRegular());
        editTextUnitRecipe.setTypeface(getTypefaceRegular());

        textViewLabelProtein.setTypeface(getTypefaceRegular());
        textViewLabelCarbos.setTypeface(getTypefaceRegular());
        textViewLabelFat.setTypeface(getTypefaceRegular());
        textViewLabelCalories.setTypeface(getTypefaceRegular());
        textViewLabelFiber.setTypeface(getTypefaceRegular());

        textViewValueProtein.setTypeface(getTypefaceExtraBold());
        textViewValueCarbos.setTypeface(getTypefaceExtraBold());
        textViewValueFat.setTypeface(getTypefaceExtraBold());
        textViewValueFiber.setTypeface(getTypefaceExtraBold());
        textViewValueCalories.setTypeface(getTypefaceExtraBold());
        textViewIngredients.setTypeface(getTypefaceBold());
    }

    @Override
    public void initComponentsAction() {

        floatingActionButtonFindFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen opens without extras; the list and totals are reloaded by
                // onResume when this screen shows again.
                Intent intent = new Intent(ActivityEditRecipe.this, FindIngredientsView.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_recipe, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up leaves without saving; onDestroy clears the temporary rows.
                finish();
                return true;
            case R.id.item_accept:
                // The three fields are read as text and the recipe from the FOOD extra is passed
                // along; empty fields keep the screen open.
                save(getStringEditText(editTextNameRecipe), getStringEditText(editTextAmountRecipe)
                        , getStringEditText(editTextUnitRecipe),food);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a no-title dialog from dialog_delete_food, in which only Accept changes data.
     */
    public void showDialogConfirmDelete(IngredientTemp obj) {
        final Dialog dialogDeleteFood = new Dialog(this, R.style.Dialog);
        dialogDeleteFood.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDeleteFood.setContentView(R.layout.dialog_delete_food);
        // Final copy so the click listener below can use it.
        final IngredientTemp ingredientTemp = obj;

        TextView textView = (TextView) dialogDeleteFood.findViewById(R.id.textViewTittle);
        final Button buttonCancel = (Button) dialogDeleteFood.findViewById(R.id.buttonCancel);
        final Button buttonAccept = (Button) dialogDeleteFood.findViewById(R.id.buttonAccept);


        textView.setTypeface(getTypefaceBold());
        buttonCancel.setTypeface(getTypefaceRegular());
        buttonAccept.setTypeface(getTypefaceRegular());

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDeleteFood.dismiss();
            }
        });

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes by the temporary row's own id, then refresh reloads the list and
                // recomputes the totals before the dialog closes.
                QueryIngredientTemp.delete(ingredientTemp.getId(),dataBase.getWritableDatabase());
                refresh();
                dialogDeleteFood.dismiss();
            }
        });
        dialogDeleteFood.show();
    }

    /**
     * Reloads the working rows, attaches each row's Food and drops rows whose food is not found,
     * then shows them and asks the presenter for totals computed from the table.
     */
    public void refresh(){
        List<IngredientTemp> mIngredientList = QueryIngredientTemp.getList(dataBase.getReadableDatabase());

        ingredientList = new ArrayList<>();

        for (IngredientTemp i : mIngredientList) {
            // This local variable shadows the field food, so the recipe being edited is not
            // changed here.
            Food food = Food.findById(i.getCveFoodIngredient(), this);
            if (food != null) {
                i.setFood(food);
                ingredientList.add(i);
            }
        }

        // getMacroNutrients runs after the swap; the repository reads the table again itself, so
        // the totals do not depend on this list.
        adapterIngredient.swap(ingredientList);
        getMacroNutrients();
    }

    @Override
    protected void onDestroy() {
        // When the screen is left, the copied ingredients go, so a new recipe starts empty;
        // a screen made anew (the phone turned) keeps them.
        if (isFinishing())
            QueryIngredientTemp.deleteAll(dataBase.getWritableDatabase());
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on return from the ingredient editor or the search, so changes
        // made there appear here.
        refresh();
    }

    @Override
    public void showMacros(String protein, String carbos, String fat, String fiber, String calories) {
        // Values arrive already formatted and are shown as given.
        textViewValueProtein.setText(protein);
        textViewValueCarbos.setText(carbos);
        textViewValueFat.setText(fat);
        textViewValueFiber.setText(fiber);
        textViewValueCalories.setText(calories);
    }

    @Override
    public void getMacroNutrients() {
        // The presenter passes this down to the repository, which answers through showMacros.
        mvpPresenter.getMacros();
    }

    @Override
    public void save(String name, String amount, String unit, Food food) {
        // Validation and the database write happen inside this call, before the checks below.
        mvpPresenter.save(name,amount,unit,food);
        // The interactor refuses empty fields (complete_date); the screen then stays open.
        if (name.isEmpty() || unit.isEmpty() || amount.isEmpty()) return;

        Intent intent = new Intent();
        // Tells the caller through REFRESH that the recipe changed.
        intent.putExtra(REFRESH, true);
        setResult(RESULT_OK, intent);

        finish();
    }


    @Override
    public void showError(String error) {
        // Error text from the interactor or repository is shown in a DialogFM notify dialog.
        DialogFM.initDialogNotify(this,error);
    }


}
