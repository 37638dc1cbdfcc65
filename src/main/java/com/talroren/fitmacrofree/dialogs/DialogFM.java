/*
 * Static helpers that build and show the app's modal UI: long toasts for messages, a store link,
 * an ingredient list, connectivity and loading popups, a diet-completion popup, and a date picker
 * seeded from a text date. Each dialog helper inflates a layout into a new Dialog, looks up its
 * views by id, sets fonts taken from the application object, and wires a button that dismisses it.
 * The font calls cast the application context to ApplicationFM, so the context passed to the
 * dialog helpers must belong to that application. The two loading builders return the dialog
 * unshown, so showing and dismissing it is left to the caller.
 */
package com.talroren.fitmacrofree.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talroren.fitmacrofree.ApplicationFM;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.Ingredient;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Recipe.Adapter.AdapterIngredient;

import java.util.List;

public class DialogFM {


    /**
     * Shows a long toast with the text of a string resource; the overload below takes literal text
     * instead.
     */
    public static void initDialogNotify(Context context, int stringId){
        Toast.makeText(context,context.getString(stringId), Toast.LENGTH_LONG).show();

    }
    public static void initDialogNotify(Context context, String s){
        Toast.makeText(context,s, Toast.LENGTH_LONG).show();

    }
    /**
     * Opens this app's own store page through a market: URI built from the package name. When no
     * installed activity handles that scheme, startActivity throws ActivityNotFoundException and a
     * toast is shown instead.
     */
    public static void launchMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
    public static class Recipe{
        /**
         * Lists a food's ingredients in a scrollable dialog. The context is handed to the food
         * before its ingredients are read, and that one list feeds both the empty check and the
         * adapter. An empty list produces only a toast and no dialog.
         */
        public static void showIngredientsRecipe(Food food, final Context context){
            food.setContext(context);
            final List<Ingredient> ingredients=food.getIngredients();
            if(ingredients.isEmpty()){
                Toast.makeText(context,context.getString(R.string.ingredients_empty), Toast.LENGTH_LONG).show();
                return;
            }
            // FEATURE_NO_TITLE has to be requested before setContentView, because Android rejects
            // window features requested after the content is set.
            final Dialog dialog=new Dialog(context,R.style.Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_show_ingredients);
            RecyclerView recyclerView= (RecyclerView) dialog.findViewById(R.id.recyclerView);
            TextView textViewTittle= (TextView) dialog.findViewById(R.id.textViewTittle);
            Button buttonCancel= (Button) dialog.findViewById(R.id.buttonCancel);

            textViewTittle.setTypeface(((ApplicationFM)context.getApplicationContext()).getOpenSansSemiBold());
            buttonCancel.setTypeface(((ApplicationFM)context.getApplicationContext()).getOpenSansRegular());
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // setHasFixedSize tells the RecyclerView that changes to its items won't change its
            // own size, so it can skip re-measuring the list container.
            recyclerView.setHasFixedSize(true);
            AdapterIngredient adapterNewIngredient= new AdapterIngredient(ingredients,context);
            // All three callbacks are empty, so tapping a row, long-pressing it or the add action
            // does nothing in this dialog.
            adapterNewIngredient.SetOnItemClickListener(new AdapterIngredient.OnItemClickListener() {
                @Override
                public void onItemClick(View v, Ingredient ingredient) {

                }

                @Override
                public void onItemLongClick(View v, Ingredient ingredient) {

                }

                @Override
                public void onItemClickAdd(View v) {

                }
            });
            recyclerView.setAdapter(adapterNewIngredient);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    public static class Internet{
        public interface OnDialogClickListener{
            public void onDialogClose();
        }
        /**
         * Builds a notice for missing connectivity. Because it is not cancelable, the back key and
         * taps outside don't close it, and the close button is the user's only way out. The
         * listener, when not null, is told before the dialog is dismissed.
         */
        public static void showHaventInternet(Context context, final OnDialogClickListener l){
            final Dialog dialog=new Dialog(context,R.style.AppThemeDialog);
            // Setting windowAnimations on the window's attributes selects the enter and exit
            // animation style for this dialog.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            dialog.setContentView(R.layout.dialog_havent_internet);
            dialog.setCancelable(false);
            TextView textViewTitle=(TextView)dialog.findViewById(R.id.textViewTitle);
            TextView textViewDescription=(TextView)dialog.findViewById(R.id.textViewDescription);
            Button btnClose=(Button)dialog.findViewById(R.id.btnClose);
            textViewTitle.setTypeface(((ApplicationFM)context.getApplicationContext()).getOpenSansBold());
            textViewDescription.setTypeface(((ApplicationFM)context.getApplicationContext()).getOpenSansLight());
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(l!=null)
                        l.onDialogClose();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        /**
         * Returns a non-cancelable loading dialog without showing it. The caller has to call show
         * and later dismiss, since the user can't close it. The layout's own title text is kept.
         */
        public static Dialog showLoading(Context context){
            final Dialog dialog=new Dialog(context,R.style.AppThemeDialog);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            dialog.setContentView(R.layout.dialog_loading);
            dialog.setCancelable(false);
            TextView textViewTitle=(TextView)dialog.findViewById(R.id.textViewTitle);
            TextView textViewDescription=(TextView)dialog.findViewById(R.id.textViewDescription);
            textViewTitle.setTypeface(((ApplicationFM)context.getApplicationContext()).getOpenSansBold());
            textViewDescription.setTypeface(((ApplicationFM)context.getApplicationContext()).getOpenSansLight());
            return dialog;
        }
        /**
         * Same as the builder above, but it replaces the title with the given text.
         */
        public static Dialog showLoading(Context context,String s){
            final Dialog dialog=new Dialog(context,R.style.AppThemeDialog);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            dialog.setContentView(R.layout.dialog_loading);
            dialog.setCancelable(false);
            TextView textViewTitle=(TextView)dialog.findViewById(R.id.textViewTitle);
            TextView textViewDescription=(TextView)dialog.findViewById(R.id.textViewDescription);
            textViewTitle.setTypeface(((ApplicationFM)context.getApplicationContext()).getOpenSansBold());
            textViewDescription.setTypeface(((ApplicationFM)context.getApplicationContext()).getOpenSansLight());
            textViewTitle.setText(s);
            return dialog;
        }
    }
    public static class Diet{
        /**
         * Shows a one-button popup for a finished diet; the button only dismisses it and nothing
         * is reported back to the caller.
         */
        public static void showDietDone(Context context){
            final Dialog dialog=new Dialog(context,R.style.Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_show_diet_done);
            TextView textViewTitle= (TextView) dialog.findViewById(R.id.textViewTitle);
            TextView textViewContent= (TextView) dialog.findViewById(R.id.textViewContent);
            textViewTitle.setTypeface(((ApplicationFM)context.getApplicationContext()).getOpenSansSemiBold());
            textViewContent.setTypeface(((ApplicationFM)context.getApplicationContext()).getOpenSansLight());
            Button buttonCancel= (Button) dialog.findViewById(R.id.buttonCancel);
            buttonCancel.setTypeface(((ApplicationFM)context.getApplicationContext()).getOpenSansLight());
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Splits currentDate on hyphens and reads the three parts as year, month and day, so it
     * expects yyyy-MM-dd. DatePickerDialog counts months from 0, hence the minus one: a middle
     * part of 03 opens the picker on month index 2. Fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    public static DatePickerDialog initDatePickerDialog(String currentDate, Context context, DatePickerDialog.OnDateSetListener listener){
        String ac_date[]=currentDate.split("-");
        return  new DatePickerDialog(context,R.style.MyDatePickerDialogTheme, listener,
                Integer.valueOf(ac_date[0]), Integer.valueOf(ac_date[1])-1, Integer.valueOf(ac_date[2]));
    }
}
