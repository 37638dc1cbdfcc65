/*
 * Rebuilds local data from a JSON snapshot on the IntentService worker thread. It deletes the
 * DB.db file, saves the user, and stores subscription state in PrefManager. It then imports
 * profiles, meals, days, weights, local foods, recipe ingredients and online foods in that fixed
 * order. Each section sets the label in type and, while walking its array, broadcasts
 * ACTION_PROGRESS with a 0–100 value and that label, so a receiver can show progress per section;
 * a section whose key is missing from the JSON is skipped. At the end it marks the download as
 * done in PrefManager and broadcasts ACTION_FINISH.
 */
package com.talroren.fitmacrofree.services;

import android.app.IntentService;
import android.content.Intent;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.dbSQLite.QueryIngredient;
import com.talroren.fitmacrofree.dbSQLite.QueryWeight;
import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.models.Ingredient;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.models.Weight;
import com.talroren.fitmacrofree.v2.Models.DataDay;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Models.Meal;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.welcome.PrefManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ServiceGetData extends IntentService {


    private PrefManager prefManager;
    private DataBase dataBase;
    /**
     * Label of the section being imported, sent with each progress broadcast under
     * ACTION_PROGRESS_LABEL.
     */
    private String type="";
    /**
     * Serves both as the broadcast action and as the extra key for the percent. ServiceGetMoreUsed
     * uses the same PROGRESS and FINISH strings, so a receiver registered for them gets broadcasts
     * from both services.
     */
    public static  String ACTION_PROGRESS="PROGRESS";
    public static  String ACTION_PROGRESS_LABEL="LABEL";
    public static  String ACTION_FINISH="FINISH";

    public ServiceGetData() {
        super("ServiceGetData");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {

//database sqlite

        dataBase = new DataBase(getApplicationContext());
        prefManager = new PrefManager(getApplicationContext());
        // Runs once per call, ahead of every save in this method.
        getApplicationContext().deleteDatabase("DB.db");//clearDatabase data

        //data Json
        JsonObject data = Utils.JSON.getData(this);


        //save user
        QuerysUser.save(new Gson().fromJson(data.getAsJsonObject("user"), User.class), dataBase.getWritableDatabase());

        //suscriptions
        if (data.has("suscription")) {

            JsonObject suscription =data.getAsJsonObject("suscription");

            JsonElement cancelReason= (suscription.get("cancelReason"));
            // A missing or JSON-null cancelReason counts as 0.
            int cancelreasonInt=cancelReason!=null && !cancelReason.isJsonNull()?cancelReason.getAsInt():0;


            //validate suscription cancelReason==1
            JsonElement userCancellationTimeMillis= (suscription.get("userCancellationTimeMillis"));
            // Any non-null userCancellationTimeMillis, whatever its value, counts as a user
            // cancellation.
            int exist=userCancellationTimeMillis!=null && !userCancellationTimeMillis.isJsonNull()?1:0;

            // A cancelled subscription clears both flags. Otherwise expiryTimeMillis,
            // purchaseToken and productId must all be present, because get returns null for a
            // missing key and the getAs call on it would throw.
            if (cancelreasonInt==1 || exist==1){
                prefManager.setPro(false);
                prefManager.setBasic(false);
            }else {
                prefManager.setExpirationDate(suscription.get("expiryTimeMillis").getAsLong());
                prefManager.setExpirationDate(suscription.get("expiryTimeMillis").getAsLong());
                prefManager.setToken(suscription.get("purchaseToken").getAsString());
                prefManager.setTypeSuscription(suscription.get("productId").getAsString());
                // The plan is matched by substring of productId: the pro names set the pro flag,
                // the basic names set the basic flag, and any other id sets neither. No flag is
                // set back to false in this branch.
                if (suscription.get("productId").getAsString().contains("talroren_pro_mensual") || suscription.get("productId").getAsString().contains("talroren_pro_anual")) {
                    prefManager.setPro(true);
                }else if (suscription.get("productId").getAsString().contains("talroren_basic_mensual") || suscription.get("productId").getAsString().contains("talroren_basic_anual")) {
                    prefManager.setBasic(true);
                }

            }



        }

        // Every section scales its progress to 0–100 from its own array size.
        int total=100;
        Intent intentBroadcast;

        //get profiles
        type=getString(R.string.profiles).toLowerCase();
        if (data.has("profile")) {
            JsonArray listDataArrray = data.getAsJsonArray("profile");
            for (int i = 0; i < listDataArrray.size(); i++) {
                Profile profile=  Profile.init(listDataArrray.get(i).getAsJsonObject(),getApplicationContext());

                profile.save(false);
                //send progress
                intentBroadcast = new Intent();
                intentBroadcast.setAction(ACTION_PROGRESS);
                // Index times 100 / size, truncated to int. With 4 items the broadcasts carry 0,
                // 25, 50 and 75, so no loop sends 100; ACTION_FINISH marks the end.
                intentBroadcast.putExtra(ACTION_PROGRESS, (int) ((total / (float) listDataArrray.size()) * i));
                intentBroadcast.putExtra(ACTION_PROGRESS_LABEL, type);
                sendBroadcast(intentBroadcast);
            }
        }

        //get meals
        type=getString(R.string.meal).toLowerCase();
        if (data.has("meal")) {
            JsonArray listDataArrray = data.getAsJsonArray("meal");
            for (int i = 0; i < listDataArrray.size(); i++) {
                Meal meal=  Meal.init(listDataArrray.get(i).getAsJsonObject(),getApplicationContext());
                meal.save();
                //send progress
                intentBroadcast = new Intent();
                intentBroadcast.setAction(ACTION_PROGRESS);
                intentBroadcast.putExtra(ACTION_PROGRESS, (int) ((total / (float) listDataArrray.size()) * i));
                intentBroadcast.putExtra(ACTION_PROGRESS_LABEL, type);
                sendBroadcast(intentBroadcast);
            }
        }

        //get days
        type=getString(R.string.days).toLowerCase();
        if (data.has("dataDay")) {
            JsonArray listDataArrray = data.getAsJsonArray("dataDay");
            for (int i = 0; i < listDataArrray.size(); i++) {
                DataDay dataDay=  DataDay.init( listDataArrray.get(i).getAsJsonObject(),getApplicationContext());
                dataDay.save(false);
                //send progress
                intentBroadcast = new Intent();
                intentBroadcast.setAction(ACTION_PROGRESS);
                intentBroadcast.putExtra(ACTION_PROGRESS, (int) ((total / (float) listDataArrray.size()) * i));
                intentBroadcast.putExtra(ACTION_PROGRESS_LABEL, type);
                sendBroadcast(intentBroadcast);
            }
        }

        //get Weights
        type=getString(R.string.weights).toLowerCase();
        if (data.has("weight")) {
            JsonArray listDataArrray = data.getAsJsonArray("weight");
            for (int i = 0; i < listDataArrray.size(); i++) {
                QueryWeight.save(new Gson().fromJson(listDataArrray.get(i).getAsJsonObject(), Weight.class), dataBase.getWritableDatabase());
                //send progress
                intentBroadcast = new Intent();
                intentBroadcast.setAction(ACTION_PROGRESS);
                intentBroadcast.putExtra(ACTION_PROGRESS, (int) ((total / (float) listDataArrray.size()) * i));
                intentBroadcast.putExtra(ACTION_PROGRESS_LABEL, type);
                sendBroadcast(intentBroadcast);
            }
        }


        //get Foods Local
        type=getString(R.string.foods).toLowerCase();
        if (data.has("food")) {
            JsonArray listDataArrray = data.getAsJsonArray("food");
            for (int i = 0; i < listDataArrray.size(); i++) {

                Food food=Food.init(listDataArrray.get(i).getAsJsonObject(),getApplicationContext());
               Food foodValid= Food.findById(food.getId(),getApplicationContext());
                // Foods already stored under the same id are skipped. Only saved foods send a
                // progress broadcast, so this section can show gaps or no progress at all.
                if (foodValid==null) {

                    // Recipe foods and plain local foods go through different save methods.
                    if (food.isRecipeTalroren()) {
                        food.saveAsRecipeTalroren(false);
                    } else {
                        food.saveFoodLocal(false);
                    }
                    //send progress
                    intentBroadcast = new Intent();
                    intentBroadcast.setAction(ACTION_PROGRESS);
                    intentBroadcast.putExtra(ACTION_PROGRESS, (int) ((total / (float) listDataArrray.size()) * i));
                    intentBroadcast.putExtra(ACTION_PROGRESS_LABEL, type);
                    sendBroadcast(intentBroadcast);
                }
            }
        }

        //get ingredient Recipes Local
        type=getString(R.string.recipes).toLowerCase();
        if (data.has("recipe")) {
            JsonArray listDataArrray = data.getAsJsonArray("recipe");
            for (int i = 0; i < listDataArrray.size(); i++) {


                int foodId=listDataArrray.get(i).getAsJsonObject().get("id_food").getAsInt();



                // Each recipe element holds an ingredient array; Gson maps every ingredient to an
                // Ingredient, which is saved on its own.
                JsonArray listDataArrrayIng= listDataArrray.get(i).getAsJsonObject().get("ingredient").getAsJsonArray();
                for (int i2 = 0; i2 < listDataArrrayIng.size(); i2++) {
                    QueryIngredient.save(new Gson().fromJson(listDataArrrayIng.get(i2).getAsJsonObject(), Ingredient.class), dataBase.getWritableDatabase());
                }


                //send progress
                intentBroadcast = new Intent();
                intentBroadcast.setAction(ACTION_PROGRESS);
                intentBroadcast.putExtra(ACTION_PROGRESS, (int) ((total / (float) listDataArrray.size()) * i));
                intentBroadcast.putExtra(ACTION_PROGRESS_LABEL, type);
                sendBroadcast(intentBroadcast);
            }
        }

        //get Foods Talroren
        type=getString(R.string.foods).toLowerCase();
        if (data.has("foodF")) {
            JsonArray listDataArrray = data.getAsJsonArray("foodF");
            for (int i = 0; i < listDataArrray.size(); i++) {
                Food food=Food.init(listDataArrray.get(i).getAsJsonObject(),getApplicationContext());
                // Online foods are deduplicated by their cve value rather than by id, and progress
                // is sent for every element, whether it was saved or not.
                Food foodValid= Food.findByCve(food.getCveFood(),getApplicationContext());
                if (foodValid==null) {

                    food.saveFoodOnline();
                }

                //send progress
                intentBroadcast = new Intent();
                intentBroadcast.setAction(ACTION_PROGRESS);
                intentBroadcast.putExtra(ACTION_PROGRESS, (int) ((total / (float) listDataArrray.size()) * i));
                intentBroadcast.putExtra(ACTION_PROGRESS_LABEL, type);
                sendBroadcast(intentBroadcast);
            }
        }

        //finish
        prefManager.setDownloadData(true);

        //send finish
        intentBroadcast = new Intent();
        // Sent after the download flag is stored, so a receiver reacting to FINISH can already
        // read it.
        intentBroadcast.setAction(ACTION_FINISH);
        sendBroadcast(intentBroadcast);
    }
}
