/*
 * Defines the rows that feed GameListAdapter: a hero card wrapping a game and a live flag, a
 * league header with name, optional logo and game count, and a plain match row wrapping a game.
 * The private constructor means only these nested classes can extend it, so the adapter's
 * instanceof chains cover every subtype. Each subtype has value-based equals and hashCode, which
 * the adapter's diff callback uses to decide whether a row needs rebinding.
 */
package com.torverex.ui.sports;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

import com.torverex.sports.GameEntry;

public abstract class GameListItem {
    /**
     * Private so that no class outside this one can add a subtype the adapter would not handle.
     */
    private GameListItem() {
    }

    public static final class HeroGameItem extends GameListItem {
        @NonNull private final GameEntry game;

        private final boolean live;

        @NonNull public final GameEntry getGame() {
            return this.game;
        }

        public final boolean isLive() {
            return this.live;
        }

        public HeroGameItem(@NonNull GameEntry game, boolean live) {
            super();
            this.game = game;
            this.live = live;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GameListItem.HeroGameItem)) return false;

            GameListItem.HeroGameItem that = (GameListItem.HeroGameItem) o;
            // Intrinsics.areEqual is a null-safe equals; two hero items are equal only when both
            // game and live flag match.
            if (!Intrinsics.areEqual(this.game, that.game)) return false;
            return this.live == that.live;
        }

        public int hashCode() {
            int result = this.game.hashCode();
            // Boolean.hashCode gives 1231 for true and 1237 for false, so a game hash of 10 yields
            // 10*31+1231=1541 when live and 1547 when not.
            result = result * 31 + Boolean.hashCode(this.live);
            return result;
        }

        public String toString() {
            GameEntry game = this.game;
            boolean live = this.live;
            return "Hero(game=" + game + ", live=" + live + ")";
        }
    }

    public static final class LeagueHeaderItem extends GameListItem {
        @NonNull private final String league;

        @Nullable private final String logo;

        /**
         * Passed to the plural resource lookup in the adapter, which both picks the word form and
         * prints this number.
         */
        private final int count;

        @NonNull public final String getLeague() {
            return this.league;
        }

        @Nullable public final String getLogo() {
            return this.logo;
        }

        public final int getCount() {
            return this.count;
        }

        public LeagueHeaderItem(@NonNull String league, @Nullable String logo, int count) {
            super();
            this.league = league;
            this.logo = logo;
            this.count = count;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GameListItem.LeagueHeaderItem)) return false;

            GameListItem.LeagueHeaderItem that = (GameListItem.LeagueHeaderItem) o;
            if (!Intrinsics.areEqual(this.league, that.league)) return false;
            if (!Intrinsics.areEqual(this.logo, that.logo)) return false;
            return this.count == that.count;
        }

        public int hashCode() {
            // A null logo adds 0; for example league hash 2, null logo and count 5 give 2*31=62,
            // then 62*31+5=1927.
            int result = this.league.hashCode() * 31;
            result = result + (this.logo == null ? 0 : this.logo.hashCode());
            result = result * 31 + Integer.hashCode(this.count);
            return result;
        }

        public String toString() {
            String league = this.league;
            String logo = this.logo;
            int count = this.count;
            return "Header(league=" + league + ", logo=" + logo + ", count=" + count + ")";
        }
    }

    public static final class MatchGameItem extends GameListItem {
        @NonNull private final GameEntry game;

        @NonNull public final GameEntry getGame() {
            return this.game;
        }

        public MatchGameItem(@NonNull GameEntry game) {
            super();
            this.game = game;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GameListItem.MatchGameItem)) return false;

            GameListItem.MatchGameItem that = (GameListItem.MatchGameItem) o;
            // Equality rests on the game alone, so any change in the game's own equals makes the
            // adapter rebind the row.
            if (!Intrinsics.areEqual(this.game, that.game)) return false;
            return true;
        }

        public int hashCode() {
            int result = this.game.hashCode();
            return result;
        }

        public String toString() {
            GameEntry game = this.game;
            return "Match(game=" + game + ")";
        }
    }
}
