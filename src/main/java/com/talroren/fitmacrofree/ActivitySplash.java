/*
 * Shows the splash screen and decides where the app goes next. When Utils.JSON.existData() is true
 * and the PrefManager download flag is false, it registers ProgressReceiver for ServiceGetData's
 * progress and finish broadcasts, starts that service, and moves to WelcomeActivity when the
 * finish broadcast arrives. Otherwise it reads the current user from SQLite and, after
 * SPLASH_TIME_OUT milliseconds, opens WelcomeActivity for a stored user or LoginActivity when
 * there is none. In both branches the receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.talroren.fitmacrofree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.talroren.fitmacrofree.dbSQLite.QuerysUser;
import com.talroren.fitmacrofree.login.main.view.LoginActivity;
import com.talroren.fitmacrofree.models.User;
import com.talroren.fitmacrofree.services.ServiceGetData;
import com.talroren.fitmacrofree.v2.Models.Sqlite.DataBase;
import com.talroren.fitmacrofree.welcome.PrefManager;
import com.talroren.fitmacrofree.welcome.WelcomeActivity;

public class ActivitySplash extends RootActivity{
    /**
     * Delay in milliseconds before the non-download branch routes on, so 1500 means one and a half
     * seconds.
     */
    private static int SPLASH_TIME_OUT = 1500;
    private ProgressReceiver rcv;
    private ProgressBar progressBar;
    private TextView textViewNote1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initTypeFace();

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        textViewNote1 = (TextView) findViewById(R.id.textViewNote1);
        textViewNote1.setTypeface(getTypefaceBold());

        // A download needs both conditions: data must exist per Utils.JSON.existData() and the
        // download flag must still be false. If either fails, the splash takes the timed routing
        // path instead.
        if(Utils.JSON.existData() && !new PrefManager(this).getDownloadData()){

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ServiceGetData.ACTION_PROGRESS);
            intentFilter.addAction(ServiceGetData.ACTION_FINISH);
            rcv = new ProgressReceiver();
            // The receiver is registered before startService, so it can catch the service's first
            // progress broadcast.
            registerReceiver(rcv, intentFilter);

            startService(new Intent(getApplicationContext(), ServiceGetData.class));
        }else{
            IntentFilter intentFilter = new IntentFilter();
            rcv = new ProgressReceiver();
            // This filter has no actions, so no broadcast reaches the receiver. rcv is still
            // non-null, so onDestroy unregisters it.
            registerReceiver(rcv, intentFilter);

            // The user is read once, here on the main thread before the delay, and the runnable
            // captures it as a final local.
            final User user = QuerysUser.getCurrent(new DataBase(this).getReadableDatabase());

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PrefManager pr = new PrefManager(ActivitySplash.this);
                    // When the creating-user flag is set, neither branch runs, so no activity is
                    // started and the splash stays open.
                    if(!pr.getSCreatingUser()){
                        if(user != null){
                            // Crash reports are tagged with the user's email before the splash is
                            // left.
                            Crashlytics.setUserIdentifier(user.getEmail());

                            Intent mainIntent = new Intent(ActivitySplash.this, WelcomeActivity.class);
                            ActivitySplash.this.startActivity(mainIntent);
                            ActivitySplash.this.finish();
                        }else{
                            Intent mainIntent = new Intent(ActivitySplash.this, LoginActivity.class);
                            ActivitySplash.this.startActivity(mainIntent);
                            ActivitySplash.this.finish();
                        }
                    }
                }
            }, SPLASH_TIME_OUT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver stays registered until onDestroy, so a download that finishes while the
        // splash is covered or the screen is off still routes on.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(rcv != null) {
            unregisterReceiver(rcv);
            rcv = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class ProgressReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress broadcasts show the bar and the note. The finish broadcast hides them and
            // replaces the splash with WelcomeActivity.
            if(intent.getAction().equals(ServiceGetData.ACTION_PROGRESS)){
                progressBar.setVisibility(View.VISIBLE);
                textViewNote1.setVisibility(View.VISIBLE);
                // The percentage travels under the key ACTION_PROGRESS itself and defaults to 0
                // when it is absent.
                int progress = intent.getIntExtra(ServiceGetData.ACTION_PROGRESS, 0);
                String label = intent.getStringExtra(ServiceGetData.ACTION_PROGRESS_LABEL);

                // Without a label the views become visible but keep their previous text and
                // progress. With label "Foods" and progress 40, the note reads the updating
                // string, then "foods", a line break and "40%".
                if(label != null){
                    textViewNote1.setText(getResources().getString(R.string.updating) + " " + label.toLowerCase() +"\n"+progress+"%");
                    progressBar.setProgress(progress);
                }
            }else if(intent.getAction().equals(ServiceGetData.ACTION_FINISH)){
                progressBar.setVisibility(View.GONE);
                textViewNote1.setVisibility(View.GONE);
                Intent intentActivity = new Intent(ActivitySplash.this, WelcomeActivity.class);
                startActivity(intentActivity);
                finish();

            }
        }
    }


}
