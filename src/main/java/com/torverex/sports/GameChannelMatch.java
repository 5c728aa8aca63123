/*
 * Links feed games to app channels through each game's free-text channel field. parseLabels splits
 * that field into normalized labels, and score rates one normalized channel name against one
 * label. findGameForChannel uses these to pick the best game for a channel, and matchChannels
 * chains this package's lambdas and comparators to pick and order up to 40 channels for a game.
 * The singleton holds only constant tables, so calls need no order.
 */
package com.torverex.sports;

import kotlin.jvm.internal.Intrinsics;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import com.torverex.channels.Channel;
import com.torverex.channels.ChannelName;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;

/**
 * Matching de jogo do feed com os {@link Channel} do app.
 */
public final class GameChannelMatch {
    public static final GameChannelMatch INSTANCE = new GameChannelMatch();

    private GameChannelMatch() {
    }

    private static final Regex SPLIT_REGEX = new Regex("[,|/;&]+");
    private static final Regex PAREN_REGEX = new Regex("\\(([^)]*)\\)");

    /**
     * Each entry pairs a brand with the highest numbered variant that numberedVariant checks;
     * order matters in score, because the first brand found in either string decides.
     */
    private static final String[][] BRAND_FAMILIES = {
            {"SPORTV", "4"}, {"ESPN", "6"}, {"PREMIERE", "8"}, {"COMBATE", "4"},
            {"LEAGUEPASS", "16"}, {"CAZETV", "4"}, {"DISNEY", "1"}, {"STARPLUS", "1"},
            {"XSPORTS", "1"}, {"SPORTYNET", "1"}, {"GOAT", "1"}, {"PARAMOUNT", "1"},
            {"GLOBO", "1"}, {"SBT", "1"}, {"BAND", "1"}, {"NSPORTS", "1"},
            {"REDETV", "1"}, {"RECORD", "1"}};

    /**
     * Rank for each brand, used to break ties; priorityRank takes the first entry, in this order,
     * whose brand is a substring.
     */
    private static final String[][] BRAND_PRIORITY = {
            {"ESPN", "100"}, {"SPORTV", "90"}, {"PREMIERE", "80"}, {"DISNEY", "70"},
            {"STARPLUS", "70"}, {"COMBATE", "60"}, {"LEAGUEPASS", "55"}, {"CAZETV", "50"},
            {"GLOBO", "50"}, {"SBT", "50"}, {"BAND", "50"}, {"GOAT", "45"},
            {"XSPORTS", "45"}, {"PARAMOUNT", "42"}, {"SPORTYNET", "40"},
            {"NSPORTS", "40"}, {"REDETV", "40"}, {"RECORD", "40"}};

    /**
     * Quality tags are blanked while spaces still exist, so the word boundaries can separate them
     * from names.
     */
    private static final Regex QUALITY_REGEX =
            new Regex("\\b(4K|UHD|FHD|FULL HD|HD|SD|H265|HEVC|X265)\\b");

    private static final String[] STREAMING_ONLY_BRANDS = {
            "DISNEY", "GOAT", "PRIME", "AMAZON", "HBOMAX", "CAZE"};

    String channelName(Channel channel) {
        ChannelName nm = channel.getName();
        String init = nm != null ? nm.getInit() : null;
        return init != null ? init : "";
    }

    private boolean isStreamingKey(String s) {
        for (String brand : STREAMING_ONLY_BRANDS) {
            if (StringsKt.contains(s, brand, false)) return true;
        }
        return false;
    }

    String normalize(String name) {
        // Uppercasing comes first because the accent table lists only uppercase letters.
        String s = name.toUpperCase(Locale.ROOT);
        String[] repl = {"É", "E", "È", "E", "Ê", "E", "Ë", "E", "Á", "A", "À", "A", "Â", "A", "Ã", "A",
                "Ä", "A", "Í", "I", "Ì", "I", "Î", "I", "Ï", "I", "Ó", "O", "Ò", "O", "Ô", "O",
                "Õ", "O", "Ö", "O", "Ú", "U", "Ù", "U", "Û", "U", "Ü", "U", "Ç", "C"};
        for (int i = 0; i < repl.length; i += 2) {
            s = StringsKt.replace(s, repl[i].charAt(0), repl[i + 1].charAt(0), false);
        }
        // Example: SporTV 2 HD becomes SPORTV 2 after the quality pass, then SPORTV2 once
        // non-alphanumerics are dropped.
        s = QUALITY_REGEX.replace(s, " ");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c)) out.append(c);
        }
        // Folds the SPORTTV spelling into SPORTV so both hit the same brand family.
        return StringsKt.replace(out.toString(), "SPORTTV", "SPORTV", false);
    }

    /**
     * Returns -1 when the brand is absent; otherwise returns the highest n, from max down to 2,
     * for which the brand followed by n appears, or 1 if none does. For example, SPORTV3 with max
     * 4 gives 3.
     */
    private int numberedVariant(String cn, String brand, int max) {
        if (!StringsKt.contains(cn, brand, false)) return -1;
        for (int n = max; n > 1; n--) {
            if (StringsKt.contains(cn, brand + n, false)) return n;
        }
        return 1;
    }

    private List<String> parseLabels(String campo) {
        // A null or blank field yields no labels, so that game matches no channel.
        if (campo == null || StringsKt.isBlank(campo)) return CollectionsKt.emptyList();
        Set<String> labels = new LinkedHashSet<>();
        for (String part : SPLIT_REGEX.split(campo, 0)) {
            String p = StringsKt.trim(part).toString();
            if (p.length() == 0) continue;
            // Only the first parenthesized group is split into extra labels, and they come before
            // the text with all groups blanked; duplicates are dropped. Example: SporTV (SporTV
            // 2), Premiere yields SPORTV2, SPORTV, PREMIERE.
            MatchResult m = PAREN_REGEX.find(p, 0);
            if (m != null) {
                CharSequence g1 = m.getGroupValues().get(1);
                for (String tok : SPLIT_REGEX.split(g1, 0)) {
                    String n = normalize(tok);
                    if (n.length() >= 2) labels.add(n);
                }
            }
            String nf = normalize(PAREN_REGEX.replace(p, " "));
            if (nf.length() >= 2) labels.add(nf);
        }
        return CollectionsKt.toList(labels);
    }

    int priorityRank(String upper) {
        String hit = null;
        for (String[] e : BRAND_PRIORITY) {
            if (StringsKt.contains(upper, e[0], false)) {
                hit = e[1];
                break;
            }
        }
        // Unknown brands rank 20, and any name containing PPV drops by 1000, so ESPNPPV ranks
        // -900.
        int r = hit != null ? Integer.parseInt(hit) : 20;
        if (StringsKt.contains(upper, "PPV", false)) r -= 1000;
        return r;
    }

    int score(String cn, String label) {
        // Returns 1000 for an exact match, 800 for the same brand family with a compatible
        // variant, 650 when the label lies inside the name, 500 when the name lies inside the
        // label, and -1 otherwise.
        if (Intrinsics.areEqual(cn, label)) return 1000;
        for (String[] e : BRAND_FAMILIES) {
            String brand = e[0];
            int max = Integer.parseInt(e[1]);
            boolean inCn = StringsKt.contains(cn, brand, false);
            boolean inLabel = StringsKt.contains(label, brand, false);
            if (inCn || inLabel) {
                // A brand on only one side rules the pair out, so a name with ESPN and a label
                // with SPORTV never reach the substring checks.
                if (!inCn || !inLabel) return -1;
                if (Intrinsics.areEqual(brand, "PREMIERE") && StringsKt.contains(cn, "UNIVERSAL", false)) {
                    return -1;
                }
                int vCn = numberedVariant(cn, brand, max);
                int vLabel = numberedVariant(label, brand, max);
                // A plain label accepts any variant, but a numbered label needs the same number:
                // channel SPORTV2 with label SPORTV scores 800, and channel SPORTV with label
                // SPORTV2 scores -1.
                if (vLabel > 1 && vCn != vLabel) return -1;
                return 800;
            }
        }
        // The three-character floor stops very short labels or names from matching inside longer
        // strings.
        if (label.length() >= 3 && StringsKt.contains(cn, label, false)) return 650;
        if (cn.length() >= 3 && StringsKt.contains(label, cn, false)) return 500;
        return -1;
    }

    public GameEntry findGameForChannel(Channel channel, List<GameEntry> games) {
        Intrinsics.checkNotNullParameter(channel, "channel");
        Intrinsics.checkNotNullParameter(games, "games");
        String cn = normalize(channelName(channel));
        if (cn.length() < 2) return null;
        List<Pair<GameEntry, Integer>> matches = new ArrayList<>();
        for (GameEntry game : games) {
            Pair<GameEntry, Integer> pair = null;
            List<String> labels = parseLabels(game.getCanal());
            if (!labels.isEmpty()) {
                int best = score(cn, labels.get(0));
                for (String l : labels) {
                    best = Math.max(best, score(cn, l));
                }
                // Games whose best label scores below 0 are left out.
                if (best >= 0) pair = TuplesKt.to(game, best);
            }
            if (pair != null) matches.add(pair);
        }
        GameStatusRankComparator cmp =
                new GameStatusRankComparator<>();
        // Sorts by GameStatusHelper sortRank ascending, then by match score descending, and
        // returns the first game, or null when nothing matched.
        Pair<GameEntry, Integer> best = (Pair<GameEntry, Integer>) CollectionsKt.firstOrNull(
                CollectionsKt.sortedWith(matches, new ThenMatchScoreDescComparator<>(cmp)));
        return best != null ? best.getFirst() : null;
    }

    public boolean isHiddenFromHomeChannelName(String name) {
        // A null or blank name gives false in both checks below.
        return isStreamingChannelName(name) || isPpvChannelName(name);
    }

    public boolean isPpvChannelName(String name) {
        if (name == null || StringsKt.isBlank(name)) return false;
        return StringsKt.contains(normalize(name), "PPV", false);
    }

    public boolean isStreamingChannelName(String name) {
        if (name == null || StringsKt.isBlank(name)) return false;
        return isStreamingKey(normalize(name));
    }

    public boolean isStreamingOnly(String campo) {
        // True only when the field has at least one label and every label contains a streaming
        // key; an empty field gives false.
        List<String> labels = parseLabels(campo);
        if (labels.isEmpty()) return false;
        for (String l : labels) {
            if (!isStreamingKey(l)) return false;
        }
        return true;
    }

    public List<Channel> matchChannels(String campo, List<Channel> catalog) {
        Intrinsics.checkNotNullParameter(catalog, "catalog");
        List<String> labels = parseLabels(campo);
        // Returning here keeps ChannelLabelScorer's precondition of at least one label.
        if (labels.isEmpty()) return CollectionsKt.emptyList();

        // canais com nome, sem repetir chid, pontuados contra os rótulos do jogo
        Sequence scored = SequencesKt.mapNotNull(
                SequencesKt.distinctBy(SequencesKt.filter(CollectionsKt.asSequence(catalog), NamedChannelFilter.INSTANCE),
                        ChannelChidKey.INSTANCE),
                new ChannelLabelScorer(labels));

        ChannelScoreDescComparator cmp =
                new ChannelScoreDescComparator<>();
        // Sorted by score, with ties broken by priority rank, both highest first, then unwrapped
        // back to channels and cut to at most 40.
        return SequencesKt.toList(
                SequencesKt.take(
                        SequencesKt.map(SequencesKt.sortedWith(scored, new ThenChannelPriorityDescComparator<>(cmp)),
                                ScoredChannelUnwrapper.INSTANCE),
                        40));
    }

}
