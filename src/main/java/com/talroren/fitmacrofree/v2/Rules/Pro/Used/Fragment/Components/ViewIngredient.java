/*
 * Builds one ingredient row for a recipe. It inflates its layout into itself, styles the two text
 * views with the host activity's typefaces, and fills them from the ingredient, hiding the amount
 * when it is blank.
 */
package com.talroren.fitmacrofree.v2.Rules.Pro.Used.Fragment.Components;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.talroren.Ingredient;
import com.talroren.fitmacrofree.v2.Utils.CActivity;

public class ViewIngredient extends LinearLayout {

    private TextView txtDescription;
    private TextView txtAmount;

    public ViewIngredient(Ingredient ingredient, Activity activity) {
        super(activity);

        LayoutInflater.from(activity).inflate(R.layout.v2_view_ingredient, this, true);
        txtAmount = (TextView) findViewById(R.id.txtAmount);
        // The activity passed in must be a CActivity, or these casts throw ClassCastException.
        txtAmount.setTypeface(((CActivity)activity).getTypefaceRegular());
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        txtDescription.setTypeface(((CActivity)activity).getTypefaceLight());
        if (ingredient.getAmount().isEmpty()) {
            // GONE rather than INVISIBLE, so an ingredient with no amount takes no space in the
            // row.
            txtAmount.setVisibility(View.GONE);
        } else {
            txtAmount.setText(ingredient.getAmount() + "");
        }
        // Unit and notes appear only when non-empty, but the spaces around the ingredient are
        // always added; e.g. unit "cup", ingredient "rice" and empty notes give "cup,  rice ".
        txtDescription.setText((ingredient.getUnit().isEmpty() ? "" : ingredient.getUnit() + ", ") + " " + ingredient.getIngredient() + " " + (ingredient.getNotes().isEmpty() ? "" : ", " + ingredient.getNotes()));
    }

}
