/*
 * Starts ServiceSync unless ActivityManager lists it among the running services, so calling init
 * again while a pass is still running does not issue another start.
 */
package com.talroren.fitmacrofree.dbSync.sync;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

public class Sync  {


    public static void init(Context context){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean is_run = false;
        // The loop keeps scanning after a match; only the flag's final value is used.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {

            if(ServiceSync.class.getName().equals(runningServiceInfo.service.getClassName())){
                is_run = true;
            }
        }

        if(!is_run){
            Intent intent = new Intent(context.getApplicationContext(), ServiceSync.class);
            context.startService(intent);
        }
    }

}
