/*
 * Broadcast receiver that shows a reminder notification when an alarm from ReminderScheduler
 * fires. It reads the program name, channel name and notification id from the intent extras. It
 * then makes sure the reminder channel exists on API 26 and later, and posts a high-priority,
 * auto-cancelling notification under that id.
 */
package com.torverex.channels;

import kotlin.jvm.internal.Intrinsics;

import app.res.Drawables;
import app.res.ResourceIds;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/** Exibe a notificação de lembrete quando o alarme dispara. */
public final class ReminderReceiver extends BroadcastReceiver {
    /**
     * ReminderScheduler fills the EXTRA_ keys below. CHANNEL_ID is the notification channel id, so
     * changing it would make ensureChannel create a further channel.
     */
    public static final String CHANNEL_ID = "epg_reminders";
    public static final String EXTRA_PROGRAM = "program";
    public static final String EXTRA_CHANNEL = "channel";
    public static final String EXTRA_NOTIF_ID = "notif_id";

    public static final Companion Companion = new Companion();

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String program = intent.getStringExtra(EXTRA_PROGRAM);
        if (program == null) program = "";
        String channel = intent.getStringExtra(EXTRA_CHANNEL);
        if (channel == null) channel = "";
        // Without the id extra, the program name's hash is used, so reminders for the same program
        // replace one another; a missing name gives "" and id 0.
        int notifId = intent.getIntExtra(EXTRA_NOTIF_ID, program.hashCode());

        // The channel is created before posting, since on API 26 and later a notification on a
        // missing channel is not shown.
        ensureChannel(context);

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(Drawables.reminderIcon)
                .setContentTitle(context.getString(ResourceIds.reminderTitle, program))
                .setContentText(context.getString(ResourceIds.reminderText, channel))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build();

        try {
            // Any throw from posting is swallowed, so onReceive always returns normally.
            NotificationManagerCompat.from(context).notify(notifId, notification);
        } catch (Throwable e) {
            // Falha ao exibir a notificação é ignorada.
        }
    }

    private void ensureChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // Returns early while the channel already exists, so the name lookup and creation run only
        // when it is absent.
        if (nm == null || nm.getNotificationChannel(CHANNEL_ID) != null) return;

        // initialize does nothing; it is called just before the channel is built.
        NotificationChannelInitializer.initialize();

        String name = context.getString(ResourceIds.reminderChannelName);
        NotificationChannel c = NotificationChannelFactory.createNotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
        nm.createNotificationChannel(c);
    }

    public static final class Companion {
        private Companion() {}
    }
}
