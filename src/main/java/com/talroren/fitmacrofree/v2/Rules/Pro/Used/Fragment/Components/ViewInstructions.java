/*
 * Builds one numbered step of a recipe's instructions: it inflates its layout into itself and
 * shows the step number in bold next to the description in light type, using typefaces from the
 * host activity, which must be a CActivity.
 */
package com.talroren.fitmacrofree.v2.Rules.Pro.Used.Fragment.Components;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.talroren.Instruction;
import com.talroren.fitmacrofree.v2.Utils.CActivity;

public class ViewInstructions extends LinearLayout {

    private TextView txtNumber;
    private TextView txtDescription;

    public ViewInstructions(int number, Instruction instruction, Activity activity) {
        super(activity);

        LayoutInflater.from(activity).inflate(R.layout.v2_view_instructions, this, true);
        txtNumber = (TextView) findViewById(R.id.txtNumber);
        // Appending "" makes a String, because passing the int directly would call the setText
        // overload that treats it as a string resource id.
        txtNumber.setText(number + "");
        txtNumber.setTypeface(((CActivity)activity).getTypefaceBold());
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        txtDescription.setTypeface(((CActivity)activity).getTypefaceLight());
        txtDescription.setText(instruction.getDescription());
    }

}
