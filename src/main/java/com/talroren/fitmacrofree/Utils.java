/*
 * Static helpers shared across the app: dates as yyyy-MM-dd strings and the Monday-to-Sunday week
 * around a date, HTML text on a TextView by API level, launching PremiumActivity, and reading the
 * current user's gender from the local SQLite database. Two methods talk to the subscription web
 * service asynchronously and record the outcome in PrefManager (token, product, expiry, pro and
 * basic flags), so callers see results only through those preferences or the screens the callbacks
 * open. ProgressBarAnimation animates a ProgressBar between values at a fixed speed per unit, and
 * JSON stores one cached JSON document in a fixed file.
 */
package com.talroren.fitmacrofree;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.dialogs.DialogFM;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.talrorenApi.Service;
import com.talroren.fitmacrofree.premium.PremiumActivity;
import com.talroren.fitmacrofree.premium.PremiumView;
import com.talroren.fitmacrofree.utilJson.FormatDate;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.welcome.PrefManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utils {

    /**
     * True from API 21 onward.
     */
    public static boolean materialDesign() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Today's date in the device's default time zone, e.g. formatted as four-digit year, two-digit
     * month, two-digit day joined by dashes.
     */
    public static String dateCurrent() {
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return formatDate.format(date);
    }

    /**
     * Weeks here run Monday to Sunday; a Sunday is first moved back six days to that week's Monday
     * so it is counted as the last day of that week rather than the start of the next, then the
     * day is set to Monday.
     */
    public static String dateStarWeekCurrent(String date) {
        Calendar cal = FormatDate.toCalendar(date);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            cal.add(Calendar.DATE, -6);
        }
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        return formattedDate;
    }

    /**
     * Same week rule as dateStarWeekCurrent, but the day is then set to Sunday, giving the last
     * day of the Monday-first week that contains the input.
     */
    public static String dateEndWeekCurrent(String date) {
        Calendar cal = FormatDate.toCalendar(date);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            cal.add(Calendar.DATE, -6);
        }
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        return formattedDate;
    }

    /**
     * Android N added the mode flag to Html.fromHtml; older versions use the single-argument form.
     */
    public static void setHtml(TextView textView, String content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(content));
        }
    }

    public static void showActivityPremium(Context context) {
        Intent intent = new Intent(context, PremiumActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as showActivityPremium but passes the extra init=PRO for PremiumActivity to read.
     */
    public static void showActivityPremiumInitPro(Context context) {
        Intent intent = new Intent(context, PremiumActivity.class);
        intent.putExtra("init", "PRO");
        context.startActivity(intent);
    }

    /**
     * Falls back to "M" when there is no current user or the user has no gender stored; the
     * current user is looked up twice, each time through a new DataBase helper.
     */
    public static String getGenderUser(Context context){
        String gender = "M";
        if(QuerysUser.getCurrent(new DataBase(context).getReadableDatabase()) != null){
            String currentGender = QuerysUser.getCurrent(new DataBase(context).getReadableDatabase()).getGender();
            if(currentGender != null ){
                gender = currentGender;
            }
        }
        return gender;
    }

    /**
     * Re-checks a pro or basic subscription only after its stored expiry (milliseconds since
     * epoch) has passed; the returned value is false on every path, and the real outcome arrives
     * later through PrefManager or by opening PremiumActivity.
     */
    public static boolean enabledSuscription(Context context) {

        PrefManager prefManager = new PrefManager(context);
        if (prefManager.isPro() || prefManager.isBasic()) {
            Calendar actual = Calendar.getInstance();
            final Date date = new Date();
            actual.setTime(date);
            long timeMilli = actual.getTimeInMillis();
            if (prefManager.getExpirationDate() < timeMilli) {


                RestApiAdapter restApiAdapter = new RestApiAdapter();

                Service webservice = restApiAdapter.getClientService(context);
                // Arguments go in product-then-token order, matching verifySuscription.
                webservice.getSuscriptionByTokenAndProduct(prefManager.getTypeSuscription(), prefManager.getToken()).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JsonObject jsonObject = response.body();
                        if (jsonObject != null) {

                            JsonElement userCancellationTimeMillis =   jsonObject.get("userCancellationTimeMillis");
                            JsonElement cancelReason = jsonObject.get("cancelReason");
                            // A JSON null cancelReason counts as 0; a reason of 1 or any non-null
                            // cancellation time marks the subscription as cancelled.
                            int numberCancelReason = cancelReason.isJsonNull()? 0: cancelReason.getAsInt();
                            // verificamos si actualmente la suscripcion a sido cacel desde el play store
                            boolean isCancel = (numberCancelReason == 1 || !userCancellationTimeMillis.isJsonNull());
                            if (isCancel) {
                                // Cancellation clears both plan flags and opens PremiumActivity
                                // with END=true; otherwise only the expiry is moved forward, so
                                // the next call skips the network until that new time passes.
                                prefManager.setPro(false);
                                prefManager.setBasic(false);
                                Intent intent =  new Intent(context, PremiumActivity.class);
                                intent.putExtra("END", true);
                                context.startActivity(intent);
                            }else {
                                prefManager.setExpirationDate(jsonObject.get("expiryTimeMillis").getAsLong());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network failure shows the throwable's text in a notify dialog and leaves
                        // the stored subscription state unchanged.
                        DialogFM.initDialogNotify(context, t.toString());
                    }
                });
            }
        }
        return false;
    }

    /**
     * Stores token, product and expiry on any non-null body. The two pro product ids set the pro
     * flag, the two basic ones the basic flag, and the view is refreshed after the prefs are written.
     */
    public static void verifySuscription(Context context, final String token, final String typeSuscription, final PremiumView premiumView) {

        final PrefManager prefManager = new PrefManager(context);
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Service webservice = restApiAdapter.getClientService(context);
        webservice.verifySuscriptionByTokenAndProduct(typeSuscription, token).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                if (jsonObject != null) {
                    prefManager.setToken(token);
                    prefManager.setTypeSuscription(typeSuscription);
                    // Expiry is stored before the plan flag is set so the flag never appears with
                    // a stale expiry; an unknown product id stores token and expiry but sets
                    // neither flag.
                    prefManager.setExpirationDate(jsonObject.get("expiryTimeMillis").getAsLong());

                    if (typeSuscription.equals("talroren_pro_mensual") || typeSuscription.equals("talroren_pro_anual")) {
                        prefManager.setPro(true);
                    } else if (typeSuscription.equals("talroren_basic_mensual") || typeSuscription.equals("talroren_basic_anual")) {
                        prefManager.setBasic(true);
                    }
                    premiumView.refreshSuscription();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                DialogFM.initDialogNotify(context, t.toString());
            }
        });
    }

    /**
     * Animates a ProgressBar from its current progress to a target at a constant speed: the total
     * duration scales with the distance moved.
     */
    public static class ProgressBarAnimation extends Animation {

        private ProgressBar mProgressBar;
        private int mFrom;
        private int mTo;
        private long mStepDuration;

        public ProgressBarAnimation(ProgressBar progressBar, long stepDuration) {
            mProgressBar = progressBar;
            // Per-unit time, e.g. a stepDuration of 1000 ms on a bar with max 100 gives 10 ms per
            // unit.
            mStepDuration = stepDuration / progressBar.getMax();
        }

        /**
         * Clamps the target to 0..max, then starts the animation from the current progress; with
         * 10 ms per unit, going from 20 to 70 takes 50 * 10 = 500 ms.
         */
        public void setProgress(int value) {
            value = value < 0 ? 0 : value;
            value = value > mProgressBar.getMax() ? mProgressBar.getMax() : value;
            mTo = value;
            mFrom = mProgressBar.getProgress();
            setDuration(Math.abs(mTo - mFrom) * mStepDuration);
            mProgressBar.startAnimation(this);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation between mFrom and mTo, truncated to int; halfway through 20→70
            // sets 45.
            float value = mFrom + (mTo - mFrom) * interpolatedTime;
            mProgressBar.setProgress((int) value);
        }
    }

    /**
     * Reads and writes one cache file at data/com.talroren.fitmacrofree/json/data_download.json
     * under the system data directory. All four methods build this path separately, so a change to
     * it must be made in every one.
     */
    public static class JSON {

        /**
         * Writes the object as pretty-printed UTF-8 JSON, replacing any previous file; mkdir
         * creates only the last directory level, and failures are only logged, so callers cannot
         * tell whether the write succeeded.
         */
        public static void saveData(JsonObject json, Context context) {
            OutputStream outputStream = null;
            File dataDir = Environment.getDataDirectory();
            String pathFile = "data" + "/" + "com.talroren.fitmacrofree" + "/" + "json"  + "/";
            String filename = "data_download.json";
            String jsonFile = pathFile + filename;

            File directory = new File(dataDir, pathFile);
            if (!directory.exists()) {
                directory.mkdir();
            }

            File fileJson = new File(dataDir, jsonFile);
            Gson gson = new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .setPrettyPrinting()
                    .create();
            try {
                outputStream = new FileOutputStream(fileJson);
                Writer writer = null;
                // StandardCharsets exists from API 19; older versions name the charset by string,
                // which can throw the IOException caught below.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
                } else {
                    writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                }
                gson.toJson(json, JsonObject.class, writer);
                writer.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("JSON", "saveUserData, FileNotFoundException e: '" + e + "'");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("JSON", "saveUserData, IOException e: '" + e + "'");
            } finally {
                // The writer was already closed on the success path; this close also covers the
                // case where an exception left the stream open.
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        Log.e("JSON", "saveUserData, finally, e: '" + e + "'");
                    }
                }
            }
        }

        /**
         * Reads the same file back into a JsonObject; it also creates the directory if absent, and
         * returns null when the file is missing or reading fails, so callers must check for null.
         */
        public static JsonObject getData(Context context) {
            InputStream inputStream = null;
            File dataDir = Environment.getDataDirectory();
            String pathFile = "data" + "/" + "com.talroren.fitmacrofree" + "/" + "json"  + "/";
            String filename = "data_download.json";
            String jsonFile = pathFile + filename;
            File directory = new File(dataDir, pathFile);
            if (!directory.exists()) {
                directory.mkdir();
            }
            File fileJson = new File(dataDir, jsonFile);
            Gson gson = new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .setPrettyPrinting()
                    .create();
            JsonObject json = null;
            try {
                inputStream = new FileInputStream(fileJson);
                Reader reader = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                } else {
                    reader = new InputStreamReader(inputStream, "UTF-8");
                }
                json = gson.fromJson(reader, JsonObject.class);
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("JSON", "loadJson, FileNotFoundException e: '" + e + "'");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("JSON", "loadJson, IOException e: '" + e + "'");
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e("JSON", "loadJson, finally, e: '" + e + "'");
                    }
                }
            }
            return json;
        }

        /**
         * existe el fichero JSON
         *
         * @return true: exite false:  no existe
         */
        public static boolean existData() {
            File dataDir = Environment.getDataDirectory();
            String pathFile = "data" + "/" + "com.talroren.fitmacrofree" + "/" + "json"  + "/";
            String filename = "data_download.json";
            String jsonFile = pathFile + filename;
            File fileJson = new File(dataDir, jsonFile);
            return fileJson.exists();
        }

        /**
         * elimina el fichero JSON
         *
         * @return true: borrado false: no borralo
         */
        public static boolean deleteData() {
            File dataDir = Environment.getDataDirectory();
            String pathFile = "data" + "/" + "com.talroren.fitmacrofree" + "/" + "json"  + "/";
            String filename = "data_download.json";
            String jsonFile = pathFile + filename;
            File fileJson = new File(dataDir, jsonFile);
            // Returns false when the file did not exist or could not be removed.
            boolean existData = fileJson.delete();
            return existData;
        }

    }

    /**
     * Pads a value that starts with a dot on both sides, e.g. ".5" becomes "0.50"; values with a
     * leading digit or with no dot (indexOf gives -1) come back unchanged.
     */
    public static String completeFloat(String value){
        String result;
        int lengDo = value.indexOf(".");
        if (lengDo == 0){
            result = "0" + value + "0";
        }else{
            result = value;
        }

        return result;
    }
}
