/*
 * Screen for composing a recipe from temporary ingredients stored in SQLite. It loads those
 * ingredients through QueryIngredientTemp, attaches the matching Food to each, and shows them
 * through AdapterIngredient. Tapping a row opens the ingredient editor, a long press asks before
 * deleting, and both the floating button and the empty-state button open ingredient search. Each
 * onResume reloads the list and asks CreatePresenter for macro totals, which come back through
 * showMacros. The accept menu item sends the name, amount and unit fields to the presenter, and
 * goToMain closes the screen with a result that asks the caller to refresh.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.Create;

import android.app.Activity;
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
import com.talroren.fitmacrofree.v2.Rules.Recipe.Create.Adapter.AdapterIngredient;
import com.talroren.fitmacrofree.v2.Rules.Recipe.FindIngredient.FindIngredientsView;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeEditIngredient.ActivityEditIngredient;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class CreateView extends RootActivity implements RootActivityView, Create.View {
    //region ATRIBUTES VIEW
    public Toolbar toolbar;
    /**
     * Extra key that goToMain puts in the result intent, set to true.
     */
    public static String REFRESH="REFRESH";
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

    private TextView textViewIngredients;


    private EditText editTextNameRecipe;
    private EditText editTextAmountRecipe;
    private EditText editTextUnitRecipe;

    private FloatingActionButton floatingActionButtonFindFood;
    private RecyclerView recyclerViewFood;
    //endregion

    private AdapterIngredient adapterIngredient;
    /**
     * Holds only ingredients whose Food was found. The first instance is handed to the adapter,
     * which keeps it as its own list. refresh assigns a new list here each time.
     */
    private List<IngredientTemp> ingredientList;
    private DataBase dataBase;
    private CreatePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_recipe);
        // The activity is passed as both the context and the view, so the presenter can report
        // back through showMacros, showError and goToMain.
        presenter=new CreatePresenter(this,this);

        // initComponents must run before initComponentsTypeface and initComponentsAction, because
        // both dereference views that it looks up.
        initTypeFace();
        initComponents();
        initComponentsTypeface();
        initComponentsAction();
    }

    @Override
    public void initComponents() {
        toolbar = findViewById(R.id.tabanim_toolbar);
        setSupportActionBar(toolbar);

        // One helper serves the readable database for loading the list and the writable database
        // for deletes.
        dataBase=new DataBase(this);
        final ActionBar ab = getSupportActionBar();

        if (ab != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            SpannableString s = new SpannableString(getResources().getString(R.string.create_recipe));
            // The span runs from 0 to the title's length, so the font applies to the whole title.
            s.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ab.setTitle(s);
        }

        editTextNameRecipe=findViewById(R.id.editTextNameRecipe);
        editTextAmountRecipe=findViewById(R.id.editTextAmountRecipe);
        editTextUnitRecipe=findViewById(R.id.editTextUnitRecipe);

        textViewLabelCalories = (TextView)findViewById(R.id.textViewLabelCalories);
        textViewLabelFiber = (TextView)findViewById(R.id.textViewLabelFiber);
        textViewLabelFat = (TextView) findViewById(R.id.textViewLabelFat);
        textViewLabelCarbos = (TextView) findViewById(R.id.textViewLabelCarbos);
        textViewLabelProtein = (TextView) findViewById(R.id.textViewLabelProtein);


        textViewValueCalories = (TextView)findViewById(R.id.textViewValueCalories);
        textViewValueFiber = (TextView)findViewById(R.id.textViewValueFiber);
        textViewValueFat = (TextView) findViewById(R.id.textViewValueFat);
        textViewValueCarbos = (TextView) findViewById(R.id.textViewValueCarbos);
        textViewValueProtein = (TextView) findViewById(R.id.textViewValueProtein);

        textViewIngredients=findViewById(R.id.textViewIngredients);

        //--------------------------------
        //REC - FAB
        //--------------------------------
        floatingActionButtonFindFood=findViewById(R.id.floatingActionButtonFindFood);

        //--------------------------------
        //REC - RecyclerView
        //--------------------------------
        recyclerViewFood=findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewFood.setLayoutManager(layoutManager);
        // This tells RecyclerView that changes to the items do not change its own size, so it can
        // skip relayout of itself on updates.
        recyclerViewFood.setHasFixedSize(true);

        // Null entries and ingredients whose food is no longer found are skipped, because the
        // adapter calls getFood().getName() on every non-null row.
        List<IngredientTemp> list= QueryIngredientTemp.getList(dataBase.getReadableDatabase());
        ingredientList=new ArrayList<>();
        for(IngredientTemp i:list)
        {
            if(i!=null) {
                Food f = Food.findById(i.getCveFoodIngredient(),this);
                if (f != null) {
                    i.setFood(f);
                    ingredientList.add(i);
                }
            }
        }
        // If ingredientList is empty here, the adapter constructor adds the null placeholder into
        // it.
        adapterIngredient =new AdapterIngredient(ingredientList,this);
        recyclerViewFood.setAdapter(adapterIngredient);


        // The listener is set right after the adapter is attached, before any row can be tapped,
        // which the adapter's click handlers rely on.
        adapterIngredient.SetOnItemClickListener(new AdapterIngredient.OnItemClickListener() {
            @Override
            public void onItemClick(View view, IngredientTemp i) {
                Intent intent = new Intent(CreateView.this,ActivityEditIngredient.class);
                // The ingredient travels as an extra under "INGREDIENT", so IngredientTemp must be
                // Serializable or Parcelable for this putExtra overload.
                intent.putExtra("INGREDIENT", i);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, IngredientTemp i) {
                showDialogConfirmDelete(i);
            }

            @Override
            public void onItemClickAdd(View view) {
                Intent intent = new Intent(CreateView.this,FindIngredientsView.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initComponentsTypeface() {
        this.editTextAmountRecipe.setTypeface(getTypefaceRegular());
        this.editTextNameRecipe.setTypeface(getTypefaceRegular());
        this.editTextUnitRecipe.setTypeface(getTypefaceRegular());

        this.textViewLabelProtein.setTypeface(getTypefaceRegular());
        this.textViewLabelCarbos.setTypeface(getTypefaceRegular());
        this.textViewLabelFat.setTypeface(getTypefaceRegular());
        this.textViewLabelCalories.setTypeface(getTypefaceRegular());
        this.textViewLabelFiber.setTypeface(getTypefaceRegular());

        this.textViewValueProtein.setTypeface(getTypefaceExtraBold());
        this.textViewValueCarbos.setTypeface(getTypefaceExtraBold());
        this.textViewValueFat.setTypeface(getTypefaceExtraBold());
        this.textViewValueFiber.setTypeface(getTypefaceExtraBold());
        this.textViewValueCalories.setTypeface(getTypefaceExtraBold());
        this.textViewIngredients.setTypeface(getTypefaceBold());
    }

    @Override
    public void initComponentsAction() {
        // Ingredients added in the search screen show up when this activity resumes, since
        // onResume calls refresh.
        this.floatingActionButtonFindFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateView.this,FindIngredientsView.class);
                startActivity(intent);
            }
        });
    }

    //region MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_recipe, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.item_accept:{
                // The three fields are read at the moment of the tap and passed on as strings.
                // Validating and storing them is left to the presenter.
                save(getStringEditText(editTextNameRecipe),getStringEditText(editTextAmountRecipe),getStringEditText(editTextUnitRecipe));
                return true;
            }
            case android.R.id.home:{
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    public void showDialogConfirmDelete(final IngredientTemp i){
        // Custom dialog without a title bar. Cancel only dismisses it, and nothing is deleted.
        final Dialog builder=new Dialog(this,R.style.Dialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.dialog_delete_food);
        TextView  view=(TextView) builder.findViewById(R.id.textViewTittle);
        Button buttonCancel=(Button) builder.findViewById(R.id.buttonCancel);
        Button buttonAccept=(Button) builder.findViewById(R.id.buttonAccept);

        view.setTypeface(getTypefaceBold());
        buttonCancel.setTypeface(getTypefaceRegular());
        buttonAccept.setTypeface(getTypefaceRegular());

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is deleted by id before refresh, so the reloaded list and the macro
                // totals no longer include it.
                QueryIngredientTemp.delete(i.getId(),dataBase.getWritableDatabase());
                refresh();
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Rebuilds the list from the database, keeping only ingredients whose Food is found. swap
     * copies it into the adapter's own list, and an empty result shows the placeholder. The macro
     * totals are then recomputed.
     */
    public void refresh(){
        List<IngredientTemp> list= QueryIngredientTemp.getList(dataBase.getReadableDatabase());
        ingredientList=new ArrayList<>();
        for(IngredientTemp i:list)
        {
                Food f = Food.findById(i.getCveFoodIngredient(),this);
                if (f != null) {
                    i.setFood(f);
                    ingredientList.add(i);
                }
        }
        adapterIngredient.swap(ingredientList);
        getMacroNutrients();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onCreate, so changes made
        // in the editor or search screens appear on return.
        refresh();
    }

    @Override
    public void showMacros(String protein, String carbos, String fat, String fiber, String calories) {
        textViewValueProtein.setText(protein);
        textViewValueCarbos.setText(carbos);
        textViewValueFat.setText(fat);
        textViewValueFiber.setText(fiber);
        textViewValueCalories.setText(calories);
    }

    @Override
    public void getMacroNutrients() {
        // The presenter computes the totals and sends them back through showMacros.
        presenter.getMacros();
    }

    @Override
    public void save(String name, String amount, String unit) {
        presenter.save(name,amount,unit);
    }

    @Override
    public void showError(String message) {
        // Errors from the presenter, such as a failed save, are shown in a notification dialog and
        // the screen stays open.
        DialogFM.initDialogNotify(this,message);
    }

    @Override
    public void goToMain() {
        // RESULT_OK with REFRESH set to true tells the calling activity to reload, and then this
        // screen closes.
        Intent intent=new Intent();
        intent.putExtra(REFRESH,true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
