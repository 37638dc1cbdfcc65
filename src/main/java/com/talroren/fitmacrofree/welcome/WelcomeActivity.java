package com.talroren.fitmacrofree.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talroren.fitmacrofree.v2.Models.Profile;
import com.talroren.fitmacrofree.v2.Rules.Main.View.DayActivity;
import com.talroren.fitmacrofree.v2.Rules.Profile.ProfileCreate.view.CreateProfileActivity;

/**
 * Router opened after the splash and after login. It shows nothing: with a current profile it
 * opens DayActivity, otherwise CreateProfileActivity in its first-run mode (SEC false), then closes.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reaching this screen means the first launch is over.
        new PrefManager(this).setFirstTimeLaunch(false);

        Intent intent;
        if (Profile.getCurrent(this) != null) {
            intent = new Intent(this, DayActivity.class);
        } else {
            intent = new Intent(this, CreateProfileActivity.class);
            intent.putExtra("SEC", false);
        }
        startActivity(intent);
        finish();
    }
}
