/*
 * Scores one catalog channel against a game's normalized labels and returns a Triple of the
 * channel, its score and its brand priority rank, or null to drop it. The base score is the best
 * GameChannelMatch.score over all labels. Tags then add 300 when any tag name contains a label and
 * take off 500 when any tag name starts with PORTUGAL. matchChannels sorts the surviving triples
 * by score, then by rank.
 */
package com.torverex.sports;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

import com.torverex.channels.Channel;
import com.torverex.channels.ChannelTag;
import com.torverex.channels.ChannelTagName;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Triple;

import kotlin.collections.CollectionsKt;

final class ChannelLabelScorer extends Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Normalized labels from parseLabels; the list must not be empty, because invoke takes the
     * first label before looping.
     */
    final List<String> labels;

    ChannelLabelScorer(List<String> list) {
        super(1);
        this.labels = list;
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((Channel) obj);
    }

    public final Triple invoke(Channel channel) {
        String tn;
        Intrinsics.checkNotNullParameter(channel, "channel");
        String cn = GameChannelMatch.INSTANCE.normalize(GameChannelMatch.INSTANCE.channelName(channel));
        // Names shorter than two characters after normalizing are dropped before any scoring.
        if (cn.length() < 2) {
            return null;
        }
        Iterator<String> it = this.labels.iterator();
        if (!it.hasNext()) {
            throw new NoSuchElementException();
        }
        // Starting from the first label means the maximum needs no sentinel; score returns -1 for
        // no match, otherwise 500, 650, 800 or 1000.
        int s = GameChannelMatch.INSTANCE.score(cn, it.next());
        while (it.hasNext()) {
            s = Math.max(s, GameChannelMatch.INSTANCE.score(cn, it.next()));
        }
        List<ChannelTag> tags = channel.getTags();
        if (tags == null) {
            tags = CollectionsKt.emptyList();
        }
        List<String> labelList = this.labels;
        boolean labelMatch = false;
        // Stops at the first tag whose normalized name is at least two characters long and
        // contains any label as a substring; a null tag name counts as empty.
        if (!(tags instanceof Collection) || !tags.isEmpty()) {
            Iterator<ChannelTag> tagIterator = tags.iterator();
            while (true) {
                if (!tagIterator.hasNext()) {
                    break;
                }
                ChannelTag t = tagIterator.next();
                ChannelTagName channelTagName = t.getName();
                String init = channelTagName != null ? channelTagName.getInit() : null;
                String ts = GameChannelMatch.INSTANCE.normalize(init != null ? init : "");
                if (ts.length() >= 2) {
                    if (!(labelList instanceof Collection) || !labelList.isEmpty()) {
                        Iterator<String> it2 = labelList.iterator();
                        do {
                            if (it2.hasNext()) {
                                if (StringsKt.contains(ts, it2.next(), false)) {
                                    labelMatch = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        } while (!labelMatch);
                    }
                    if (labelMatch) {
                        break;
                    }
                }
            }
        }
        List<ChannelTag> tags2 = channel.getTags();
        if (tags2 == null) {
            tags2 = CollectionsKt.emptyList();
        }
        boolean portugal = false;
        // A second pass over the tags, independent of the first: a tag whose normalized name
        // begins with PORTUGAL sets the penalty flag.
        if (!(tags2 instanceof Collection) || !tags2.isEmpty()) {
            Iterator<ChannelTag> tagIterator2 = tags2.iterator();
            while (true) {
                if (!tagIterator2.hasNext()) {
                    break;
                }
                ChannelTag t2 = tagIterator2.next();
                ChannelTagName channelTagName2 = t2.getName();
                if (channelTagName2 != null) {
                    tn = channelTagName2.getInit();
                } else {
                    tn = null;
                }
                String pn = GameChannelMatch.INSTANCE.normalize(tn != null ? tn : "");
                if (StringsKt.startsWith(pn, "PORTUGAL", false)) {
                    portugal = true;
                    break;
                }
            }
        }
        int tagBonus = (labelMatch ? 300 : 0) - (portugal ? 500 : 0);
        // Examples: no label match (-1) plus a label tag gives 299; no match and no tags stays -1
        // and is dropped; 800 with a label tag gives 1100, and with both tags 600; 650 with only a
        // PORTUGAL tag gives 150.
        if (s < 0) {
            s = tagBonus - 1;
        } else {
            s += tagBonus;
        }
        if (s < 0) {
            return null;
        }
        // The third element is priorityRank of the normalized name, and it only breaks score ties.
        return new Triple(channel, Integer.valueOf(s), Integer.valueOf(GameChannelMatch.INSTANCE.priorityRank(cn)));
    }
}
