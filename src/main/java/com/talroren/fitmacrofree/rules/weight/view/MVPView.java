/*
 * Callbacks a weight screen exposes to its presenter: wait indicator, errors, loaded entry fields,
 * saving and refreshing.
 */
package com.talroren.fitmacrofree.rules.weight.view;

public interface MVPView {

    void showWait();

    void hideWait();

    void showError(String error);

    void getData(String date);

    void showData(String weight, String notes);

    void save(String weight, String notes, String unit);

    void goToMain();
}
