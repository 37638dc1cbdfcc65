/*
 * Declares three setup steps a screen implements: components, actions, typefaces.
 */
package com.talroren.fitmacrofree;

public interface RootActivityView {

    void initComponents();
    void initComponentsAction();
    void initComponentsTypeface();

}
