package com.torverex.channels;

/** Chamado antes de criar o canal de notificação; não faz nada. */
public abstract class NotificationChannelInitializer {
    /**
     * Empty body, so calling it has no side effects.
     */
    public static void initialize() {}
}
