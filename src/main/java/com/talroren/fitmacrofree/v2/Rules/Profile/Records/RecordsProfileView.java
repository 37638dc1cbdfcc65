/*
 * Shows the record history of one profile in a list, opened through show only for users whose
 * stored plan is pro or basic. Other users are sent to the presentation screen for the
 * profile-record feature instead. onCreate reads the profile and parent ids that show put in the
 * intent, styles the action bar title, and fills a RecyclerView with an AdapterProfile built from
 * Profile.getListRecordsAll. The up arrow closes the screen.
 */
package com.talroren.fitmacrofree.v2.Rules.Profile.Records;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;

import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.TypefaceSpain;
import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Presentation.PresentationActivity;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileList.AdapterProfile;
import com.talroren.fitmacrofree.welcome.PrefManager;

public class RecordsProfileView extends AppCompatActivity {

    private int idProfile = 0;
    private int idParent = 0;

    /**
     * Extras are written under the keys idProfile and idParent, and onCreate reads them back by
     * the same names, so renaming one side alone breaks the lookup.
     */
    public static void show(Activity activity, int idProfile, int idParent){

        PrefManager prefManager=new PrefManager(activity);

        if(prefManager.isPro()|| prefManager.isBasic()){

            Intent intent=new Intent(activity,RecordsProfileView.class);
            intent.putExtra("idProfile",idProfile);
            intent.putExtra("idParent",idParent);
            activity.startActivity(intent);

        }else {

            PresentationActivity.show(activity,PresentationActivity.PROFILE_RECORD);

      }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.v2_records_profile_view);

        ActionBar ab = getSupportActionBar();

        if (ab != null) {

            ab.setDisplayHomeAsUpEnabled(true);
            SpannableString s = new SpannableString(getResources().getString(R.string.record));
            s.setSpan(new TypefaceSpain(this, "OpenSans-Regular.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ab.setTitle(s);

        }

        // Both reads assume the activity was started through show, which puts both extras in the
        // intent.
        this.idProfile=getIntent().getExtras().getInt("idProfile");
        this.idParent=getIntent().getExtras().getInt("idParent");
        // A profile never adjusted has parent 0 and is itself the root of its chain.
        if (this.idParent == 0) this.idParent = this.idProfile;

        RecyclerView recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getBaseContext()));
        recyclerView.setHasFixedSize(true);
        // The query gets the parent id first and the profile id second, so both the root of the
        // chain and the chosen profile reach it.
        AdapterProfile adapter = new AdapterProfile(true,Profile.getListRecordsAll(this,idParent,idProfile),this, true);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes this activity and returns to whatever screen is below it in
            // the back stack.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
