/*
 * Fragment that lists recipes taken from the hosting RecipesMainActivity, so it works only inside
 * that activity. onCreateView builds the RecyclerView and an AdapterRecipe over the activity's own
 * list. Tapping a recipe reloads it by id from the local SQLite database and opens
 * UseRecipeActivity with the result. swap re-reads the activity's list and pushes it into the
 * adapter, so it may run only after onCreateView has created the adapter.
 */
package com.talroren.fitmacrofree.v2.Rules.Pro.List.Fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.models.talroren.Recipe;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.v2.Rules.Pro.List.AdapterRecipe;
import com.talroren.fitmacrofree.v2.Rules.Pro.List.RecipesMainActivity;
import com.talroren.fitmacrofree.v2.Rules.Pro.Used.UseRecipeActivity;

import java.util.List;

public class ListRecipe extends Fragment
{
    /**
     * Request code passed to startActivityForResult when a recipe is opened.
     */
    public static int RECIPE = 1;
    private RecyclerView recyclerViewFood;
    private AdapterRecipe adapterRecipe;
    private int idString;
    private List<Recipe> recipeList;

    public void initComponents()
    {
        // The list is shared with the activity, not copied, so AdapterRecipe may insert a null
        // placeholder into it.
        recipeList = ((RecipesMainActivity) getActivity()).getRecipeList();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_list_recipes, container, false);

        initComponents();

        recyclerViewFood = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerViewFood.setLayoutManager(layoutManager);
        recyclerViewFood.setItemAnimator(new DefaultItemAnimator());

        adapterRecipe = new AdapterRecipe(recipeList, getContext());
        recyclerViewFood.setAdapter(adapterRecipe);
        adapterRecipe.SetOnItemClickListener(new AdapterRecipe.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, com.talroren.fitmacrofree.models.talroren.Recipe recipe)
            {
                // The tapped row's recipe is queried again by its id. The database result, not the
                // row object, is sent under the "RECIPE" key that UseRecipeActivity reads in
                // onCreate.
                Intent intent = new Intent(getContext(), UseRecipeActivity.class);
                DataBase dataBase = new DataBase(getContext());
                SQLiteDatabase db = dataBase.getReadableDatabase();

                Recipe recipe1 = Recipe.Querys.getByID(recipe.getCveRecipe(), db);

                intent.putExtra("RECIPE", recipe1);

                startActivityForResult(intent, RECIPE);
            }
        });

        return view;
    }

    public void swap()
    {
        // Fetches the activity's list again. If it is the same object the adapter already holds,
        // AdapterRecipe.swap copies it before clearing.
        initComponents();
        adapterRecipe.swap(recipeList);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Menu 1");
    }
}
