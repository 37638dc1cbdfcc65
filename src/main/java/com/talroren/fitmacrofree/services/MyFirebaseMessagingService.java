/*
 * Handles incoming Firebase Cloud Messaging messages. A data payload is only converted to JSON and
 * logged. A notification payload becomes a system notification whose tap opens an activity chosen
 * from the message's click action. The two payloads are checked independently, so a message that
 * carries both is logged and also shown.
 */
package com.talroren.fitmacrofree.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.talroren.fitmacrofree.ActivitySplash;
import com.talroren.fitmacrofree.R;
import com.talroren.fitmacrofree.premium.PremiumActivity;
import com.talroren.fitmacrofree.rules.circule.find.FindFriendActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if(remoteMessage.getData().size() > 0)
        {
            try {
                // getString throws JSONException when extra_information is absent; the exception
                // is caught and only its stack trace is printed.
                JSONObject json = new JSONObject( remoteMessage.getData());
                Log.d("HOLA", "onMessageReceived: \n" +
                        "Extra Information: " + json.getString("extra_information"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(remoteMessage.getNotification() != null)
        {
            sendNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody(),remoteMessage.getNotification().getClickAction());

        }

    }


    private void sendNotification(String title,String message, String clickAction) {

        Intent intent;
        // Calling equals on the literal means a null click action does not throw and falls through
        // to the splash screen branch.
        if ("FINDFRIENDACTIVITY".equals(clickAction))
        {
            intent  = new Intent(this, FindFriendActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        else if ("SUSCRIPTION".equals(clickAction))
        {
            intent = new Intent(this, PremiumActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        else
        {
            intent  = new Intent(this, ActivitySplash.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }


        // Request code 0 with FLAG_ONE_SHOT means this pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notific_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed id 0, each new notification replaces the one already shown instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }


}
