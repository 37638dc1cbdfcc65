/*
 * Stores app settings, subscription state and session values in one private SharedPreferences file
 * named "setting". Each getter reads one key with a fixed default. Each setter writes one key and
 * commits at once, so the value is on disk when the call returns. The constructor opens the file
 * and creates a single editor that all setters share. cleanData resets most keys to first-launch
 * values by calling the setters one after another.
 */
package com.talroren.fitmacrofree.welcome;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    /**
     * Key strings under which each value is saved; renaming one leaves values saved under the old
     * key unreadable through this class.
     */
    private static final String SHOW_SUSCRIPTION = "ShowSuscription";
    private static final String DOWNLOAD_DATA = "DownloadData";
    private static final String VIDEO = "Video";
    private static final String TOKEN = "Token";
    private static final String EXPIRATION_DATE = "ExpirationDate";
    private static final String IS_BASIC = "IsBasic";
    private static final String IS_PRO = "IsPro";
    private static final String SYNC = "Sync";
    private static final String ADS_MAIN = "AdsMain";
    private static final String TYPE_SUSCRIPTION = "TypeSuscription";

    /**
     * Opened once in the constructor; every getter reads through it.
     */
    SharedPreferences pref;

    // Shared preferences mode
    public static final int PRIVATE_MODE = 0;

    /**
     * One editor reused by every setter; because each setter commits right after its put, no
     * pending edit carries over between calls.
     */
    SharedPreferences.Editor editor;
    Context _context;

    public static final String PREF_NAME = "setting";
    private static final String CREATING_USER = "CreatingUser";
    private static final String QUANTIFY = "Quantify";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String HAVE_FOOD_MORE_USED = "HaveFoodMoreUsed";
    private static final String NOTICES = "Notices";


    /**
     * Needs a non-null Context; the same name yields the same file, so separate PrefManager
     * instances see each other's committed values.
     */
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Makes twelve separate commits, one per setter, so a partial reset stays on disk if a later
     * write fails. Expiration goes back to -1, matching the default of getExpirationDate, and
     * setNotices(null) removes the key so getNotices returns null again.
     */
    public void cleanData(){
        setHaveFoodMoreUsed(false);
        setFirstTimeLaunch(true);
        setSYNC(false);
        setBasic(false);
        setPro(false);
        setExpirationDate(-1);
        setVideo(false);
        setDownloadData(false);
        setShowSuscription(false);
        setNotices(null);
        setQuantify(false);
        setAdsMain(false);
    }

    /**
     * The Boolean parameter is unboxed by putBoolean, so passing null throws instead of storing
     * anything.
     */
    public void setAdsMain(Boolean adsMain) {
        editor.putBoolean(ADS_MAIN, adsMain);
        editor.commit();
    }

    public boolean getAdsMain() {
        return pref.getBoolean(ADS_MAIN, false);
    }

    public void setQuantify(Boolean isQuantify) {
        editor.putBoolean(QUANTIFY, isQuantify);
        editor.commit();
    }

    public boolean getQuantify() {
        return pref.getBoolean(QUANTIFY, false);
    }

    /**
     * Null when the key was never written or after cleanData removed it.
     */
    public String getNotices() {
        return pref.getString(NOTICES, null);
    }

    public void setNotices(String noticesV) {
        this.editor.putString(NOTICES, noticesV);
        this.editor.commit();
    }

    public void setShowSuscription(boolean show){
        this.editor.putBoolean(SHOW_SUSCRIPTION, show);
        this.editor.commit();
    }

    public boolean getDownloadData() {
        return pref.getBoolean(DOWNLOAD_DATA, false);
    }

    public void setDownloadData(boolean downloadData){
        this.editor.putBoolean(DOWNLOAD_DATA, downloadData);
        this.editor.commit();
    }

    public boolean getVideo() {
        return pref.getBoolean(VIDEO, false);
    }

    public void setVideo(boolean video){
        this.editor.putBoolean(VIDEO, video);
        this.editor.commit();
    }

    public String getToken() {
        return pref.getString(TOKEN, null);
    }

    public void setToken(String token){
        this.editor.putString(TOKEN, token);
        this.editor.commit();
    }

    public String getTypeSuscription() {
        return pref.getString(TYPE_SUSCRIPTION, null);
    }

    public void setTypeSuscription(String typeSuscription){
        this.editor.putString(TYPE_SUSCRIPTION, typeSuscription);
        this.editor.commit();
    }

    /**
     * Returns -1 when nothing is stored, the same value cleanData writes.
     */
    public long getExpirationDate() {
        return pref.getLong(EXPIRATION_DATE, -1);
    }

    public void setExpirationDate(long expirationDate){
        this.editor.putLong(EXPIRATION_DATE, expirationDate);
        this.editor.commit();
    }

    public boolean isBasic() {
        return pref.getBoolean(IS_BASIC, false);
    }

    public void setBasic(boolean basic){
        this.editor.putBoolean(IS_BASIC, basic);
        this.editor.commit();
    }

    public boolean isPro() {
        return pref.getBoolean(IS_PRO, false);
    }

    public void setPro(boolean pro){
        this.editor.putBoolean(IS_PRO, pro);
        this.editor.commit();
    }

    /**
     * Defaults to true so a fresh install counts as a first launch until setFirstTimeLaunch(false)
     * is called; cleanData sets it back to true.
     */
    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public boolean haveFoodMoreUsed() {
        return pref.getBoolean(HAVE_FOOD_MORE_USED, false);
    }

    public boolean getSync() {
        return pref.getBoolean(SYNC, false);
    }

    /**
     * Reads false whenever the key is absent.
     */
    public boolean getSCreatingUser() { return pref.getBoolean(CREATING_USER, false); }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public void setHaveFoodMoreUsed(boolean isUsedFootMoreUsed) {
        editor.putBoolean(HAVE_FOOD_MORE_USED, isUsedFootMoreUsed);
        editor.commit();
    }

    /**
     * commit writes synchronously and blocks the calling thread until the file is updated.
     */
    public void setSYNC(boolean sync){
        editor.putBoolean(SYNC, sync);
        editor.commit();
    }

}
