package com.talroren.fitmacrofree.v2.Rules.Weekend;

import com.talroren.fitmacrofree.utilJson.FormatDate;
import com.talroren.fitmacrofree.v2.Models.Profile;

import java.util.Calendar;

public class ItemWeekByDate {

    public float valProteinE    = 0;//Valor excedente o consumido de proteinas
    public float valCarbosE     = 0;//Valor excedente o consumido de carbos
    public float valFatE        = 0;//Valor excedente o consumido de grasas
    public float valueExcess;
    public float valueCaloriesExcess;

    public float valProtein     = 0;//Valor total consumido de sus respectivos macronutrientes en el dia
    public float valCarbos      = 0;//Valor total consumido de sus respectivos macronutrientes en el dia
    public float valFat         = 0;//Valor total consumido de sus respectivos macronutrientes en el dia
    public String date          = "";

    public float valProteinBefore   = 0;//Valor excedente o consumido de proteinas
    public float valCarbosBefore    = 0;//Valor excedente o consumido de carbos
    public float valFatBefore       = 0;//Valor excedente o consumido de grasas


    public float rangeMaxProtein   = .20f;//Rango maximo de protienas consumidas por dia, usado por defecto por el programa 20%
    public float rangeMinFat       = .15f;//Rango minimo de grasa consumida por dia, usado por defecto por el programa 15%


    /**
     * Set only by the date constructors. The no-arg constructor leaves it null, and getDayWeek()
     * then fails.
     */
    public Calendar c = null;
    /**
     * Must be set before any of the calculation methods run, because they all read the profile's
     * targets.
     */
    public Profile profile = null;

    public ItemWeekByDate (){}

    public ItemWeekByDate (float valProtein, float valCarbos, float valFat, String date){

        this.valProtein     = valProtein;
        this.valCarbos      = valCarbos;
        this.valFat         = valFat;
        this.date           = date;

        c = FormatDate.toCalendar(date);
        c.setFirstDayOfWeek(Calendar.MONDAY);

    }

    public ItemWeekByDate (String date){

        this.date       = date;
        c               = FormatDate.toCalendar(date);
        c.setFirstDayOfWeek(Calendar.MONDAY);

    }

    /**
     * Maps Calendar's Sunday=1..Saturday=7 onto Monday=1..Sunday=7. For example, Sunday 1 becomes
     * 7 and Monday 2 becomes 1.
     */
    public static int getDayWeek(String date){
        int val = FormatDate.toCalendar(date).get(Calendar.DAY_OF_WEEK);
        if(val == 1){//Domingo
            return 7;
        }
        return val -1;
    }

    public float getDayWeek(){
        float val = c.get(Calendar.DAY_OF_WEEK);
        if(val == 1){//Domingo
            return 7;
        }
        return val -1;
    }

    public float getExcessProteinCal(){

        float valBefore = valProteinBefore;

        // 8 - day is the number of days left in the week, including today: 7 on Monday, 1 on
        // Sunday. The amount carried over is spread evenly across them. For example, 14 on
        // Wednesday gives 14 / 5 = 2.8 per day.
        if(valProteinBefore != 0 && (8 - getDayWeek()) > 0) {

            valBefore = (float) valProteinBefore / (8 - getDayWeek());

        }

        float val       = valBefore + valProteinE;
        // The upper limit is the protein target plus 20%. A target of 100 gives a limit of 120,
        // and any grams above it become calories at 4 kcal/g.
        float maxVal    = profile.getProtein() + (profile.getProtein() * rangeMaxProtein);
        val             = profile.getProtein() + val - maxVal;
        if(val > 0) {//Exceso en Calorias, se retorna el valor.
            return val * 4;
        }

        return 0;
    }

    public float getExcessFatCal(){

        float valBefore = valFatBefore;

        if(valFatBefore != 0 && (8 - getDayWeek()) > 0) {

            valBefore = (float) valFatBefore / (8 - getDayWeek());

        }

        float val       = valBefore + valFatE + getFatExcess() + profile.getFat();
        // The fat floor is 15% of the calorie target, in grams at 9 kcal/g. For example, 2000 kcal
        // gives about 33.3 g.
        float maxVal    = (profile.getCalories() * .15f) / 9;

        if(val < maxVal) {//Falta de grasa, se retorna la diferencia.
            return maxVal - val;
        }

        return 0;
    }

    public float getProteinAdd(){

        float valBefore = valProteinBefore;

        if(valProteinBefore != 0 && (8 - getDayWeek()) > 0) {

            valBefore = (float) valProteinBefore / (8 - getDayWeek());

        }

        float val       = valBefore + valProteinE;
        float maxVal    = profile.getProtein() + (profile.getProtein() * rangeMaxProtein);
        // Side effect: valueExcess is always set, but valueCaloriesExcess is only updated when the
        // excess is positive.
        valueExcess             = profile.getProtein() + val - maxVal;

        if(valueExcess > 0) {//Exceso, se descuenta del valor.
            valueCaloriesExcess = valueExcess * 4;
            val = val - valueExcess;
        }
        return val;
    }

    public float getFatAdd(){

        float valBefore = valFatBefore;

        if(valFatBefore != 0 && (8 - getDayWeek()) > 0) {

            valBefore = (float) valFatBefore / (8 - getDayWeek());

        }

        if(getExcessFatCal() > 0) {//Falta de grasa, se completa hasta el minimo.
            float min = (profile.getCalories() * .15f) / 9;
            return min - profile.getFat();
        }

        return valBefore + valFatE + getFatExcess();

    }

    public float getCarbosExcess() {

        float a = 0;

        //Proteinas
        if(getExcessProteinCal() > 0) {//Exceso en Calorias
            // Excess protein calories are split 75% to carbs here and 25% to fat in getFatExcess,
            // then turned back into grams. For example, 40 kcal gives 7.5 g of carbs and about
            // 1.11 g of fat.
            a = (getExcessProteinCal() * .75f) / 4;//Distribucion de calorias de proteinas para carbohidratos.
        }

        if(getExcessFatCal() > 0) {//Falta de grasa
            // The fat shortfall is in grams. It is multiplied by 9 and divided by 4 to get the
            // carb grams removed to pay for it.
            a = a - (getExcessFatCal() * 9) / 4;//Distribucion de calorias de grasas para carbohidratos.
        }

        return a;
    }

    public float getFatExcess() {

        //Proteinas
        if(getExcessProteinCal() > 0) {//Exceso en Calorias, se retorna el valor.
            return (getExcessProteinCal() * .25f) / 9;//Distribucion de calorias de proteinas para grasas.
        }

        return 0;

    }

    public float getCarbosAdd(){

        float valBefore = valCarbosBefore;

        if(valCarbosBefore != 0 && (8 - getDayWeek()) > 0) {

            valBefore = (float) valCarbosBefore / (8 - getDayWeek());

        }

        return valBefore + valCarbosE + getCarbosExcess();

    }

    public int getCaloriesAdd(){

        return (int) (getProteinAdd() * 4 + getCarbosAdd() * 4 + getFatAdd() * 9);

    }

    /**
     * Remaining amount is the daily target plus the adjustment, minus what has already been eaten
     * that day.
     */
    public float getProteinS(){ return profile.getProtein() + getProteinAdd() - valProtein;}

    public float getCarbosS(){ return profile.getCarbohydrates() + getCarbosAdd() - valCarbos;}

    public float getFatS(){return profile.getFat() + getFatAdd() - valFat; }

    public int getCaloriesS(){ return (int)(getProteinS() * 4 + getCarbosS() * 4 + getFatS() * 9); }


    public boolean withData(){

        if(valFat != 0 || valCarbos != 0 || valProtein != 0){
            return true;
        }
        return false;

    }

    public float getCalories(){
        return valProtein * 4 + valCarbos * 4 + valFat * 9;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }
}
