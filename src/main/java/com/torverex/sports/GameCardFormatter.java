/*
 * Builds the short display strings of a game card from a GameEntry: the channel list, the live
 * badge, the time or score line, the status line and the score. Each method reads only the entry's
 * getters. timeLine and statusLine branch on the state that GameStatusHelper reports for the
 * entry. scoreLine is the one source of score text, and timeLine and scoreDisplay fall back from
 * its null result. The single INSTANCE holds no state between calls.
 */
package com.torverex.sports;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;

import kotlin.collections.CollectionsKt;

public final class GameCardFormatter {
    public static final GameCardFormatter INSTANCE = new GameCardFormatter();

    private GameCardFormatter() {
    }

    /**
     * Splits the comma-separated canal value, trims each piece, drops blank pieces and joins the
     * rest with " | " in pt-BR upper case. For example " sportv, ,premiere " gives "SPORTV |
     * PREMIERE", and a null or empty canal gives "". A limit of -1 means the list is never
     * truncated.
     */
    public final String channelsLine(GameEntry game) {
        Intrinsics.checkNotNullParameter(game, "game");
        String canal = game.getCanal();
        CharSequence raw = canal == null ? "" : canal;
        Iterable split = StringsKt.split(raw, new String[]{","}, false, 0);
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(split, 10));
        Iterator iterator = split.iterator();
        while (iterator.hasNext()) {
            destination.add(StringsKt.trim((String) iterator.next()).toString());
        }
        Collection destination2 = new ArrayList();
        Iterator iterator2 = destination.iterator();
        while (iterator2.hasNext()) {
            Object next = iterator2.next();
            if (!StringsKt.isBlank((String) next)) {
                destination2.add(next);
            }
        }
        String joined = CollectionsKt.joinToString(destination2, " | ", "", "", -1, "...", null).toUpperCase(new Locale("pt", "BR"));
        Intrinsics.checkNotNullExpressionValue(joined, "toUpperCase(...)");
        return joined;
    }

    public final String liveBadge(GameEntry game) {
        Intrinsics.checkNotNullParameter(game, "game");
        Integer minuto = game.getCurrentMinute();
        // A null, zero or negative minute shows "AO VIVO"; a minute of 37 shows "37'".
        return (minuto == null || minuto.intValue() <= 0) ? "AO VIVO" : minuto + "'";
    }

    public final String timeLine(GameEntry game) {
        Intrinsics.checkNotNullParameter(game, "game");
        switch (GameStatusHelper.INSTANCE.state(game)) {
            case SCHEDULED:
                String horario = game.getHorario();
                String str = horario != null ? horario : "";
                return StringsKt.isBlank(str) ? "A definir" : str;
            // Live and finished games show the score when both sides are known, then the kickoff
            // time, and a dash when neither is present.
            case LIVE:
            case FINISHED:
                String score = scoreLine(game);
                if (score != null) {
                    return score;
                }
                String horario2 = game.getHorario();
                String str2 = horario2 != null ? horario2 : "";
                return StringsKt.isBlank(str2) ? "—" : str2;
            // This branch is reached only if state returns a value outside the three handled ones.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final String scoreLine(GameEntry game) {
        Intrinsics.checkNotNullParameter(game, "game");
        Integer home = game.getHomeScore();
        Integer away = game.getAwayScore();
        // A missing or negative side means the score is unknown, so null lets each caller choose
        // its own fallback; home 2 and away 1 give "2 - 1".
        if (home == null || away == null || home.intValue() < 0 || away.intValue() < 0) {
            return null;
        }
        return home + " - " + away;
    }

    public final String statusLine(GameEntry game) {
        Intrinsics.checkNotNullParameter(game, "game");
        switch (GameStatusHelper.INSTANCE.state(game)) {
            case SCHEDULED:
                String prefix = futureDatePrefix(game);
                String time = game.getHorario();
                String str = time != null ? time : "";
                // The date prefix is added only when both it and the time are present, as in
                // "25/12 · 16:00". A date with no time falls through to "A definir".
                if (!StringsKt.isBlank(prefix) && !StringsKt.isBlank(str)) {
                    return prefix + " · " + str;
                }
                return StringsKt.isBlank(str) ? "A definir" : str;
            case LIVE:
                Integer minuto = game.getCurrentMinute();
                if (minuto == null || minuto.intValue() <= 0) {
                    return "AO VIVO";
                }
                StringBuilder builder = new StringBuilder();
                builder.append(minuto.intValue());
                builder.append("'");
                String period = game.getPeriod();
                // The period is appended only when it is non-blank: minute 67 with period "2T"
                // gives "67' · 2T".
                if (period != null && !StringsKt.isBlank(period)) {
                    builder.append(" · ");
                    builder.append(game.getPeriod());
                }
                String builder2 = builder.toString();
                Intrinsics.checkNotNullExpressionValue(builder2, "toString(...)");
                return builder2;
            case FINISHED:
                return "ENCERRADO";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final String scoreDisplay(GameEntry game) {
        Intrinsics.checkNotNullParameter(game, "game");
        String score = scoreLine(game);
        // "×" takes the place of the score when scoreLine returns null.
        return score == null ? "×" : score;
    }

    // Short dd/MM date for games not played today; empty when missing, today or unparseable.
    private final String futureDatePrefix(GameEntry game) {
        String data = game.getDateIso();
        if (data == null) {
            data = "";
        }
        // The comparison is exact string equality, so dateIso must use the same yyyy-MM-dd text as
        // todayIso to be treated as today.
        if (StringsKt.isBlank(data) || Intrinsics.areEqual(data, GameStatusKt.todayIso())) {
            return "";
        }
        Object valueOf;
        try {
            // The input is parsed as yyyy-MM-dd in Locale.US, and the output is the day, then the
            // month, each with two digits.
            DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            DateFormat shortFormat = new SimpleDateFormat("dd/MM", new Locale("pt", "BR"));
            Date date = isoFormat.parse(data);
            Intrinsics.checkNotNull(date);
            valueOf = shortFormat.format(date);
        } catch (Throwable e) {
            // Any exception, including a parse failure or a null parse result, becomes a failure
            // value that is then turned into "". statusLine then shows the time alone.
            valueOf = ResultKt.createFailure(e);
        }
        if (valueOf instanceof Result.Failure) {
            valueOf = "";
        }
        return (String) valueOf;
    }
}
