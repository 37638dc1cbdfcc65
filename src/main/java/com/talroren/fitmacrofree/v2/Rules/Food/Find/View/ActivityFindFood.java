/*
 * Drives a food search screen: each change to the search text runs a local search through the
 * presenter with the current macro filter, and results come back through showListFood or
 * showListFoodOnline, which both end in initAdapter. initAdapter turns an empty result into a
 * marker string row. Clicking a marker row starts a bulk food download service, retries the search
 * with FIND_FOOD, or opens food creation, while clicking a Food row opens the intake screen. A
 * ProgressReceiver is registered in initComponents and registered again in onResume after onPause
 * drops it; it feeds download progress into the clicked row and reloads the full local list when
 * the service finishes. A scanned barcode is looked up in the local database first, then on the
 * server, and otherwise leads to creating a food with that code.
 */
package com.talroren.fitmacrofree.v2.Rules.Food.Find.View;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.oficial.BaseActivity;
import com.talroren.fitmacrofree.oficial.BaseActivityView;
import com.talroren.fitmacrofree.rules.food.foodCreate.view.ActivityCreateFood;
import com.talroren.fitmacrofree.rules.food.foodFast.FastFoodActivity;
import com.talroren.fitmacrofree.services.ServiceGetMoreUsed;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.Adapter.AdapterFood;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.Presenter.FindFoodPresenter;
import com.talroren.fitmacrofree.v2.Rules.Food.Find.Presenter.FindFoodPresenterImpl;
import com.talroren.fitmacrofree.v2.Rules.Food.Intake.IntakeView;
import com.talroren.fitmacrofree.v2.Rules.Recipe.Create.CreateView;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.transitionseverywhere.ChangeText;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.transitionseverywhere.extra.Scale;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityFindFood extends BaseActivity implements BaseActivityView, ActivityFindFoodView {

    /**
     * Values stored in filterSelected and passed as the last argument of findFoodByName; 0 there
     * means no filter.
     */
    private static int FILTER_PROTEIN = 1;
    private static int FILTER_CARBOS = 2;
    private static int FILTER_FAT = 3;

    /**
     * Current filter, 0 or one of the FILTER_ constants; every local search sends it, and tapping
     * the filter button resets it to 0.
     */
    private int filterSelected = 0;
    private String TAG = ActivityFindFood.class.getSimpleName();
    /**
     * Last search text, updated on every query change; initAdapter uses whether it is empty to
     * choose between the not-found row and the empty-database row.
     */
    private String foodFinded = "";

    /**
     * Row view of the download marker while the service runs; it is set when that row is clicked
     * and cleared in onResume, and ProgressReceiver reads it.
     */
    private View itemDownload;
    private ProgressReceiver rcv;

    private RecyclerView recyclerView;
    private View linearLayoutFindOnline;
    private SearchView searchView;
    private FindFoodPresenter findFoodPresenter;
    private TextView textViewFindOnline;
    private ImageView imageViewSearchMenu;
    private ImageButton imageViewCodebar;
    private AdapterFood adapterFood;
    private Dialog progressDialog;
    private Button buttonFilter;
    private FloatingActionButton fabFast;
    private FloatingActionButton fabCreateFood;
    private DataBase dataBase;

    /**
     * Search modes passed as the first argument of findFoodByName: FIND_FOOD comes from the
     * find-online row and the not-found row, and FIND_FOOD_LOCAL comes from typing, the filter
     * button and the filter menu.
     */
    public static int FIND_FOOD = 1;
    public static int FIND_FOOD_LOCAL = 2;

    // downlaod components
    private ProgressBar progressBar;
    private TextView textViewNote2;
    private TextView textViewNote;
    private TextView textViewPercent;
    private ViewGroup transitionsContainer;
    private ImageView imageView;
    private Button button;

    /**
     * Adds a marker when the list is empty, to the caller's own list. For example, an empty result
     * while foodFinded is "egg" gets OPC_NOT_FOUND_LOCAL, and an empty result with no search text
     * gets OPC_EMPTY_LOCAL. A non-empty list is shown unchanged.
     */
    public void initAdapter(final List<Object> listFoods) {
        if(listFoods.isEmpty() && !foodFinded.isEmpty()){
            listFoods.add(AdapterFood.OPC_NOT_FOUND_LOCAL);
            // ocultar el find online porque no se va a realizar nunca que este el footer
            linearLayoutFindOnline.setVisibility(View.GONE);
        }else{
            if(listFoods.isEmpty() && foodFinded.isEmpty()){
                listFoods.add(AdapterFood.OPC_EMPTY_LOCAL);
            }
        }

        // The first call, from initComponents, builds the adapter and its click handling. Each
        // later call only swaps the data, so the listener is attached once.
        if(adapterFood == null){
            adapterFood = new AdapterFood(listFoods,context);
            recyclerView.setAdapter(adapterFood);
            adapterFood.SetOnItemClickListener(new AdapterFood.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final Object item) {
                    // String items are marker rows, and the string tells which one; all other
                    // items are treated as Food.
                    if(item instanceof String){
                        String optString = (String) item;
                        if(optString.equals(AdapterFood.OPC_EMPTY_LOCAL)){

                            // inicializo los components para el transition
                            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                            textViewNote2 = (TextView) view.findViewById(R.id.textViewNote2);
                            textViewNote = (TextView) view.findViewById(R.id.textViewNote);
                            textViewPercent = (TextView) view.findViewById(R.id.textViewPercent);
                            transitionsContainer = (ViewGroup) view.findViewById(R.id.transitions_container);
                            imageView = (ImageView) view.findViewById(R.id.imageView);
                            button = (Button) view.findViewById(R.id.button);

                            disableTextView();

                            // Three delayed transitions follow. The first scales and fades out the
                            // second note, button and image, the second swaps the note text out
                            // and in, and the third brings in the percent text and progress bar.
                            // Each beginDelayedTransition call has to come before the changes it
                            // should animate.
                            TransitionSet set = new TransitionSet()
                                    .addTransition(new Scale(0.7f))
                                    .addTransition(new Fade())
                                    .setInterpolator(new LinearOutSlowInInterpolator());


                            TransitionManager.beginDelayedTransition(transitionsContainer, set);

                            textViewNote2.setVisibility(View.GONE);
                            button.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);


                            TransitionManager.beginDelayedTransition(transitionsContainer,
                                    new ChangeText().setChangeBehavior(ChangeText.CHANGE_BEHAVIOR_OUT_IN)
                            );
                            textViewNote.setText(getResources().getString(R.string.download_food));



                           TransitionSet set2 = new TransitionSet()
                                    .addTransition(new Scale(0.7f))
                                    .addTransition(new Fade())
                                    .setInterpolator(new FastOutLinearInInterpolator());


                            TransitionManager.beginDelayedTransition(transitionsContainer,set2);

                            textViewPercent.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            // The row's own click listener is removed, and the row is stored so
                            // ProgressReceiver can reach its progress bar and percent text while
                            // ServiceGetMoreUsed runs.
                            view.setOnClickListener(null);
                            setItemDownload(view);
                            //descarga comidas
                            Intent it = new Intent(context, ServiceGetMoreUsed.class);
                            startService(it);

                        }else if(optString.equals(AdapterFood.OPC_NOT_FOUND_LOCAL)){
                            // The not-found row runs the current text again with FIND_FOOD and no
                            // filter (0).
                            findFoodPresenter.findFoodByName(ActivityFindFood.FIND_FOOD, foodFinded, 0);
                        } else if(optString.equals(AdapterFood.OPC_NOT_FOUND_ONLINE)){
                            goToNewFood();
                        }else{
                            // Any other marker string goes to initFindOnline.
                            initFindOnline();
                        }
                    }else{
                        // Non-string rows are Food items and go to the intake screen through
                        // onClickFoodOnline.
                        onClickFoodOnline((Food) item);
                    }

                }

                @Override
                public void onCreateRecipe() {

                }
            });
        }else{
            // The swap is posted with runOnUiThread, so a call from a background thread still
            // changes the adapter on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapterFood.swap(listFoods);
                }
            });
        }
    }

    /**
     * Handles two broadcasts from ServiceGetMoreUsed. A progress broadcast updates the stored
     * download row, and a finish broadcast reloads every stored food. The row's views are looked
     * up on the first progress broadcast and cached per receiver instance, and onResume may
     * register a new instance that looks them up again.
     */
    public class ProgressReceiver extends BroadcastReceiver
    {
        private ProgressBar progressBar;
        private TextView textViewPercent;

        @Override
        public void onReceive(Context context, Intent intent)
        {

            if(intent.getAction().equals(ServiceGetMoreUsed.ACTION_PROGRESS)){
                // The percent travels in an int extra whose key is the action name, and defaults
                // to 0 if it is missing. A value of 40 sets the bar to 40 and shows "40%".
                int Value = intent.getIntExtra(ServiceGetMoreUsed.ACTION_PROGRESS, 0);
                // Progress that arrives before a row is stored, or after onResume has cleared it,
                // is dropped.
                if (itemDownload != null){
                    if(progressBar == null){
                        progressBar = (ProgressBar) itemDownload.findViewById(R.id.progressBar);
                        textViewPercent = (TextView) itemDownload.findViewById(R.id.textViewPercent);
                    }
                    progressBar.setProgress(Value);
                    textViewPercent.setText(Value + "%");
                }
            }else if(intent.getAction().equals(ServiceGetMoreUsed.ACTION_FINISH)){
                // Loads every stored food with empty search text. Once the download has stored
                // foods the list is not empty, so no empty-database marker is added and the swap
                // replaces the download row.
                initAdapter(Food.getListAsObject("",context));
            }

        }

    }

    public void disableTextView(){
    }


    @Override
    public void onPause()
    {
        super.onPause();

        if (rcv != null)
        {
            unregisterReceiver(rcv);
            // Clearing the field makes the check in onDestroy skip. Unregistering the same
            // receiver twice throws IllegalArgumentException. onResume registers a new one.
            rcv = null;
        }

    }


    /**
     * Unregisters the receiver if onPause has not already done so, and dismisses the loading
     * dialog if it is still showing so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (rcv != null)
        {
            unregisterReceiver(rcv);
            rcv = null;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the stored row means progress broadcasts are ignored after a resume until a
        // download row is clicked again.
        itemDownload = null;

        // The receiver registered in initComponents is dropped in onPause; a new one is
        // registered here, so the FINISH reload still arrives after a pause.
        if (rcv == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ServiceGetMoreUsed.ACTION_PROGRESS);
            filter.addAction(ServiceGetMoreUsed.ACTION_FINISH);
            rcv = new ProgressReceiver();
            registerReceiver(rcv, filter);
        }
    }

    /**
     * initComponentsAction attaches listeners to the views found in initComponents, so it has to
     * run after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_find_food);
        init();
        initTitle(getString(R.string.find_food));
        initComponents();
        initComponentsAction();
    }

    @Override
    public void initComponents() {

        findFoodPresenter = new FindFoodPresenterImpl(this,this);
        dataBase = new DataBase(context);
        progressDialog = DialogFM.Internet.showLoading(context);

        // v23 permisions
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above, the camera permission for barcode scanning is requested at
            // runtime using REQUEST__CODE.
            if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String [] {Manifest.permission.CAMERA},REQUEST__CODE);
            }
        }

        // The dialog that showProgressBar and hideProgressBar show and dismiss.
        progressDialog = DialogFM.Internet.showLoading(this);

        searchView = initSearchView(R.id.searchView);
        recyclerView = initRecyclerView(R.id.recyclerView);
        imageViewSearchMenu = (ImageView) findViewById(R.id.imageViewSearchMenu);
        imageViewCodebar = (ImageButton) findViewById(R.id.imageViewCodebar);
        linearLayoutFindOnline = findViewById(R.id.linearLayoutFindOnline);
        textViewFindOnline = initTextViewLight(R.id.textViewFindOnline);
        fabFast = (FloatingActionButton) findViewById(R.id.fab_fast);
        fabCreateFood = (FloatingActionButton) findViewById(R.id.fab_create_food);
        buttonFilter = (Button) findViewById(R.id.buttonFilter);
        buttonFilter.setTypeface(app.getOpenSansLight());
        // Initial list of all stored foods with empty search text; if the database is empty, this
        // shows the download row.
        initAdapter(Food.getListAsObject("",context));

        // progres reciver
        IntentFilter filter = new IntentFilter();
        // The receiver listens for both service actions and is registered before the first
        // onResume, so the rcv == null check there skips a second registration.
        filter.addAction(ServiceGetMoreUsed.ACTION_PROGRESS);
        filter.addAction(ServiceGetMoreUsed.ACTION_FINISH);

        rcv = new ProgressReceiver();
        registerReceiver(rcv,filter);

    }

    @Override
    public void initComponentsAction() {
        // The find-online row searches the current text with FIND_FOOD and no filter.
        linearLayoutFindOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findFoodPresenter.findFoodByName(ActivityFindFood.FIND_FOOD,foodFinded, 0);
            }
        });
        // The filter button is visible only while a filter is active. Tapping it hides the button,
        // clears the filter and runs the local search again.
        buttonFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonFilter.setVisibility(View.GONE);
                filterSelected = 0;
                findFoodPresenter.findFoodByName(ActivityFindFood.FIND_FOOD_LOCAL,foodFinded,filterSelected);
            }
        });
        imageViewSearchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });
        // Every text change runs a local search with the current filter. The find-online row
        // appears once the text is longer than 2 characters: "egg" shows it and "eg" does not.
        // Only empty text hides it again, so shortening "egg" to "e" leaves it visible.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks submit as handled so the SearchView takes no default
                // action; searching already happens on each change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if(newText.isEmpty()){
                    linearLayoutFindOnline.setVisibility(View.GONE);
                }else{
                    if(linearLayoutFindOnline.getVisibility() == View.GONE && newText.length() > 2){
                        linearLayoutFindOnline.setVisibility(View.VISIBLE);
                    }
                }

                foodFinded = newText;
                findFoodPresenter.findFoodByName(ActivityFindFood.FIND_FOOD_LOCAL,newText,filterSelected);
                return false;
            }
        });
        fabCreateFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                Intent it = new Intent(context, ActivityCreateFood.class);
                // Passes true with this class's name as the extra key, the same extra that
                // goToNewFood sends.
                it.putExtra(ActivityFindFood.class.getName(),true);
                startActivity(it);
            }
        });
        imageViewCodebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a ZXing scan limited to product barcode formats, using camera 0 and no
                // beep; the result comes back through onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(ActivityFindFood.this);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.PRODUCT_CODE_TYPES);
                integrator.setPrompt(getString(R.string.find_food));
                integrator.setCameraId(0);
                integrator.setBeepEnabled(false);
                integrator.initiateScan();
            }
        });

        fabFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
                Intent it = new Intent(context, FastFoodActivity.class);
                startActivity(it);
            }
        });

    }

    public void initFindOnline(){

    }

    /**
     * Casts the item to Food and passes it to IntakeView under the "FOOD_ONLINE" key; any other
     * type throws ClassCastException here.
     */
    @Override
    public void onClickFoodOnline(Object food) {
        Intent it = new Intent(this, IntakeView.class);
        it.putExtra("FOOD_ONLINE", (Food) food);
        startActivity(it);
    }

    @Override
    public void showDontIntenet() {
        DialogFM.Internet.showHaventInternet(context,null);
    }


    /**
     * Stores the row that ProgressReceiver updates; onResume resets it to null.
     */
    public void setItemDownload(View itemDownload) {
        this.itemDownload = itemDownload;
    }

    /**
     * Opens food creation with the same extra as the create-food button.
     */
    public void goToNewFood(){
        close();
        Intent it = new Intent(ActivityFindFood.this, ActivityCreateFood.class);
        it.putExtra(ActivityFindFood.class.getName(),true);
        startActivity(it);
    }

    public void goToNewRecipe(){
        close();
        Intent it = new Intent(ActivityFindFood.this, CreateView.class);
        startActivity(it);
    }


    @Override
    public void showMessageError(String message) {
        DialogFM.initDialogNotify(this,message);
    }

    @Override
    public void showListFood(List<Object> objectList) {
        initAdapter(objectList);
    }

    /**
     * An empty online result becomes an OPC_NOT_FOUND_ONLINE row, which leads to goToNewFood when
     * clicked. The find-online row is hidden because the online search has already run. All of
     * this runs on the UI thread because it changes views.
     */
    @Override
    public void showListFoodOnline(final List<Object> objectList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(objectList.isEmpty())
                    objectList.add(AdapterFood.OPC_NOT_FOUND_ONLINE);

                linearLayoutFindOnline.setVisibility(View.GONE);
                initAdapter(objectList);
            }
        });

    }

    @Override
    public void showProgressBar() {
        progressDialog.show();
    }

    @Override
    public void hideProgressBar() {
        progressDialog.dismiss();
    }

    /**
     * Wraps the context in the PopupMenu style before building the menu. Choosing "low fat" sets
     * filterSelected to FILTER_FAT (3), shows the button with the item title followed by " X", and
     * runs the local search again. An item that matches none of the three ids keeps the previous
     * filter but still shows the button and searches again.
     */
    private void showPopupMenu(View view) {
        // inflate menu
        ContextThemeWrapper wrapper = new ContextThemeWrapper(view.getContext(), R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.new_menu_find_food, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if(menuItem.getItemId() == R.id.action_hight_protein){
                    filterSelected = FILTER_PROTEIN;
                }else if(menuItem.getItemId() == R.id.action_low_fat){
                    filterSelected = FILTER_FAT;
                }else if(menuItem.getItemId() == R.id.action_low_carbos){
                    filterSelected = FILTER_CARBOS;
                }

                buttonFilter.setText(menuItem.getTitle() + " X");
                buttonFilter.setVisibility(View.VISIBLE);
                findFoodPresenter.findFoodByName(ActivityFindFood.FIND_FOOD_LOCAL,foodFinded,filterSelected);
                return false;
            }
        });
        // set font

        Menu menu = popup.getMenu();
        // Each title is wrapped in a SpannableString with a TypefaceSpain spanning its full
        // length, which applies the font to every menu item.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            SpannableString title = new SpannableString("" + mi.getTitle());
            title.setSpan(new TypefaceSpain(context, "OpenSans-Regular.ttf"), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(title);
        }

        popup.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not from the scanner, and
        // getContents is null when the scan is cancelled; in both cases nothing happens.
        final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null) {
            if (result.getContents() != null) {
                // buscar en la base de datos
                final Food food = Food.findByCodebar(result.getContents(),context);
                if(food != null){
                    // hay resultado y lo devuelve al intake
                    onClickFoodOnline(food);
                }else{
                    // no hay resultado ir al servidor a buscarlo // o ir a registrarlo
                    // consumir api ver si encuentra el codebar en el servidor
                    new RestApiAdapter();
                    // The server reply is read as {"data":{"food":...}}. A JSON null food opens
                    // food creation with the code under "CODEBAR", and a food object is parsed
                    // with Gson and opened in intake. A null body or a missing data object shows
                    // the unknown-error dialog, and data without a food key does nothing.
                    RestApiAdapter.getClientService(this).codebarFood(result.getContents()).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            JsonObject jsonObject = response.body();
                            if(jsonObject != null){
                                JsonObject root = null;
                                if(jsonObject.has("data")){
                                    root = jsonObject.get("data").getAsJsonObject();
                                }
                                if(root != null) {
                                    if (root.has("food")) {
                                        // la respuesta fue nula se va a crear una comida con el codebar
                                        if (root.get("food").isJsonNull()) {
                                            Intent intent = new Intent(ActivityFindFood.this, ActivityCreateFood.class);
                                            intent.putExtra("CODEBAR", result.getContents());
                                            startActivity(intent);
                                        } else {
                                            // encontro la comida y redirige a la comida
                                            Food food = new Gson().fromJson(root.get("food").toString(), Food.class);
                                            onClickFoodOnline(food);
                                        }
                                    }
                                }else{
                                    DialogFM.initDialogNotify(ActivityFindFood.this,getString(R.string.error_unknown));
                                }

                            }else{
                                DialogFM.initDialogNotify(ActivityFindFood.this,getString(R.string.error_unknown));
                            }
                        }

                        // When the request cannot complete, the user goes straight to food
                        // creation with the scanned code under "CODEBAR".
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // no se puede conectar y lo vas a registrar
                            Intent intent = new Intent(ActivityFindFood.this, ActivityCreateFood.class);
                            intent.putExtra("CODEBAR", result.getContents());
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Request code for the camera permission request made in initComponents.
     */
    private static int REQUEST__CODE = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
