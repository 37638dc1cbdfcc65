/*
 * Defines the contracts for a layered ingredient search: a screen (View), a Presenter, an
 * Interactor and a Repository. Search and cancel requests travel from the screen down through
 * Presenter and Interactor to the Repository, and results come back up through the Presenter's
 * progress, list and error methods.
 */
package com.talroren.fitmacrofree.v2.Rules.Recipe.FindIngredient;

import android.content.Context;

import com.talroren.fitmacrofree.v2.Models.Food;

import java.util.List;

public interface FindIngredient {

    interface View{
        void showMessageError(String smg);
        void showProgressBar();
        void hideProgressBar();
        void showListFood(List<Object> list);
        void onClickFoodOnline(Food foodSelected);
        void changeHintNameFood(String title);
    }

    interface Presenter{
        Context getContext();
        /**
         * typeSearch picks local or online searching; the repository compares it with
         * ActivityFindFood's constants.
         */
        void findFoodByName(int typeSearch, String name);
        //Estados de la interfaz
        void showProgressBar();
        void hideProgressBar();
        //Mostrar datos
        void showListFood(List<Object> list);
        void showMessageError(String message);
        void cancelFind();

    }

    interface Interactor{
        void findFoodByName(int typeSearch, String name);
        void cancelFind();
    }

    interface Repository{
        void findFoodByName(int typeSearch, String name);
        /** Cancels the online search under way, whose answer then reaches no screen. */
        void cancelFind();

    }

}
