/*
 * Receives Firebase Cloud Messaging pushes and turns each into a high-priority notification that
 * opens MainActivity with the message's "Url" data value, which MainActivity then checks with
 * isAppUrl before loading. onMessageReceived takes the title and body from the message's
 * notification part, or the app name and no body for a data-only message, and passes them to
 * sendNotification3. That method picks an id one past the highest id showing, so new notifications
 * stack, and uses the same number as the PendingIntent request code. The other builders post
 * notifications with fixed or time-based ids.
 */
package com.obvitra.template.Core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.obvitra.template.Configuration.Settings;
import com.obvitra.template.Core.Utils.Utils;
import com.obvitra.template.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }




    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A data-only message carries no getNotification(); it is shown under the app's name.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification == null) sendNotification3(null, getString(R.string.app_name), "", remoteMessage);
        else sendNotification3(notification.getBody(),notification.getTitle(),"",remoteMessage);

    }


    private void sendNotification(RemoteMessage messageBody) {
        // Casting the millisecond time to int keeps its low 32 bits, so the id may be negative and
        // repeats only after the value wraps, about every 49.7 days.
        int NotificationID=(int) Calendar.getInstance().getTimeInMillis();
        NotificationCompat.Builder Notification= new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic)
                .setColor(Utils.getColor(this, R.color.color4))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(this.getString(R.string.app_name))
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setContentText(messageBody.getNotification().getBody());
        Notification.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody.getNotification().getTitle()));


        Intent resultIntent = new Intent(this, MainActivity.class);
        try
        {
            Map<String,String> data =  messageBody.getData();
            // JSONObject.get throws when the data has no "Url" key; the catch then leaves the
            // intent without the extra, and MainActivity falls back to HOST.
            JSONObject jsons=new JSONObject(data);
            resultIntent.putExtra("Url",jsons.get("Url").toString());
            Log.e("JSON_OBJECT",jsons.toString());
        }
        catch (Exception e){}

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(resultIntent);

        // With request code 0 and FLAG_UPDATE_CURRENT, intents that differ only in extras share
        // one PendingIntent, so the newest Url replaces the extras of earlier ones.
        PendingIntent resultPendingIntent =stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.setContentIntent(resultPendingIntent);
        Notification.setAutoCancel(true);
        NotificationManager mNotifyMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(NotificationID, Notification.build());
    }


    public void showNotification(Context context, String title, String body, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String notificationChannelId = "channel-01";

        // Support Notification Channels since Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "Channel Name", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, notificationChannelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);

        PendingIntent pendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        notificationBuilder.setContentIntent(pendingIntent);
        // The fixed id 1 makes each call replace the previous notification from this method.
        notificationManager.notify(1, notificationBuilder.build());
    }


    private void sendNotification3(final String content, final String title, final String result, RemoteMessage remoteMessage) {

        Intent intent = new Intent(this, MainActivity.class);
        try
        {
            // Map.get gives null when the data has no "Url" key, and MainActivity then substitutes
            // HOST.
            intent.putExtra("Url", remoteMessage.getData().get("Url"));
        }
        catch (Exception e)
        {
            intent.putExtra("Url", Settings.HOST);
        }

        // If MainActivity is already in the task, the activities above it are cleared and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);



        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        int messageId = 0;


        // getActiveNotifications needs API 23. One past the highest id showing becomes both the
        // request code and the notification id, so with 0 and 1 showing the next uses 2. Below
        // API 23 it stays 0, and each notification replaces the last.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {for (StatusBarNotification active : notificationManager.getActiveNotifications()) messageId=Math.max(messageId, active.getId()+1);}

        // A distinct request code per notification keeps a separate PendingIntent for each. With a
        // shared code, FLAG_UPDATE_CURRENT would overwrite the earlier Url extra, because intents
        // differing only in extras count as equal.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), messageId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The "news" channel is created on each message; once it exists, later calls do not
            // change its lights or vibration settings.
            NotificationChannel notificationChannel = new NotificationChannel("news", "news", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Utils.getColor(this, R.color.color4));
            // Values are in milliseconds: start at once, vibrate 1000, pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{ 0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }




        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "news");
        Bitmap large_icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);


        // DEFAULT_ALL, setSound and setPriority take effect before Oreo; from Oreo on, the "news"
        // channel's settings govern sound, lights, vibration and importance.
        builder.setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic)
                .setTicker(title)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(title)
                .setColor(Utils.getColor(this, R.color.color4))
                .setColorized(true)
                .setContentText(content)
                .setSound(defaultSound)
                .setContentIntent(pendingIntent)
                .setLargeIcon(large_icon);



        notificationManager.notify(messageId, builder.build());

    }


    private void handleNotification(RemoteMessage message) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.ic);
        // The fixed id 0 replaces any notification already showing with that id.
        notificationManager.notify(0, builder.build());
    }


}
