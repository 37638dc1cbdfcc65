/*
 * Two setup hooks that every implementing screen must provide.
 */
package com.talroren.fitmacrofree.oficial;

public interface BaseActivityView {


    void initComponents();

    void initComponentsAction();

}
