/*
 * Three view callbacks: show calories text, show an error, close creation.
 */
package com.talroren.fitmacrofree.rules.food.foodCreate.view;

public interface MVPView {

    void showCalories(String calories);
    void showError(String resourceMessage);
    void closeCreateFood();
}
