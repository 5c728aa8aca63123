/*
 * Sorts a GameEntry into live, finished or scheduled using its free-text status and its "HH:mm"
 * kickoff time. The status is null-guarded and lowercased once. It is then matched by substring
 * against the live and finished token lists. isStaleLive turns a live-looking game into a finished
 * one once its kickoff is far enough behind the current clock. state combines the three checks,
 * and sortRank maps the result to 0, 1 or 2, so live games sort first, scheduled next and finished
 * last.
 */
package com.torverex.sports;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class GameStatusHelper {
    /**
     * Single shared instance; the static state and sortRank methods reach the checks through it.
     */
    public static final GameStatusHelper INSTANCE = new GameStatusHelper();
    /**
     * Tokens are matched with contains, so a status like "2h 30'" counts as live. The match is
     * case-sensitive, so callers must pass lowercase text, as status() produces.
     */
    private static final List<String> LIVE_TOKENS =
            Arrays.asList("ao_vivo", "live", "inprogress", "in_progress", "1h", "2h", "ht", "et");
    private static final List<String> FINISHED_TOKENS =
            Arrays.asList("encerrado", "finalizado", "finished", "ft");
    private static final int STALE_LIVE_MINUTES = 180;

    private GameStatusHelper() {
    }

    /**
     * A null status becomes "", which matches no token and is not "fim", so such a game falls
     * through to SCHEDULED.
     */
    private static String status(GameEntry game) {
        String status = game.getStatus();
        if (status == null) {
            status = "";
        }
        return status.toLowerCase(Locale.ROOT);
    }

    public final boolean isLiveStatus(String status) {
        for (String token : LIVE_TOKENS) {
            if (status.contains(token)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isFinishedStatus(String status) {
        for (String token : FINISHED_TOKENS) {
            if (status.contains(token)) {
                return true;
            }
        }
        // "fim" matches when it stands alone or is followed by a space; "fim" inside a longer word
        // with no trailing space does not match.
        return status.equals("fim") || status.contains("fim ");
    }

    // A game whose "HH:mm" kickoff lies at least STALE_LIVE_MINUTES in the past (Brazil time) is stale.
    public final boolean isStaleLive(GameEntry game) {
        String string = game.getHorario();
        String horario = string == null ? "" : string;
        // Anything other than one or two digits, a colon and two digits (for example "" or
        // "19h00") is never stale.
        if (!horario.matches("^\\d{1,2}:\\d{2}$")) {
            return false;
        }
        String[] parts = horario.split(":");
        Integer startH = StringsKt.toIntOrNull(parts[0]);
        if (startH == null) {
            return false;
        }
        Integer startMin = StringsKt.toIntOrNull(parts[1]);
        if (startMin == null) {
            return false;
        }
        int gameMin = startH * 60 + startMin;
        Calendar brNow = GameStatusKt.brCalendar();
        int elapsed = brNow.get(Calendar.HOUR_OF_DAY) * 60 + brNow.get(Calendar.MINUTE) - gameMin;
        // For example, a kickoff at 22:30 gives 1350. At 01:00, now is 60, so elapsed is -1290 +
        // 1440 = 150, which is below 180, so the game is not stale. A kickoff at 19:00 checked at
        // 22:05 gives 185, which is stale.
        if (elapsed < 0) {
            // kickoff was before midnight
            elapsed += 1440;
        }
        return elapsed >= STALE_LIVE_MINUTES;
    }

    public final boolean isEffectivelyLive(GameEntry game) {
        String string = status(game);
        return this.isLiveStatus(string) && !this.isFinishedStatus(string) && !this.isStaleLive(game);
    }

    public static State state(GameEntry game) {
        String string = status(game);
        // A status that matches both lists is FINISHED, and so is a live status older than 180
        // minutes; a status matching neither list is SCHEDULED.
        return INSTANCE.isEffectivelyLive(game) ? State.LIVE : (INSTANCE.isFinishedStatus(string) || INSTANCE.isLiveStatus(string) && INSTANCE.isStaleLive(game) ? State.FINISHED : State.SCHEDULED);
    }

    public static int sortRank(GameEntry game) {
        switch (state(game)) {
            case LIVE:
                return 0;
            case SCHEDULED:
                return 1;
            case FINISHED:
                return 2;
            default:
                // None of the three State constants reaches this branch.
                throw new NoWhenBranchMatchedException();
        }
    }

    public enum State {
        LIVE,
        FINISHED,
        SCHEDULED;

        /**
         * Holds the constants in declaration order: LIVE, FINISHED, SCHEDULED.
         */
        private static final EnumEntries<State> ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<State> getEntries() {
            return ENTRIES;
        }
    }
}
