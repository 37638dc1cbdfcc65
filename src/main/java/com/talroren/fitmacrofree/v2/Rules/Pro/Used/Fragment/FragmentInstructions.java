/*
 * Lists a recipe's steps: onCreateView inflates a layout and appends one ViewInstructions per
 * entry of the public list, passing each its position starting from 1.
 */
package com.talroren.fitmacrofree.v2.Rules.Pro.Used.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.talroren.Instruction;
import com.talroren.fitmacrofree.v2.Rules.Pro.Used.Fragment.Components.ViewInstructions;

import java.util.List;

public class FragmentInstructions extends Fragment {

    private LinearLayout linearLayoutInstructions;

    /**
     * Steps in display order; the list must be set before the view is created.
     */
    public List<Instruction> list;

    public FragmentInstructions() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.v2_fragment_instructions, container, false);

        linearLayoutInstructions = (LinearLayout) v.findViewById(R.id.linearLayoutInstructions);

        // Positions passed to the step views are 1-based, so the third instruction receives 3; an
        // empty list adds no views.
        int counter = 1;
        for (Instruction i : list) {
            ViewInstructions viewInstructions = new ViewInstructions(counter, i, getActivity());
            linearLayoutInstructions.addView(viewInstructions);
            counter++;
        }


        return v;

    }

}
