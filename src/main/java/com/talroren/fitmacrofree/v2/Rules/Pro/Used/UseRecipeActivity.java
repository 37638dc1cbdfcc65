/*
 * Displays one recipe passed as a serialized "RECIPE" extra: a header image, a title, an amount,
 * and four tabs for instructions, ingredients, nutrition info and reviews. Tapping the header uses
 * getURL to pull a YouTube or Vimeo address out of the recipe's video field and opens
 * VideoActivity. The floating button copies the recipe into a Food and opens IntakeView. Ratings
 * load asynchronously through the REST client: getDataReed fetches them and saveReefed posts a new
 * one, and both pass the response to getData, which parses it for the reviews tab. setupViewPager
 * runs in onCreate before getDataReed, so fragmentReviews exists before any callback arrives.
 */
package com.talroren.fitmacrofree.v2.Rules.Pro.Used;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.talrorenApi.RestApiAdapter;
import com.talroren.fitmacrofree.models.talroren.Recipe;
import com.talroren.fitmacrofree.v2.Models.Food;
import com.talroren.fitmacrofree.v2.Rules.Food.Intake.IntakeView;
import com.talroren.fitmacrofree.v2.Utils.ViewPagerAdapter;
import com.talroren.fitmacrofree.v2.Rules.Pro.Used.Fragment.FragmentInfo;
import com.talroren.fitmacrofree.v2.Rules.Pro.Used.Fragment.FragmentIngredients;
import com.talroren.fitmacrofree.v2.Rules.Pro.Used.Fragment.FragmentInstructions;
import com.talroren.fitmacrofree.v2.Rules.Pro.Used.Fragment.FragmentReviews;
import com.talroren.fitmacrofree.v2.Rules.Pro.Used.Models.Reciperating;
import com.talroren.fitmacrofree.v2.Utils.CActivity;
import com.talroren.fitmacrofree.v2.Utils.CDate;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UseRecipeActivity extends CActivity
{

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View viewVideo;
    private FloatingActionButton fab;
    private TextView txtTitle;
    private TextView txtAmount;

    private Recipe recipe;

    private FragmentInstructions fragmentInstructions;
    private FragmentIngredients fragmentIngredients;
    private FragmentInfo fragmentInfo;
    private FragmentReviews fragmentReviews;

    /**
     * Each tab fragment gets its data through a public field set before the pager holds it. The
     * addFrag order fixes tab indices 0 to 3, and onCreate uses those indices to set the icons.
     */
    private void setupViewPager(ViewPager viewPager)
    {
        fragmentIngredients = new FragmentIngredients();
        fragmentIngredients.list = recipe.getIngredient();

        fragmentInstructions = new FragmentInstructions();
        fragmentInstructions.list = recipe.getInstruction();

        fragmentInfo = new FragmentInfo();
        fragmentInfo.recipe = recipe;

        fragmentReviews = new FragmentReviews();
        fragmentReviews.recipe = recipe;

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),this);
        adapter.addFrag(fragmentInstructions, getString(R.string.instructions));
        adapter.addFrag(fragmentIngredients, getString(R.string.ingredients));
        adapter.addFrag(fragmentInfo, getString(R.string.information_nutritional));
        adapter.addFrag(fragmentReviews, getString(R.string.reviews));
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The recipe is read first because initHeader already needs its header image URL. The
        // activity must be started with this extra, as ListRecipe does.
        recipe = (Recipe) getIntent().getExtras().getSerializable("RECIPE");
        initHeader(recipe.getUrlHead(), 2);
        setContentView(R.layout.v2_activity_use_recipe);
        super.onCreate(savedInstanceState);

        transparentStatusAndNavigation();

        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);

        txtAmount = (TextView) findViewById(R.id.txtAmount);
        txtAmount.setTypeface(getTypefaceLight());

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(getTypefaceBold());

        txtTitle.setText(recipe.getName());
        // Amount and unit are joined with a space, so amount "250" and unit "g" show as "250 g".
        txtAmount.setText(recipe.getAmount() + " " + recipe.getUnit());

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        // These indices match the addFrag order in setupViewPager: instructions, ingredients,
        // info, reviews.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_action_instructions);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_action_ingredients);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_action_info_nutri);
        tabLayout.getTabAt(3).setIcon(R.drawable.ic_action_reviews);
        viewVideo = findViewById(R.id.layoutImage);
        viewVideo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // getURL returns null when no supported video address is found; the tap then does
                // nothing.
                String[] url = getURL(recipe.getUrlVideo());
                if (url == null)
                    return;
                Intent intent = new Intent(UseRecipeActivity.this, VideoActivity.class);
                intent.putExtra("id", url[0]);
                intent.putExtra("type", url[1]);
                startActivity(intent);
            }
        });

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Food food = new Food(UseRecipeActivity.this);

                food.setName(recipe.getName());

                // The recipe id is stored negated, so recipe 42 becomes food id -42.
                food.setCveFood(recipe.getCveRecipe() * -1);

                food.setDesUnity(recipe.getUnit());

                // The amount and each nutritional value are strings; valueStringToFloat turns an
                // empty one into 0.
                food.setAmount(valueStringToFloat(recipe.getAmount()));

                food.setDelete(0);

                food.setRecipe(1);

                food.setDesBrand("TALROREN");

                // The int cast truncates, so 251.9 calories become 251.
                food.setCalories((int)recipe.getCalories());

                // Each value is looked up in the recipe's nutritional map by a Recipe key
                // constant.
                food.setSugar(valueStringToFloat(recipe.getNutritional().get(Recipe.SUGAR)));

                food.setFiber(valueStringToFloat(recipe.getNutritional().get(Recipe.FIBER)));

                food.setCarbohydrates(valueStringToFloat(recipe.getNutritional().get(Recipe.CARBOS)));

                food.setProtein(valueStringToFloat(recipe.getNutritional().get(Recipe.PROTEIN)));

                food.setFat(valueStringToFloat(recipe.getNutritional().get(Recipe.FAT)));

                food.setFatPoli(valueStringToFloat(recipe.getNutritional().get(Recipe.FAT_POLI)));

                food.setFatMono(valueStringToFloat(recipe.getNutritional().get(Recipe.FAT_MONO)));

                food.setFatSatu(valueStringToFloat(recipe.getNutritional().get(Recipe.FAT_SATU)));

                food.setSodium(valueStringToFloat(recipe.getNutritional().get(Recipe.SODIUM)));

                Intent intent = new Intent(UseRecipeActivity.this, IntakeView.class);
                intent.putExtra("FOOD", food);
                startActivity(intent);
            }
        });

        getDataReed();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Sends the user's rating text and value for this recipe, together with today's date. In every
     * outcome the reviews tab's wait dialog is hidden, and a returned body refreshes the reviews
     * through getData.
     */
    public void saveReefed(String message, float value)
    {
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        String date = CDate.dateCurrent();

        restApiAdapter.getClientService(this)
                .getRecipeSaveRating(recipe.getCveRecipe(), message, date, value)
                .enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                if (response != null)
                {
                    // getData ignores a null body, so a response without one only hides the
                    // dialog.
                    getData(response.body());
                    fragmentReviews.hideWaitDialog();
                } else
                    fragmentReviews.hideWaitDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                fragmentReviews.hideWaitDialog();
            }
        });
    }

    /**
     * Loads this recipe's ratings and passes the body to getData; on failure the reviews tab is
     * left unchanged.
     */
    public void getDataReed()
    {
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        restApiAdapter.getClientService(this).getRecipeRating(recipe.getCveRecipe())
                .enqueue(new Callback<JsonObject>()
                {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                    {
                        getData(response.body());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t)
                    {

                    }
                });
    }

    /**
     * Reads "average", "rate", "count" and "comments" from the "data" object. A missing rate or
     * count stays 0, and a missing average stays null. For data
     * {"rate":4.5,"count":2,"comments":[]} the tab receives average null, 4.5, 2 and a list
     * holding one null.
     */
    public void getData(JsonObject object)
    {
        if (object != null && object.has("data")) {
            float rate = 0;
            int count = 0;
            JsonObject jsonElement = object.getAsJsonObject("data");
            Reciperating average = null;
            List<Reciperating> reciperatings = new ArrayList<Reciperating>();

            if (jsonElement != null)
            {
                if (jsonElement.has("average"))
                {
                    JsonObject jsonElement2 = jsonElement.getAsJsonObject("average");
                    Gson gson = new Gson();
                    average = gson.fromJson(jsonElement2, Reciperating.class);
                }

                if (jsonElement.has("rate"))
                    rate = jsonElement.get("rate").getAsFloat();

                if (jsonElement.has("count"))
                    count = jsonElement.get("count").getAsInt();

                JsonArray jsonElement1 = jsonElement.getAsJsonArray("comments");

                for (JsonElement element : jsonElement1)
                {
                    Gson gson = new Gson();
                    reciperatings.add(gson.fromJson(element.getAsJsonObject(), Reciperating.class));
                }
            }

            // A single null entry is added when there are no comments, so the list handed to the
            // reviews tab is never empty.
            if (reciperatings.isEmpty())
                reciperatings.add(null);

            fragmentReviews.sendData(average, rate, count, reciperatings);
        }
    }

    /**
     * An empty string yields 0; any other string is parsed, so "12.5" gives 12.5f.
     */
    public float valueStringToFloat(String s)
    {
        return s.isEmpty() ? 0 : Float.valueOf(s);
    }

    /**
     * Returns {remainder, "YOUTUBE" or "VIMEO"}, or null. The text from the first "https:" up to,
     * but not including, the next double quote (or the end) is copied. Then its first 30
     * characters (YouTube) or 31 characters (Vimeo) are dropped, and the rest is sent as the "id"
     * extra. YouTube is checked first, so text naming both is handled as YouTube. Null comes back
     * when neither word appears or there is no "https:".
     */
    public String[] getURL(String url)
    {
        String ulr1 = "";
        boolean is = false;
        if (url.contains("vimeo"))
            is = true;

        if (url.contains("youtube"))
        {
            int k = url.indexOf("https:");
            if (k < 0)
                return null;
            char[] charArray = url.toCharArray();
            ulr1 = "";
            while (k < charArray.length)
            {
                // Copying stops at the first double quote, so for text such as src="https:..."
                // only the quoted address is kept.
                if (!(k < charArray.length && ("" + charArray[k]).toLowerCase()
                        .equals("\"")))
                {
                    ulr1 = ulr1 + charArray[k];
                }
                else break;
                k++;
            }

            return new String[] {ulr1.substring(30), "YOUTUBE"};
        }

        if (is)
        {
            int k = url.indexOf("https:");
            if (k < 0)
                return null;
            char[] charArray = url.toCharArray();
            ulr1 = "";
            while (k < charArray.length)
            {
                if (!(k < charArray.length && ("" + charArray[k]).toLowerCase()
                        .equals("\"")))
                {
                    ulr1 = ulr1 + charArray[k];
                }
                else break;
                k++;
            }

            return new String[] {ulr1.substring(31), "VIMEO"};
        }
        return null;
    }
}
