package com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.view;

/**
 * Contract the create-profile screen implements so it can be driven without touching widgets. Each
 * method only displays a value or moves the screen; unit choice, calculations and saving happen in
 * the caller.
 */
public interface CreateProfileView {

    /**
     * <h1>Método Carga Perfil Usuario</h1>
     * <p>
     * Muestra el nombre del perfil por defecto.
     */
    void showNameProfileDefault(String name);

    /**
     * <h1>Método Carga System MetricLabels</h1>
     * <p>
     * Muestra las etiquetas correspondientes al sistema métrico (Metric o Imperial).
     * </p>
     */
    void showChangeSystemMetricLabels(final String metricLabel, final String editPrefix);

    /**
     * <h1>Método Carga System Metric</h1>
     * <p>
     * Muestra las unidades correspondientes al sistema métrico (Metric o Imperial).
     * </p>
     */
    void showChangeSystemMetric(String systemMetric, String systemMetricKg);

    /**
     * <h1>Método Canva of Birthday User</h1>
     * <p>
     * Muestra la fecha de cumpleaños del usuario.
     * <p>
     * @param birthDay Fecha de Cumpleaño.
     */
    void showBirthdayUser(final String birthDay);

    /**
     * <h1>Método Canva Gender</h1>
     * <p>
     * Muestra el género del usuario.
     */
    void showGender(String Gender);

    /**
     * <h1>Método Canva Weight User</h1>
     * <p>
     * Muestra el weight del usuario.
     */
    void showWeight(float weight);

    /**
     * <h1>Método Canva Is LBS</h1>
     * <p>
     * Indica si el peso se muestra en libras.
     */
    void showIsLBS(boolean isLBS);

    /**
     * <h1>Método Canva MetricCanva Height</h1>
     * <p>
     * Muestra el Height del usuario.
     */
    void showHeight(float height);

    /**
     * <h1>Método Canva Meals</h1>
     * <p>
     * Muestra el número de Meals.
     */
    void showNumberMeals(int meals);

    /**
     * <h1>Método Canva Gender of Body Fat</h1>
     * <p>
     *  Metodo para mostrar o no campos BodyFat.
     * </p>
     */
    void showGenderBodyFat(boolean Gender);

    /**
     * <h1>Método Canva BodyFat</h1>
     * <p>
     * Muestra el BodyFat del usuario.
     */
    void showBodyFat(int BodyFat);

    /**
     * <h1>Método Canva Goal Calories</h1>
     * <p>
     * Muestra las calorías objetivo y los macronutrientes.
     */
    void showGoalCalories(String goalCalories, String protein, String carbs, String fat, String fiber);

    /**
     * <h1>Método Canva Next Step</h1>
     * <p>
     * Pasa al paso indicado.
     */
    void netxStep(int nextStep);


    /**
     * <h1>Método go to main</h1>
     * <p>
     * Navega a la pantalla principal.
     */
    void goToMain();

    /**
     * Shows the given message as an error. Callers pass already-formatted text, so any
     * localisation has to happen before this call.
     */
    void showError(String message);
}
