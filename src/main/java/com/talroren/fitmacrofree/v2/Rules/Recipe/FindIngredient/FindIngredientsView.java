/*
 * Activity for picking an ingredient: it lists local foods, filters them as the search text
 * changes, and offers an online search when nothing local matches. The presenter is built in
 * onCreate before the widgets exist, so initComponents must create the adapter and loading dialog
 * before its first local search pushes results into them. Tapping a food opens the add-ingredient
 * screen, and the floating button opens food creation; a successful result there reloads the list.
 * Closing the screen cancels any online search in progress.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.FindIngredient;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.oficial.BaseActivity;
import com.talroren.fitmacrofree.oficial.BaseActivityView;
import com.talroren.fitmacrofree.rules.food.foodCreate.view.ActivityCreateFood;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.Adapter.AdapterFood;
import com.talroren.fitmacrofree.v2.Rules.Recipe.recipeAddIngredient.view.ActivityAddIngredient;

import java.util.List;

public class FindIngredientsView extends BaseActivity implements BaseActivityView, FindIngredient.View {

    /**
     * FOOD is the request code for the create-food screen, and the other two are sent as
     * typeSearch; the repository compares typeSearch with ActivityFindFood's constants rather than
     * these fields, so a search runs only when the values here match those.
     */
    public static int FOOD = 1;
    public static int FIND_FOOD_LOCAL = 2;
    public static int FIND_FOOD = 1;

    private SearchView sv;
    private RecyclerView recyclerViewFood;
    private AdapterFood adapterFood;
    private List<Object> list;
    private FloatingActionButton fab;
    private Dialog progressDialog;
    private FindIngredientsPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_ingredient);
        // The activity serves as both the view and the context handed to the presenter.
        presenter = new FindIngredientsPresenter(this, this);
        init();
        initTitle(getString(R.string.find_food));
        initComponents();
        initComponentsAction();
    }

    @Override
    public void initComponents() {
        recyclerViewFood = (RecyclerView) findViewById(R.id.recyclerView);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        sv = initSearchView(R.id.searchView);
        /** Inicia recyclerView*/
        LinearLayoutManager llManager = new LinearLayoutManager(getBaseContext());
        recyclerViewFood.setLayoutManager(llManager);
        recyclerViewFood.setHasFixedSize(true);
        // The list starts with every local food (empty filter) and is then replaced by the local
        // search below, which also adds the not-found marker when nothing is stored.
        list = Food.getListAsObject("", context);
        adapterFood = new AdapterFood(list, context);
        recyclerViewFood.setAdapter(adapterFood);

        // The dialog object is made here because showProgressBar, hideProgressBar and onDestroy
        // all use it, so it has to exist before any search starts.
        progressDialog = DialogFM.Internet.showLoading(this);
        /**LLama al metodo presenter para recibir el listado de objetos de la base de datos*/
        presenter.findFoodByName(FIND_FOOD_LOCAL, "");
    }

    @Override
    public void initComponentsAction() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FindIngredientsView.this, ActivityCreateFood.class);
                intent.putExtra("NEW", true);
                // The result comes back to onActivityResult, which matches it on FOOD.
                startActivityForResult(intent, FOOD);
            }
        });

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is consumed without running a search; filtering happens only as the
                // text changes.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Each keystroke runs a local query straight away and replaces the shown list.
                presenter.findFoodByName(FIND_FOOD_LOCAL, "" + query);
                return false;
            }
        });

        adapterFood.SetOnItemClickListener(new AdapterFood.OnItemClickListener() {
            @Override
            public void onCreateRecipe() {
            }

            @Override
            public void onItemClick(View view, Object item) {

                // Strings in the list are marker rows, and anything else is cast to Food, so the
                // list may hold only Food objects and marker strings.
                if (item instanceof String) {
                    // The == test compares references, so only the marker constant object itself
                    // matches, which is the object the repository adds.
                    if ((String) item == AdapterFood.OPC_NOT_FOUND_LOCAL) {
                        // The online search uses the current search text, the same text whose
                        // local search found nothing.
                        presenter.findFoodByName(FIND_FOOD, "" + sv.getQuery().toString());
                    }
                } else {
                    Intent intent = new Intent(FindIngredientsView.this, ActivityAddIngredient.class);
                    intent.putExtra("FOOD", (Food) item);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Metodo de retroceso del toolbar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen and the event is consumed; other items go to
        // the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only on RESULT_OK, so backing out of food creation leaves the current
        // rows as they are.
        if (requestCode == FOOD) {
            if (resultCode == RESULT_OK) {
                list = Food.getListAsObject("", context);
                adapterFood.swap(list);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A search still on its way is cancelled, so its answer does not reach this closed screen,
        // and its loading dialog goes with the screen.
        presenter.cancelFind();
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void showMessageError(String smg) {
        DialogFM.initDialogNotify(this, smg);
    }

    @Override
    public void showProgressBar() {
        progressDialog.show();
    }

    @Override
    public void hideProgressBar() {
        progressDialog.dismiss();
    }

    @Override
    public void showListFood(List<Object> list) {
        adapterFood.swap(list);
    }

    @Override
    public void onClickFoodOnline(Food foodSelected) {
        // Online foods go under the FOOD_ONLINE extra, while local picks in onItemClick use FOOD.
        Intent intent = new Intent(FindIngredientsView.this, ActivityAddIngredient.class);
        intent.putExtra("FOOD_ONLINE", foodSelected);
        startActivity(intent);
    }

    @Override
    public void changeHintNameFood(String name) {
    }
}
