/*
 * Sets up process-wide state when the app starts: fonts, the default Realm configuration,
 * analytics, today's date in Globals, push-token registration and a remote ads flag. onCreate runs
 * these in order, and it assigns the context field before the registration and config calls
 * because their network callbacks use it. For a stored user, a token is sent to the server only
 * when SharedPreferences hold no token for the current versionCode, and it is saved only after the
 * server replies with a body. getConfigServer writes the ads flag into PrefManager and falls back
 * to false on any missing or failed reply.
 */
package com.talroren.fitmacrofree;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;
import android.util.Base64;
import android.util.Log;

import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.talrorenApi.Service;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Utils.Database.Migration;
import com.talroren.fitmacrofree.welcome.PrefManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplicationFM extends Application{
    /**
     * Gates every log call and the signature hash print; nothing is logged while it is false.
     */
    public static boolean DEBGUG;
    /**
     * Realm database file name used by the default configuration built in onCreate.
     */
    public static String DB = "DBFIT";
    private FirebaseAnalytics mFirebaseAnalytics;
    private Globals globals;

    /**
     * The fonts are loaded once per process in onCreate and handed out by the getters; they are
     * null until initTypeface runs.
     */
    private Typeface openSansLight;
    private Typeface openSansSemiBold;
    private Typeface openSansBold;
    private Typeface openSansRegular;

    public Typeface getOpenSansLight() {
        return openSansLight;
    }

    public Typeface getOpenSansSemiBold() {
        return openSansSemiBold;
    }

    public Typeface getOpenSansBold() {
        return openSansBold;
    }

    public Typeface getOpenSansRegular() {return openSansRegular;}

    private void initTypeface() {
        openSansLight = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
        openSansSemiBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
        openSansBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");
        openSansRegular = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
    }


    static final String TAG = "APPLICATIONFITMACRO";
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Key for the versionCode saved next to the token, used to detect an app update.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";

    private String regid;
    private Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext so that secondary dex classes can be loaded
        // by the time onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initTypeface();
        Realm.init(getApplicationContext());
        // Every later default Realm instance uses the DBFIT file, schema version 1 and the
        // Migration class for older files.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name(DB)
                .schemaVersion(1)
                .migration(new Migration())
                .build();
        Realm.setDefaultConfiguration(config);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        globals = Globals.getInstance();
        // The pattern yyyy-MM-dd is formatted in the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        globals.setDate(sdf.format(new Date()));
        // This must be set before the calls below, because registerInBackground,
        // storeRegistrationId and getConfigServer read this field, partly from network callbacks.
        context = getApplicationContext();

        if(DEBGUG)
            printHashKey();

        User me = QuerysUser.getCurrent(new DataBase(this).getReadableDatabase());
        // Only a logged-in user gets a push registration
        if (me != null) {
            regid = getRegistrationId(context);

            if(DEBGUG)
                Log.i(TAG, regid);

            // An empty result covers two cases: no token was ever stored, or one was stored under
            // a different versionCode.
            if (regid.isEmpty()) {
                registerInBackground();
            }
        } else {
            if(DEBGUG)
                Log.i(TAG, "No valid Google Play Services APK found.");
        }

        // Runs on every start, with or without a user, so the ads flag is refreshed on each
        // launch.
        getConfigServer();

    }



    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the app needs to register.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if(DEBGUG)
            Log.i(TAG, registrationId);
        if (registrationId.isEmpty()) {
            if(DEBGUG)
                Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        // Using Integer.MIN_VALUE as the default means a missing stored version never equals a
        // real versionCode. With stored 12 and current 13, the method returns an empty string.
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            if(DEBGUG)
                Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }


    private SharedPreferences getGCMPreferences(Context context) {
        // The token and version live in a private preferences file named after this class,
        // ApplicationFM.
        return getSharedPreferences(ApplicationFM.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Reads the versionCode of this package. A NameNotFoundException is rethrown as an unchecked
     * RuntimeException, so callers need no try block.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void registerInBackground() {



        // getToken returns null while Firebase has no token yet. In that case nothing is sent or
        // stored, so regid stays empty and the next launch tries again.
        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if(DEBGUG)
            Log.d(TAG, "Refreshed token: " + refreshedToken);
        if(refreshedToken != null){
            RestApiAdapter restApiAdapter = new RestApiAdapter();
            final Service service = restApiAdapter.getClientService(context);
            // The versionCode is sent as a decimal string alongside the token.
            Call<JsonObject> request = service.sendGCM(refreshedToken, getAppVersion(context)+"");
            request.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A reply with a body counts as accepted, and the token is saved with the
                    // current versionCode. A null body or a failed call leaves preferences
                    // unchanged, so registration is retried on the next launch.
                    if (response.body() != null) {
                        storeRegistrationId(context, refreshedToken);
                        if(DEBGUG)
                            Log.e(TAG, "Enviado");
                    } else{
                        if(DEBGUG)
                            Log.e(TAG, "registerInBackground Error en la respuesta ");
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if(DEBGUG)
                        Log.e(TAG, "Error conexion");
                }
            });


        }


        // The background task reads the token again off the main thread, only to log it when
        // DEBGUG is set.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                String msg;
                    String token = FirebaseInstanceId.getInstance().getToken();
                if(DEBGUG)
                    Log.d(TAG, "Refreshed token: " + token);

                    msg = "Device registered, registration ID=" + token;
                    // The token is stored only by the send above, once the server has taken it.

                return msg;
            }
        }.execute(null, null, null);
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        if(DEBGUG)
            Log.i(TAG, "Saving regId on app version " + appVersion);
        // Saving the versionCode with the token lets getRegistrationId drop the token after an
        // update. apply makes the values visible in this process at once and writes them to disk
        // later.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.apply();
    }

    public void printHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // Each signing certificate gets its own SHA-1 digest. The Base64 flag 0 is
                // DEFAULT, which adds a trailing newline to the printed key.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), 0));
                if(DEBGUG)
                    Log.i(TAG, "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            if(DEBGUG)
                Log.e(TAG, "printHashKey()", e);
        } catch (Exception e) {
            if(DEBGUG)
                Log.e(TAG, "printHashKey()", e);
        }
    }

    /**
     * Ads on the main screen follow the server: only a reply body with a "main" entry sets the
     * flag from its boolean. A null body, a missing key or a network failure all set it to false.
     */
    private void getConfigServer(){
        final PrefManager pm = new PrefManager(context);

        RestApiAdapter restApiAdapter = new RestApiAdapter();
        final Service service = restApiAdapter.getClientService(context);
        Call<JsonObject> request = service.getConfig();
        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                if(jsonObject != null){
                    // For example, a body of {"main": true} sets the flag to true, while {} sets
                    // it to false.
                    if(jsonObject.has("main")){
                        if(DEBGUG)
                            Log.e(TAG, "ADS ACTIVADOS = " + jsonObject.get("main").getAsBoolean());
                        pm.setAdsMain(jsonObject.get("main").getAsBoolean());
                    }else{
                        if(DEBGUG)
                            Log.e(TAG, "ADS DESACTIVADOS POR UN ERROR");
                        pm.setAdsMain(false);
                    }
                }else{
                    if(DEBGUG)
                        Log.e(TAG, "ADS DESACTIVADOS POR UN ERROR");
                    pm.setAdsMain(false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if(DEBGUG)
                    Log.e(TAG, "ADS DESACTIVADOS POR UN ERROR");
                pm.setAdsMain(false);
            }
        });
    }
}
