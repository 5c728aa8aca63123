/*
 * Builds an Android NotificationChannel from an id, a user-visible name and an importance level
 * without registering it. Callers must run it on API 26 or later, where that class exists.
 */
package com.torverex.channels;

import android.app.NotificationChannel;

/** Cria um {@link NotificationChannel}. */
public abstract class NotificationChannelFactory {
    public static NotificationChannel createNotificationChannel(String id,
                                                                CharSequence name,
                                                                int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
