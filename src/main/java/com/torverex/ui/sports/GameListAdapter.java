/*
 * Displays a sports game list in a RecyclerView made of three row kinds: a hero card, league
 * header rows and match rows, all drawn from GameListItem values submitted to the ListAdapter.
 * getItemViewType maps each item's subtype to a view type number. onCreateViewHolder inflates the
 * matching binding into one of three inner holders. onBindViewHolder casts both item and holder
 * back by subtype, so the two mappings must stay in step. The diff callback decides which rows are
 * the same item across list updates and whether they need rebinding, while hero and match rows
 * forward taps to the onOpenGame callback with their game.
 */
package com.torverex.ui.sports;

import kotlin.jvm.functions.Function1;

import app.databinding.HeroItemBinding;
import app.databinding.LeagueHeaderItemBinding;
import app.databinding.MatchItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.res.Drawables;
import app.res.R;
import app.res.ResourceIds;

import coil.request.ImageRequest;

import coil.Coil;
import coil.ImageLoader;

import kotlin.text.StringsKt;

import kotlin.NoWhenBranchMatchedException;

import com.torverex.sports.GameCardFormatter;
import com.torverex.sports.GameEntry;
import com.torverex.sports.GameStatusHelper;

public final class GameListAdapter extends ListAdapter<GameListItem, RecyclerView.ViewHolder> {

    public static final Companion Companion = new Companion();

    /**
     * Receives the game of a tapped hero or match row; the holders are inner classes so their
     * click listeners can reach this shared callback.
     */
    @NonNull private final Function1<GameEntry, kotlin.Unit> onOpenGame;
    public GameListAdapter(@NonNull Function1<GameEntry, kotlin.Unit> onOpenGame) {
        // The static diff callback lets ListAdapter compare each submitted list against the
        // current one and update only the rows that changed.
        super(diffCallback);
        this.onOpenGame = onOpenGame;
    }
    private static final DiffUtil.ItemCallback<GameListItem> diffCallback = new DiffUtil.ItemCallback<GameListItem>() {
        // Relies on the value-based equals of the GameListItem subclasses, so a hero whose live
        // flag flips or a header whose count changes is rebound in place.
        @Override public boolean areContentsTheSame(@NonNull GameListItem oldItem, @NonNull GameListItem newItem) {
            return oldItem.equals(newItem);
        }
        @Override public boolean areItemsTheSame(@NonNull GameListItem oldItem, @NonNull GameListItem newItem) {
            // Any two hero items count as the same item even when their games differ, so a new
            // hero game shows up as a content change of that row rather than a remove and insert.
            if (oldItem instanceof GameListItem.HeroGameItem && newItem instanceof GameListItem.HeroGameItem) return true;
            if (oldItem instanceof GameListItem.LeagueHeaderItem && newItem instanceof GameListItem.LeagueHeaderItem) {
                // Headers are identified by league name alone; a changed logo or count is then
                // treated as a content change by areContentsTheSame.
                return ((GameListItem.LeagueHeaderItem) oldItem).getLeague().equals(((GameListItem.LeagueHeaderItem) newItem).getLeague());
            }
            if (oldItem instanceof GameListItem.MatchGameItem && newItem instanceof GameListItem.MatchGameItem) {
                // Match rows keep their identity through the game id, so updated scores or status
                // rebind the existing row.
                return ((GameListItem.MatchGameItem) oldItem).getGame().getId() == ((GameListItem.MatchGameItem) newItem).getGame().getId();
            }
            // Items of different subtypes are never the same item.
            return false;
        }
    };

    // View types: 0 = hero game, 1 = league header, 2 = match row
    @Override
    public int getItemViewType(int position) {
        // These numbers must match the cases in onCreateViewHolder, which picks the binding by
        // them.
        GameListItem item = getItem(position);
        if (item instanceof GameListItem.HeroGameItem) return 0;
        if (item instanceof GameListItem.LeagueHeaderItem) return 1;
        if (item instanceof GameListItem.MatchGameItem) return 2;
        // Reached only when the item is none of the three subtypes, for which no view type exists.
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GameListItem item = getItem(position);
        // Each cast relies on the holder having been created for this item's view type; if the two
        // mappings drift apart, the cast throws ClassCastException.
        if (item instanceof GameListItem.HeroGameItem) {
            ((HeroGameHolder) holder).bindHeroGame((GameListItem.HeroGameItem) item);
        } else if (item instanceof GameListItem.LeagueHeaderItem) {
            ((LeagueHeaderHolder) holder).bindLeagueHeader((GameListItem.LeagueHeaderItem) item);
        } else if (item instanceof GameListItem.MatchGameItem) {
            ((MatchGameHolder) holder).bindMatchGame((GameListItem.MatchGameItem) item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0: {
                HeroItemBinding binding = HeroItemBinding.inflate(inflater, parent, false);
                holder = new HeroGameHolder(binding);
                break;
            }
            case 1: {
                LeagueHeaderItemBinding binding = LeagueHeaderItemBinding.inflate(inflater, parent, false);
                holder = new LeagueHeaderHolder(binding);
                break;
            }
            // Covers view type 2 and any other number, so an unexpected view type still inflates a
            // match row.
            default: {
                MatchItemBinding binding = MatchItemBinding.inflate(inflater, parent, false);
                holder = new MatchGameHolder(binding);
                break;
            }
        }
        return holder;
    }

    public final class HeroGameHolder extends RecyclerView.ViewHolder {
        private final HeroItemBinding binding;

        public HeroGameHolder(@NonNull HeroItemBinding b) {
            super(b.getRoot());
            this.binding = b;
        }

        public void bindHeroGame(@NonNull GameListItem.HeroGameItem row) {
            final GameEntry game = row.getGame();
            boolean live = row.isLive();
            // The label follows the item's own live flag rather than being re-derived from the
            // game.
            binding.textLabel.setText(live ? ResourceIds.labelLive : ResourceIds.labelUpcoming);
            // The badge is hidden when not live, so text left over from a recycled view is never
            // shown, and its text is only formatted when it will be visible.
            binding.textLiveBadge.setVisibility(live ? View.VISIBLE : View.GONE);
            if (live) {
                binding.textLiveBadge.setText(GameCardFormatter.INSTANCE.liveBadge(game));
            }
            // Null team names become empty text so a recycled view does not keep the previous
            // game's names.
            binding.textHomeName.setText(game.getHomeName() != null ? game.getHomeName() : "");
            binding.textAwayName.setText(game.getAwayName() != null ? game.getAwayName() : "");
            binding.textScore.setText(GameCardFormatter.INSTANCE.scoreDisplay(game));
            binding.textStatus.setText(GameCardFormatter.INSTANCE.statusLine(game));

            String channels = GameCardFormatter.INSTANCE.channelsLine(game);
            binding.textChannels.setText(channels);
            // INVISIBLE rather than GONE keeps the channel line's space, so the card's height does
            // not depend on whether channels exist.
            binding.textChannels.setVisibility(StringsKt.isBlank(channels) ? View.INVISIBLE : View.VISIBLE);

            // Each logo is loaded asynchronously into its own ImageView, with the placeholder
            // drawable shown while loading and also when the load fails.
            ImageView iv1 = binding.imageHeroHome;
            String imageUrl1 = game.getHomeLogo();
            ImageLoader imageLoader1 = Coil.imageLoader(iv1.getContext());
            ImageRequest.Builder builder1 = new ImageRequest.Builder(iv1.getContext())
                    .data(imageUrl1)
                    .target(iv1);
            builder1.placeholder(Drawables.placeholder);
            builder1.error(Drawables.placeholder);
            imageLoader1.enqueue(builder1.build());

            ImageView iv = binding.imageHeroAway;
            String imageUrl = game.getAwayLogo();
            ImageLoader imageLoader = Coil.imageLoader(iv.getContext());
            ImageRequest.Builder builder = new ImageRequest.Builder(iv.getContext())
                    .data(imageUrl)
                    .target(iv);
            builder.placeholder(Drawables.placeholder);
            builder.error(Drawables.placeholder);
            imageLoader.enqueue(builder.build());

            // The listener is set on every bind, so a recycled view always opens the game it
            // currently shows.
            binding.getRoot().setOnClickListener(v -> onOpenGame.invoke(game));
        }
    }

    public final class LeagueHeaderHolder extends RecyclerView.ViewHolder {
        private final LeagueHeaderItemBinding binding;

        public LeagueHeaderHolder(@NonNull LeagueHeaderItemBinding b) {
            super(b.getRoot());
            this.binding = b;
        }

        public void bindLeagueHeader(@NonNull GameListItem.LeagueHeaderItem row) {
            binding.textLeague.setText(row.getLeague());
            // The count chooses the plural form and is also formatted into the text; in English,
            // for example, 1 picks the "one" form and 3 the "other" form.
            binding.textCount.setText(itemView.getResources().getQuantityString(R.plurals.games, row.getCount(), row.getCount()));
            ImageView iv = binding.imageLeague;
            String imageUrl = row.getLogo();
            ImageLoader imageLoader = Coil.imageLoader(iv.getContext());
            ImageRequest.Builder builder = new ImageRequest.Builder(iv.getContext())
                    .data(imageUrl)
                    .target(iv);
            builder.placeholder(Drawables.placeholder);
            builder.error(Drawables.placeholder);
            imageLoader.enqueue(builder.build());
        }
    }

    public final class MatchGameHolder extends RecyclerView.ViewHolder {
        private final MatchItemBinding binding;

        public MatchGameHolder(@NonNull MatchItemBinding b) {
            super(b.getRoot());
            this.binding = b;
        }

        public void bindMatchGame(@NonNull GameListItem.MatchGameItem row) {
            final GameEntry game = row.getGame();
            binding.textHomeName.setText(game.getHomeName() != null ? game.getHomeName() : "");
            binding.textAwayName.setText(game.getAwayName() != null ? game.getAwayName() : "");
            binding.textTime.setText(GameCardFormatter.INSTANCE.timeLine(game));
            binding.textStatus.setText(GameCardFormatter.INSTANCE.statusLine(game));
            // Unlike the hero card, live state here is derived from the game itself through
            // GameStatusHelper rather than carried by the item.
            boolean live = GameStatusHelper.INSTANCE.state(game) == GameStatusHelper.State.LIVE;
            // A null theme resolves the color without theme attributes.
            binding.textStatus.setTextColor(itemView.getResources().getColor(live ? R.color.live : R.color.regular, null));

            ImageView iv1 = binding.imageHome;
            String imageUrl1 = game.getHomeLogo();
            ImageLoader imageLoader1 = Coil.imageLoader(iv1.getContext());
            ImageRequest.Builder builder1 = new ImageRequest.Builder(iv1.getContext())
                    .data(imageUrl1)
                    .target(iv1);
            builder1.placeholder(Drawables.placeholder);
            builder1.error(Drawables.placeholder);
            imageLoader1.enqueue(builder1.build());

            ImageView iv = binding.imageAway;
            String imageUrl = game.getAwayLogo();
            ImageLoader imageLoader = Coil.imageLoader(iv.getContext());
            ImageRequest.Builder builder = new ImageRequest.Builder(iv.getContext())
                    .data(imageUrl)
                    .target(iv);
            builder.placeholder(Drawables.placeholder);
            builder.error(Drawables.placeholder);
            imageLoader.enqueue(builder.build());

            // Rebound on every bind for the same reason as on the hero card, so a recycled row
            // opens its current game.
            binding.getRoot().setOnClickListener(v -> onOpenGame.invoke(game));
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
