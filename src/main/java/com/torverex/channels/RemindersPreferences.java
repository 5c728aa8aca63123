/*
 * Keeps the set of scheduled reminders as "chid|fireAt" strings in a private string-set
 * preference. toggle adds or removes one entry and isSet tests membership; neither schedules nor
 * cancels an alarm. clear first parses every entry back into an id and a time, cancels each
 * matching alarm through ReminderScheduler, then wipes the file.
 */
package com.torverex.channels;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/** Lembretes agendados de programas do guia, como "chid|fireAtMillis". */
public final class RemindersPreferences {
    public static final RemindersPreferences INSTANCE = new RemindersPreferences();

    private static final String PREFS_NAME = "reminders_prefs";
    private static final String KEY_SET = "reminders";

    private RemindersPreferences() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Set<String> getAll(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Set<String> s = prefs(context).getStringSet(KEY_SET, SetsKt.emptySet());
        // Returns an empty set when nothing was stored; callers that edit must copy first, as
        // toggle does, since the set from getStringSet must not be changed in place.
        return s != null ? s : SetsKt.emptySet();
    }

    /** @return o novo estado (true = agora agendado). */
    public final boolean toggle(Context context, int chid, long fireAt) {
        Intrinsics.checkNotNullParameter(context, "context");
        Set<String> current = CollectionsKt.toMutableSet(getAll(context));
        // Example: chid 5 and fireAt 1000 give "5|1000".
        String key = key(chid, fireAt);
        boolean nowSet;
        // add returns false when the key is already present, which turns the toggle off. Example:
        // toggling chid 5 at 1000 twice adds "5|1000", then removes it.
        if (current.add(key)) {
            nowSet = true;
        } else {
            current.remove(key);
            nowSet = false;
        }
        // A fresh set object is written, so the preference sees a changed value rather than the
        // instance it handed out.
        prefs(context).edit().putStringSet(KEY_SET, current).apply();
        return nowSet;
    }

    public final boolean isSet(Context context, int chid, long fireAt) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getAll(context).contains(key(chid, fireAt));
    }

    public static void clear(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Cancela todos os alarmes agendados antes de apagar as próprias chaves.
        for (String entry : getAll(context)) {
            // Limit 2 splits at the first bar only. Example: "5|1000" cancels chid 5 at 1000.
            // Entries with a missing or non-numeric part cancel nothing, but the clear below still
            // removes them.
            List<String> parts = StringsKt.split(entry, new char[]{'|'}, false, 2);
            String chidText = CollectionsKt.getOrNull(parts, 0);
            Integer chid = chidText != null ? StringsKt.toIntOrNull(chidText) : null;
            String fireAtText = CollectionsKt.getOrNull(parts, 1);
            Long fireAt = fireAtText != null ? StringsKt.toLongOrNull(fireAtText) : null;
            if (chid != null && fireAt != null) {
                ReminderScheduler.INSTANCE.cancel(context, chid, fireAt);
            }
        }
        prefs(context).edit().clear().apply();
    }

    private String key(int chid, long fireAt) {
        // Must produce the same text for toggle, isSet and the split in clear, with chid first and
        // no padding.
        return chid + "|" + fireAt;
    }
}
