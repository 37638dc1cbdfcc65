/*
 * Presents one app feature, chosen by the "KEY" extra, as a two-page pager: a description page and
 * a video page. onCreate first fills the content and images maps for the five known keys, then
 * setupViewPager reads the key and builds both fragments from the matching entry, and finally the
 * close and next buttons are wired. The next button shows the entry's button label and opens the
 * premium screen through Utils. show() is the entry point other activities use to start this
 * screen with a key.
 */
package com.talroren.fitmacrofree.v2.Presentation;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.Utils;
import com.talroren.fitmacrofree.v2.Presentation.Fragments.FragmentPresentation;
import com.talroren.fitmacrofree.v2.Presentation.Fragments.FragmentVideo;
import com.talroren.fitmacrofree.v2.Utils.ViewPagerAdapter;

import java.util.HashMap;
import java.util.Map;

public class PresentationActivity extends AppCompatActivity {

    /**
     * These constants are the values accepted by show() and the keys of both maps.
     */
    public static String PROFILE_RECORD = "PROFILE_RECORD";
    public static String CALORIES_WEEKLY = "CALORIES_WEEKLY";
    public static String RECIPE = "RECIPE";
    public static String BEST = "BEST";
    public static String DIET = "DIET";
    public ViewPager viewPager;
    private ViewPagerAdapter adapter;

    private Button btnClose;
    private String key;
    /**
     * Each array is ordered title, description, button label, video base url; setupViewPager and
     * onCreate read entries by these indices.
     */
    private Map<String, String[]> content = new HashMap<>();
    private Map<String, Integer> images = new HashMap<>();

    private Button button;

    private FragmentPresentation fragmentPresentation;
    private FragmentVideo fragmentVideo;

    public static void show(Activity activity, String key){
        Intent intent = new Intent(activity, PresentationActivity.class);
        intent.putExtra("KEY", key);
        // The scene transition bundle is only passed when Utils.materialDesign() allows it; the
        // key extra is the same either way.
        if (Utils.materialDesign()) {
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    public void goToVideo(){
        // Index 1 is the video page because setupViewPager adds it second.
        viewPager.setCurrentItem(1);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Also stores key for onCreate, which reads it after this call to label the next button; a
        // key missing from the maps makes content.get return null, and indexing it throws.
        key = getIntent().getExtras().getString("KEY");
        // newInstance is static, so calling it through the still-null field runs the class method.
        fragmentPresentation = fragmentPresentation.newInstance(content.get(key)[0],content.get(key)[1],images.get(key));
        fragmentVideo = fragmentVideo.newInstance(content.get(key)[3]);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        adapter.addFrag(fragmentPresentation, "Descripci\u00f3n");
        adapter.addFrag(fragmentVideo, "Video");
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentation);

        // The maps must be filled before setupViewPager, which looks up the key in them.
        content.put(PROFILE_RECORD,new String[]{getString(R.string.presentation_profile_record),
                getString(R.string.presentation_profile_record_description),
                getString(R.string.presentation_profile_record_button),"http://videos.example/tours/profile_record_1"});
        images.put(PROFILE_RECORD,R.drawable.header_records);
        content.put(CALORIES_WEEKLY,new String[]{getString(R.string.presentation_calories_weekly),
                getString(R.string.presentation_calories_weekly_description),
                getString(R.string.presentation_calories_weekly_button),"http://videos.example/tours/weekly_1"});
        images.put(CALORIES_WEEKLY,R.drawable.header_calories_weekly);
        content.put(RECIPE,new String[]{getString(R.string.presentation_recipes),
                getString(R.string.presentation_recipes_description),
                getString(R.string.presentation_recipes_button),"http://videos.example/tours/recipe_1"});
        images.put(RECIPE,R.drawable.presentation_recipes);
        content.put(BEST,new String[]{getString(R.string.presentation_bestday),
                getString(R.string.presentation_bestday_description),
                getString(R.string.presentation_bestday_button),"http://videos.example/tours/best_1"});
        images.put(BEST,R.drawable.best_day);
        content.put(DIET,new String[]{getString(R.string.presentation_diet),
                getString(R.string.presentation_diet_description),
                getString(R.string.presentation_diet_button),"http://videos.example/tours/diet_1"});
        images.put(DIET,R.drawable.presentation_diet);

        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        setupViewPager(viewPager);

        btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        button = (Button) findViewById(R.id.buttonNext);
        // Index 2 holds the button label of the selected entry.
        button.setText(content.get(key)[2]);
        button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showActivityPremium(PresentationActivity.this);
            }
        });

    }
}
