/*
 * Lists a recipe's ingredients by inflating a layout and adding one ViewIngredient per entry of
 * the public list, in list order, to a container.
 */
package com.talroren.fitmacrofree.v2.Rules.Pro.Used.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.talroren.Ingredient;
import com.talroren.fitmacrofree.v2.Rules.Pro.Used.Fragment.Components.ViewIngredient;

import java.util.List;

public class FragmentIngredients extends Fragment {

    private LinearLayout linearLayoutIngredients;
    /**
     * Ingredients to show; the list must be assigned before the view is created, as the loop reads
     * it unguarded.
     */
    public List<Ingredient> list;

    public FragmentIngredients() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.v2_fragment_ingredients, container, false);

        linearLayoutIngredients = (LinearLayout) v.findViewById(R.id.linearLayoutIngredients);

        // An empty list leaves the container empty; each entry gets its own new component built
        // with the host activity as context.
        for(Ingredient i : list) {
            ViewIngredient viewIngredient = new ViewIngredient(i, getActivity());
            linearLayoutIngredients.addView(viewIngredient);
        }

        return v;
    }

}
