/*
 * Declares the four layers of recipe creation: the view talks to the presenter, the presenter to
 * the interactor, and the interactor to the repository, and macro totals come back up the same
 * chain. The five macro strings are passed in the order protein, carbohydrates, fat, fiber,
 * calories, and save takes name, amount and unit.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.Create;

import android.content.Context;

public interface Create {

    interface View {
        void showMacros(String p,String c,String f,String fi,String cal);
        void getMacroNutrients();
        void save(String n,String a,String u);
        void showError(String error);

        void goToMain();
    }

    interface Presenter {
        void showMacros(String  p,String c,String f,String fi,String cal);
        void getMacros();
        Context getContext();
        void save(String n,String a,String u);
        void showError(String error);

        void goToMain();
    }

    interface Interactor {
        void showMacros(String  p,String c,String f,String fi,String cal);
        void getMacros();
        void save(String n,String a,String u);
    }

    interface Repository {
        void getMacros();
        void save(String n,String a,String u);
    }

}
