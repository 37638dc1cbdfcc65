/*
 * Holds one nutrition profile (daily macro targets, body measurements and status flags) and moves
 * it between three forms: SQLite rows read through a Cursor, Gson JSON, and records queued with
 * DBSync. The instance methods save, update and delete write through QProfile and can then queue a
 * "NEW" or "UPD" sync record, so a Context must first be set by a constructor, setContext or init.
 * The chaining methods enabled, disabled, delete() and newProfile change fields in memory only,
 * and persist nothing until save or update runs. The static enabledNewProfile methods move one
 * date's DataDay records from the profile used on that date to another profile's meals. The
 * remaining static methods pass lookups straight to QProfile.
 */
package com.talroren.fitmacrofree.v2.Models;

import android.content.Context;
import android.database.Cursor;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.dbSync.sync.DBSync;
import com.talroren.fitmacrofree.v2.Models.Sqlite.QProfile;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class Profile implements Serializable {

    public static String ID = "_id";
    public static String TABLE = "profile";
    public static String DAYS = "days";
    public static String DES_PROFILE = "des_profile";
    public static String PARENT = "parent";
    public static String ID_BEFORE_PARENT = "id_before_parent";
    public static String PROTEIN = "protein";
    public static String FAT = "fat";
    public static String MANTENIMIENT_CALORIES = "maintenance_calories";
    public static String CALORIES = "calories";
    public static String CARBOHYDRATES = "carbohydrates";
    public static String IMC = "imc";
    public static String WEIGHT = "weight";
    public static String BODY_FAT = "body_fat";
    public static String HEIGHT = "height";
    public static String SYSTEM_METRIC = "system_metric";
    public static String FIBER = "fiber";
    public static String CVE_GOAL = "cve_goal";
    public static String CVE_ACTIVITY = "cve_activity";
    public static String DATE_CREATE = "date_create";
    public static String DATE_ADJUST = "date_adjust";
    public static String DELETE = "deleted";
    public static String STATUS = "status";
    public static String HIDE = "hide";

    // ****** FACTOR OBJETIVO DIARIO *******//
    public static float[] VALUESACTIVITIES = new float[]{
            1.2f,
            1.375f,
            1.4187f,
            1.4625f,
            1.5063f,
            1.55f,
            1.6375f,
            1.725f,
            1.900f
    };

    // ****** FACTOR OBJETIVO TERAPEUTICO *******//
    public static float[] VALUESGOAL = new float[]{
            .05f, .1f, .15f, 0f, -.15f, -.2f, -.25f
    };

    /**
     * Seven string resources, the same count as the entries in VALUESGOAL above.
     */
    public static int[] DESCRIPTIONSGOAL = new int[]{
            R.string.create_profil_goal_1,
            R.string.create_profil_goal_2,
            R.string.create_profil_goal_3,
            R.string.create_profil_goal_4,
            R.string.create_profil_goal_5,
            R.string.create_profil_goal_6,
            R.string.create_profil_goal_7
    };

    /**
     * Nine string resources, the same count as the entries in VALUESACTIVITIES above.
     */
    public static int[] DESCRIPTIONSACTIVITY = new int[]{
            R.string.create_profil_day_1,
            R.string.create_profil_day_2,
            R.string.create_profil_day_3,
            R.string.create_profil_day_4,
            R.string.create_profil_day_5,
            R.string.create_profil_day_6,
            R.string.create_profil_day_7,
            R.string.create_profil_day_8,
            R.string.create_profil_day_9
    };

    /**
     * Carries no annotation and no column, so it stays null until setProfileMeals, setProfileMeal
     * or enabledNewProfile fills it.
     */
    private List<Meal> profileMeals;

    /**
     * Holds the escapeJava form written by setDesProfile; getDesProfile undoes it, so callers see
     * the plain text.
     */
    @Expose
    @SerializedName("des_profile")
    private String desProfile;
    @Expose
    @SerializedName("carbohydrates")
    private int carbohydrates;
    @Expose
    @SerializedName("cve_goal")
    private int cveProfileGoal = 3;
    @Expose
    @SerializedName("cve_activity")
    private int cveProfileActivity = 1;
    @Expose
    @SerializedName("protein")
    private int protein;
    @Expose
    @SerializedName("fat")
    private int fat;
    @Expose
    @SerializedName("fiber")
    private int fiber;
    @Expose
    @SerializedName("calories")
    private int calories;
    @Expose
    @SerializedName("maintenance_calories")
    private int maintenanceCalories;
    @Expose
    @SerializedName("weight")
    private float weight = 78f;
    @Expose
    @SerializedName("height")
    private float height = 178f;
    @Expose
    @SerializedName("body_fat")
    private int bodyFat;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("system_metric")
    private String systemMetric;
    @Expose
    @SerializedName("imc")
    private float imc;
    @Expose
    @SerializedName("date_adjust")
    private String dateAdjust;
    @Expose
    @SerializedName("date_create")
    private int dateCreate;
    @Expose
    @SerializedName("deleted")
    private int deleted;
    @Expose
    @SerializedName("parent")
    private int parent = 0;
    @Expose
    @SerializedName("id_before_parent")
    private int idBeforeParent = 0;
    /**
     * The default -1 marks a profile that has not been saved; save replaces it with the id from
     * QProfile.getLast, and newProfile resets it.
     */
    @Expose
    @SerializedName("id")
    private int id = -1;

    /**
     * Transient, so Java serialization and Gson both skip it; a Profile built by Gson has no
     * Context until init or setContext supplies one.
     */
    private transient Context context;

    public int getIdBeforeParent() {
        return idBeforeParent;
    }

    public void setIdBeforeParent(int idBeforeParent) {
        this.idBeforeParent = idBeforeParent;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public Profile(Context context) {
        this.context = context;
    }

    public String getDateAdjust() {
        return dateAdjust;
    }

    public void setDateAdjust(String dateAdjust) {
        this.dateAdjust = dateAdjust;
    }

    /**
     * Expects the cursor to be positioned on a row that has every named column. The date_create
     * and deleted columns are not read here, so dateCreate and deleted stay 0 on a profile loaded
     * this way.
     */
    public Profile(Cursor cursor, Context context) {

        setContext(context);
        setId(cursor.getInt(cursor.getColumnIndex(ID)));
        setDesProfile(cursor.getString(cursor.getColumnIndex(DES_PROFILE)));
        setCarbohydrates(cursor.getInt(cursor.getColumnIndex(CARBOHYDRATES)));
        setCveProfileGoal(cursor.getInt(cursor.getColumnIndex(CVE_GOAL)));
        setCveProfileActivity(cursor.getInt(cursor.getColumnIndex(CVE_ACTIVITY)));
        setProtein(cursor.getInt(cursor.getColumnIndex(PROTEIN)));
        setFat(cursor.getInt(cursor.getColumnIndex(FAT)));
        setFiber(cursor.getInt(cursor.getColumnIndex(FIBER)));
        setCalories(cursor.getInt(cursor.getColumnIndex(CALORIES)));
        setMaintenanceCalories(cursor.getInt(cursor.getColumnIndex(MANTENIMIENT_CALORIES)));
        setWeight(cursor.getFloat(cursor.getColumnIndex(WEIGHT)));
        setHeight(cursor.getFloat(cursor.getColumnIndex(HEIGHT)));
        setBodyFat(cursor.getInt(cursor.getColumnIndex(BODY_FAT)));
        setStatus(cursor.getInt(cursor.getColumnIndex(STATUS)));
        setSystemMetric(cursor.getString(cursor.getColumnIndex(SYSTEM_METRIC)));
        setImc(cursor.getFloat(cursor.getColumnIndex(IMC)));
        setDateAdjust(cursor.getString(cursor.getColumnIndex(DATE_ADJUST)));
        setParent(cursor.getInt(cursor.getColumnIndex(PARENT)));
        setIdBeforeParent(cursor.getInt(cursor.getColumnIndex(ID_BEFORE_PARENT)));
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getStatus() {
        return status;
    }

    public int getDateCreate() {
        return dateCreate;
    }

    public void setDateCreate(int dateCreate) {
        this.dateCreate = dateCreate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesProfile() {
        // Reverses the escaping done by setDesProfile. Gson writes the field directly and skips
        // the setter, so JSON text is unescaped here as well.
        return StringEscapeUtils.unescapeJava(desProfile);
    }

    public void setDesProfile(String des) {
        // Stores the escaped form; for example a real line break in the name is kept as a
        // backslash followed by n.
        this.desProfile = StringEscapeUtils.escapeJava(des);
    }

    public int getCarbohydrates() {
        return carbohydrates;
    }

    /**
     * Daily amount times seven, e.g. 250 g a day gives 1750 for the week; the other Weekly getters
     * follow the same rule.
     */
    public int getCarbohydratesWeekly() {

        return carbohydrates * 7;
    }

    public void setCarbohydrates(int carbohydrates) {
        this.carbohydrates = carbohydrates;
    }

    public int getCveProfileGoal() {
        return cveProfileGoal;
    }

    public void setCveProfileGoal(int cveProfileGoal) {
        this.cveProfileGoal = cveProfileGoal;
    }

    public int getCveProfileActivity() {
        return cveProfileActivity;
    }

    public void setCveProfileActivity(int cveProfileActivity) {
        this.cveProfileActivity = cveProfileActivity;
    }

    public int getProtein() {
        return protein;
    }

    public int getProteinWeekly() {

        return protein * 7;
    }

    public void setProtein(int protein) {
        this.protein = protein;
    }

    public int getFat() {
        return fat;
    }

    public int getFatWeekly() {

        return fat * 7;
    }

    public void setFat(int grasas) {
        this.fat = grasas;
    }

    public int getFiber() {
        return fiber;
    }

    public int getFiberWeekly() {

        return fiber * 7;
    }

    public void setFiber(int fiber) {
        this.fiber = fiber;
    }

    public int getCalories() {
        return calories;
    }

    public int getCaloriesWeekly() {

        return calories * 7;
    }

    public void setCalories(int calorias) {
        this.calories = calorias;
    }

    public int getMaintenanceCalories() {
        return maintenanceCalories;
    }

    public void setMaintenanceCalories(int maintenanceCalories) {
        this.maintenanceCalories = maintenanceCalories;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {

        return height;
    }

    public void setHeight(float height) {

        this.height = height;
    }

    public int getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(int bodyFat) {
        this.bodyFat = bodyFat;
    }

    /**
     * Returns the same int as getStatus, not a boolean; isActived tests it against 1.
     */
    public int isStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSystemMetric() {
        return systemMetric;
    }

    public void setSystemMetric(String systemMetric) {
        this.systemMetric = systemMetric;
    }

    public float getImc() {
        return imc;
    }

    public void setImc(float imc) {
        this.imc = imc;
    }

    public List<Meal> getProfileMeals() {
        return profileMeals;
    }

    public void setProfileMeals(List<Meal> profileMeals) {
        this.profileMeals = profileMeals;
    }

    /**
     * Appends one meal and creates the list on first use, so it can be called on a profile whose
     * list is still null.
     */
    public void setProfileMeal(Meal meal) {

        if (profileMeals == null) {
            profileMeals = new ArrayList<>();
        }

        profileMeals.add(meal);
    }

    @Override
    public String toString() {
        return "Profile{" +
                ", desProfile='" + desProfile + '\'' +
                ", carbohydrates=" + carbohydrates +
                ", cveProfileGoal=" + cveProfileGoal +
                ", cveProfileActivity=" + cveProfileActivity +
                ", protein=" + protein +
                ", fat=" + fat +
                ", fiber=" + fiber +
                ", calories=" + calories +
                ", maintenanceCalories=" + maintenanceCalories +
                ", weight=" + weight +
                ", height=" + height +
                ", bodyFat=" + bodyFat +
                ", status=" + status +
                ", systemMetric='" + systemMetric + '\'' +
                ", imc=" + imc +
                ", dateCreate=" + dateCreate +
                ", deleted=" + deleted +
                ", id=" + id +
                '}';
    }

    public void setContext(Context context) {

        this.context = context;
    }

    /**
     * Gson fills the exposed fields from the JSON object, and the Context is attached afterwards
     * so the profile can save or sync.
     */
    public static Profile init(JsonObject jsonObject, Context context) {
        Profile profile= (new Gson().fromJson(jsonObject, Profile.class));
        profile.setContext(context);
        return profile;
    }

    /**
     * The flag controls only whether a "NEW" sync record is queued; the local insert through
     * QProfile happens either way. Returns false and skips every later step when that insert
     * fails.
     */
    public boolean save(boolean isNewProfile) {

        if (QProfile.save(this, context)) {
            // The id is read back right after the insert, before disabledProfiles and the sync
            // record use it, so both see the new row's id and not -1.
            id = getLastID(context);

            // Runs only when status is 1; the new id is passed to QProfile.disabledProfiles.
            if (isActived())
                QProfile.disabledProfiles(id, context);

            if (isNewProfile)
                new DBSync(context).set(this, "NEW");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Queues a "NEW" record without any local write and always reports true.
     */
    public boolean saveOnlySync() {

        new DBSync(context).set(this, "NEW");
        return true;
    }

    /**
     * As with save, the flag decides only whether an "UPD" sync record follows a successful
     * QProfile.update; a failed update returns false with nothing queued.
     */
    public boolean update(boolean isNewProfile) {

        if (QProfile.update(this, context)) {

            if (isNewProfile) {
                new DBSync(context).set(this, "UPD");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Queues an "UPD" record without touching the local table and always reports true.
     */
    public boolean updateOnlySync() {

        new DBSync(context).set(this, "UPD");
        return true;
    }

    /**
     * Only status 1 counts as active; any other value, including the default 0, does not.
     */
    public boolean isActived() {
        return this.status == 1;
    }

    public boolean delete(boolean isNewProfile) {

        // Set before the local delete so that the "UPD" record queued below carries deleted=1. The
        // field stays 1 even when QProfile.delete returns false.
        deleted = 1;
        if (QProfile.delete(this.id, context)) {
            if (isNewProfile) {
                new DBSync(context).set(this, "UPD");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Changes status in memory only and returns this so calls can be chained before save or
     * update.
     */
    public Profile disabled() {

        this.status = 0;
        return this;
    }

    public Profile enabled() {

        this.status = 1;
        return this;
    }

    /**
     * Marks the profile deleted in memory only; unlike delete(boolean) it neither calls QProfile
     * nor queues a sync record.
     */
    public Profile delete() {

        this.deleted = 1;
        return this;
    }

    /**
     * Restores the unsaved id marker so a later save stores this data as a separate row.
     */
    public Profile newProfile() {
        this.id = -1;
        return this;
    }

    /**
     * Moves today's DataDay records from the profile those records point to onto newProfile, whose
     * meals are loaded first. Each moved record is saved with update(true). Nothing is moved when
     * no old profile is found for the date.
     */
    public static void enabledNewProfile(Profile newProfile, Context context) {

        String CURRENT_DATE = Utils.dateCurrent();
        newProfile.setProfileMeals(Meal.getListByProfile(newProfile.getId(), context));


        // The profile in use today comes from the DataDay records of the date, not from status,
        // and may differ from newProfile.
        int idDDByDate = DataDay.getIdProfileByDate(CURRENT_DATE, context);
        Profile oldProfile = getByID(idDDByDate, context);

        if (oldProfile != null) {
            oldProfile.setProfileMeals(Meal.getListByProfile(oldProfile.getId(), context));

            // When the old profile has no meal list, every record of the date goes to the new
            // profile's first meal.
            if (oldProfile.getProfileMeals() == null) {

                //The old profile has no meals but there are daily data records
                List<DataDay> datadays = DataDay.getListByDate(CURRENT_DATE, context);

                if (datadays != null) {

                    for (DataDay dd : datadays) {
                        dd.setIdProfile(newProfile.getId());
                        dd.setIdMeal(newProfile.getProfileMeals().get(0).getId());
                        dd.update(true);
                    }
                }

            } else {

                // With equal meal counts records keep their position: for old meals [A, B, C] and
                // new meals [X, Y, Z], records logged under B move to Y. The counter i advances
                // once per old meal, even when that meal has no records.
                if (oldProfile.getProfileMeals().size() == newProfile.getProfileMeals().size()) {

                    int i = 0;
                    for (Meal meal : oldProfile.getProfileMeals()) {

                        List<DataDay> datadays = DataDay.getListByDateMeal(CURRENT_DATE, meal.getId(), context);

                        if (datadays != null) {

                            for (DataDay dd : datadays) {
                                dd.setIdProfile(newProfile.getId());
                                dd.setIdMeal(newProfile.getProfileMeals().get(i).getId());
                                dd.update(true);
                            }
                        }
                        i++;
                    }
                } else {

                    // With different counts, e.g. three old meals and two new ones, records from
                    // every old meal move to the new profile's first meal.
                    for (Meal meal : oldProfile.getProfileMeals()) {

                        List<DataDay> datadays = DataDay.getListByDateMeal(CURRENT_DATE, meal.getId(), context);

                        if (datadays != null) {

                            for (DataDay dd : datadays) {
                                dd.setIdProfile(newProfile.getId());
                                dd.setIdMeal(newProfile.getProfileMeals().get(0).getId());
                                dd.update(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same reassignment as the overload above, but the target profile is loaded by id and the date
     * is given by the caller instead of today's date.
     */
    public static void enabledNewProfile(int idProfile,String CURRENT_DATE, Context context) {

        Profile newProfile = getByID(idProfile,context);

        newProfile.setProfileMeals(Meal.getListByProfile(newProfile.getId(), context));


        int idDDByDate = DataDay.getIdProfileByDate(CURRENT_DATE, context);
        Profile oldProfile = getByID(idDDByDate, context);

        if (oldProfile != null) {
            oldProfile.setProfileMeals(Meal.getListByProfile(oldProfile.getId(), context));

            if (oldProfile.getProfileMeals() == null) {

                //The old profile has no meals but there are daily data records
                List<DataDay> datadays = DataDay.getListByDate(CURRENT_DATE, context);

                if (datadays != null) {

                    for (DataDay dd : datadays) {
                        dd.setIdProfile(newProfile.getId());
                        dd.setIdMeal(newProfile.getProfileMeals().get(0).getId());
                        dd.update(true);
                    }
                }

            } else {

                if (oldProfile.getProfileMeals().size() == newProfile.getProfileMeals().size()) {

                    int i = 0;
                    for (Meal meal : oldProfile.getProfileMeals()) {

                        List<DataDay> datadays = DataDay.getListByDateMeal(CURRENT_DATE, meal.getId(), context);

                        if (datadays != null) {

                            for (DataDay dd : datadays) {
                                dd.setIdProfile(newProfile.getId());
                                dd.setIdMeal(newProfile.getProfileMeals().get(i).getId());
                                dd.update(true);
                            }
                        }
                        i++;
                    }
                } else {

                    for (Meal meal : oldProfile.getProfileMeals()) {

                        List<DataDay> datadays = DataDay.getListByDateMeal(CURRENT_DATE, meal.getId(), context);

                        if (datadays != null) {

                            for (DataDay dd : datadays) {
                                dd.setIdProfile(newProfile.getId());
                                dd.setIdMeal(newProfile.getProfileMeals().get(0).getId());
                                dd.update(true);
                            }
                        }
                    }
                }
            }
        }
    }

    // STATIC FUNCTION //
    public static int getLastID(Context context) {
        // Gives the id of the last stored profile; save uses it to learn the id of the row it just
        // inserted.
        return QProfile.getLast(context);
    }

    /**
     * Two QProfile calls: the last id is looked up first and then that row is loaded.
     */
    public static Profile getLastProfile(Context context) {
        return QProfile.getByID(QProfile.getLast(context), context);
    }

    public static Profile getByID(int id, Context context) {
        return QProfile.getByID(id, context);
    }

    public static Profile getCurrent(Context context) {
        return QProfile.getCurrent(context);
    }

    public static List<Profile> getList(Context context) {

        return QProfile.getList(context);
    }

    /**
     * Passes position and count straight to QProfile; the All variant below does the same with
     * QProfile.getListRecordsAll.
     */
    public static List<Profile> getListRecords(Context context, int position, int count) {

        return QProfile.getListRecords(context, position, count);
    }

    public static List<Profile> getListRecordsAll(Context context, int position, int count) {

        return QProfile.getListRecordsAll(context, position, count);
    }
}
