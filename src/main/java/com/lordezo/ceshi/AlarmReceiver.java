/*
 * Turns an alarm broadcast that carries an "id" int and a "content" string into a high-priority
 * notification that reopens AppActivity when tapped. The same id is used as the notification id,
 * as the PendingIntent request code and, on Android O and later, as the channel id. So a later
 * broadcast with the same id replaces the earlier notification instead of adding a new one.
 */
package com.lordezo.ceshi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() must be non-null here. A missing "id" reads as 0, and a missing "content"
        // reads as null.
        int id = intent.getExtras().getInt("id");
        String content = intent.getExtras().getString("content");
        Log.d("AlarmReceiver", "onReceive id = " + id + ", " + content);

        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes any notification already posted under this id before the new one is built and
        // posted.
        nm.cancel(id);
        // 点击通知后启动的activity
        Intent notificationIntent = new Intent(context, AppActivity.class);
        // With SINGLE_TOP, a tap reuses AppActivity if it is already on top of its task rather
        // than stacking a second copy.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // 监听通知的事件
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Resources are looked up by name at run time, so getIdentifier returns 0 for any name the
        // package does not define.
        int icon_id = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
        int push_white_id = context.getResources().getIdentifier("push_white", "drawable", context.getPackageName());
        int app_name_id = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(push_white_id)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon_id))
                .setContentTitle(context.getResources().getText(app_name_id))
                .setContentText(content)
                .setStyle(new Notification.BigTextStyle().bigText(content))
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(contentIntent);
        // From API 26 a notification needs a channel. Older versions get sound, vibration and
        // lights through DEFAULT_ALL.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Each id gets its own channel, and the channel's user-visible name is the message
            // text.
            NotificationChannel channel = new NotificationChannel(String.valueOf(id), content, importance);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            channel.enableVibration(true);
            channel.setSound(soundUri, new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build());
            // Re-creating a channel that already exists only updates its name. Its sound,
            // vibration and importance keep their first values.
            nm.createNotificationChannel(channel);
            builder.setChannelId(String.valueOf(id));
        } else {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        // 发起通知
        nm.notify(id, builder.build());
        
    }
}
