/*
 * Declares three no-argument setup methods that implementing classes must provide.
 */
package com.talroren.fitmacrofree.v2.Utils;

public interface CActivityView {

    void initComponents();
    void initComponentsTypeface();
    void initComponentsAction();

}
