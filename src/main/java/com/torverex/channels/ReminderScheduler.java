/*
 * Schedules and cancels one-shot wake-up alarms that deliver a broadcast to ReminderReceiver at a
 * program's time. Each alarm is identified by a request code derived from the channel id and fire
 * time. cancel rebuilds a PendingIntent with the same code, target and flags, so it needs no
 * program or channel names. Times are wall-clock milliseconds, as RTC_WAKEUP uses.
 */
package com.torverex.channels;

import kotlin.jvm.internal.Intrinsics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Agenda/cancela lembretes de programas do guia via {@link AlarmManager}. Usa
 * alarme exato quando permitido, caindo para inexato caso contrário.
 */
public final class ReminderScheduler {
    public static final ReminderScheduler INSTANCE = new ReminderScheduler();

    private static final String TAG = "ReminderScheduler";

    private ReminderScheduler() {}

    public final void schedule(Context context, int chid, long fireAt,
                               String programName, String channelName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(programName, "programName");
        Intrinsics.checkNotNullParameter(channelName, "channelName");
        // Times at or before now are ignored, so no alarm is set for a moment already passed.
        if (fireAt <= System.currentTimeMillis()) return;

        Object sys = context.getSystemService(Context.ALARM_SERVICE);
        android.app.AlarmManager am = sys instanceof android.app.AlarmManager ? (android.app.AlarmManager) sys : null;
        if (am == null) return;

        // The same code is passed to cancel, so both sides must derive it from identical chid and
        // fireAt values.
        int requestCode = requestCode(chid, fireAt);
        PendingIntent pi = buildPendingIntent(context, requestCode, programName, channelName);

        try {
            // The exact alarm can be refused with SecurityException when exact-alarm permission is
            // missing. The fallback set() lets the system delay delivery, including in idle.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, fireAt, pi);
        } catch (SecurityException e) {
            Log.w(TAG, "sem permissão de alarme exato, usando inexato", e);
            am.set(AlarmManager.RTC_WAKEUP, fireAt, pi);
        }
    }

    public final void cancel(Context context, int chid, long fireAt) {
        Intrinsics.checkNotNullParameter(context, "context");
        Object sys = context.getSystemService(Context.ALARM_SERVICE);
        android.app.AlarmManager am = sys instanceof android.app.AlarmManager ? (android.app.AlarmManager) sys : null;
        if (am == null) return;

        // Extras take no part in PendingIntent matching, so empty names still find the alarm made
        // by schedule.
        PendingIntent pi = buildPendingIntent(context, requestCode(chid, fireAt), "", "");
        am.cancel(pi);
    }

    private PendingIntent buildPendingIntent(Context context, int requestCode, String program, String channel) {
        Intent intent = new Intent(context, ReminderReceiver.class)
                .putExtra(ReminderReceiver.EXTRA_PROGRAM, program)
                .putExtra(ReminderReceiver.EXTRA_CHANNEL, channel)
                .putExtra(ReminderReceiver.EXTRA_NOTIF_ID, requestCode);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same code,
        // so rescheduling updates the names. FLAG_IMMUTABLE gives the explicit mutability that
        // Android 12 and later require.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    private int requestCode(int chid, long fireAt) {
        // Example: chid 5 and fireAt 1000 give 5*31+1000 = 1155. Long.hashCode XORs in the high
        // 32 bits, here 0, so the code is 1155. Distinct pairs can share a code and then replace
        // each other's alarm.
        long mixed = ((long) chid) * 31 + fireAt;
        return Long.hashCode(mixed);
    }
}
