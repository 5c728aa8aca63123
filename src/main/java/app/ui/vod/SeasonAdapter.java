/*
 * Shows seasons in a RecyclerView with at most one selected season, tracked by season number
 * rather than position so the choice survives setSeasons. Focusing or clicking a row first selects
 * its number, which re-renders the old and the new selected rows, and then passes the season to
 * onFocused. bind reads getSelectedNumber to set each row's selected state, and it formats the
 * title and an episode-count plural.
 */
package app.ui.vod;

import app.res.R;
import app.res.ResourceIds;

import app.databinding.SeasonItemBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torverex.vod.VodSeason;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SeasonAdapter extends RecyclerView.Adapter {
    private final Function1 onFocused;
    /**
     * Null means nothing is selected; it matches no row.
     */
    private Integer selectedNumber;
    private final List<VodSeason> seasons;

    public SeasonAdapter(Function1<? super VodSeason, kotlin.Unit> onFocused) {
        this.onFocused = onFocused;
        this.seasons = new ArrayList<>();
    }

    public static final Function1 getOnFocused(SeasonAdapter adapter) {
        return adapter.onFocused;
    }

    public final Integer getSelectedNumber() {
        return this.selectedNumber;
    }

    public void onBindViewHolder(SeasonViewHolder holder, int position) {
        holder.bind(this.seasons.get(position));
    }

    @Override
    public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SeasonItemBinding binding = SeasonItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new SeasonViewHolder(binding);
    }

    public final void setSelectedNumber(Integer number) {
        // Returning early on an unchanged number avoids notifying rows that did not change.
        if (Intrinsics.areEqual(this.selectedNumber, number)) {
            return;
        }
        // Refresh both the previously and the newly selected season rows.
        Integer[] seasonUpdate = new Integer[2];
        seasonUpdate[0] = this.selectedNumber;
        this.selectedNumber = number;
        seasonUpdate[1] = number;
        // Going from 1 to 3 notifies the rows numbered 1 and 3; going from null to 3 notifies only
        // row 3, since the null entry matches nothing and its position ends at -1. Only the first
        // row with a matching number is notified.
        for (Integer seasonNumber : CollectionsKt.listOf(seasonUpdate)) {
            Iterator<VodSeason> iterator = this.seasons.iterator();
            int position = 0;
            while (true) {
                if (iterator.hasNext()) {
                    int itemNumber = iterator.next().getNumber();
                    if (seasonNumber == null || itemNumber != seasonNumber.intValue()) {
                        position++;
                        continue;
                    }
                } else {
                    position = -1;
                }
                if (position >= 0) {
                    this.notifyItemChanged(position);
                }
                break;
            }
        }
    }

    public final void setSeasons(List<VodSeason> newItems) {
        this.seasons.clear();
        this.seasons.addAll(newItems);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.seasons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((SeasonViewHolder) holder, position);
    }

    public final class SeasonViewHolder extends RecyclerView.ViewHolder {
        private final SeasonItemBinding binding;

        public SeasonViewHolder(SeasonItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private static final void handleFocus(SeasonAdapter adapter, VodSeason season, View view, boolean hasFocus) {
            if (hasFocus) {
                // Selection is set before the callback runs, so the callback already sees the new
                // getSelectedNumber.
                adapter.setSelectedNumber(season.getNumber());
                SeasonAdapter.getOnFocused(adapter).invoke(season);
            }
        }

        private static final void handleClick(SeasonAdapter adapter, VodSeason season, View view) {
            // A click follows the same path as gaining focus, so onFocused also fires on click.
            adapter.setSelectedNumber(season.getNumber());
            SeasonAdapter.getOnFocused(adapter).invoke(season);
        }

        public final void bind(VodSeason season) {
            Context context = this.binding.getRoot().getContext();
            this.binding.textSeason.setText(context.getString(ResourceIds.seasonTitle, Integer.valueOf(season.getNumber())));
            // The episode count is both the plural quantity and the format argument, so 1 episode
            // picks the singular form where the resource defines one.
            this.binding.textEpisodes.setText(context.getResources().getQuantityString(R.plurals.episodes, season.getEpisodes().size(), Integer.valueOf(season.getEpisodes().size())));
            int number = season.getNumber();
            Integer selected = SeasonAdapter.this.getSelectedNumber();
            boolean isSelected;
            if (selected != null && number == selected) {
                isSelected = true;
            } else {
                isSelected = false;
            }

            // Set on every bind, true or false, so a recycled row drops a stale selected state;
            // both the row and its title carry it.
            this.binding.getRoot().setSelected(isSelected);
            this.binding.textSeason.setSelected(isSelected);
            SeasonAdapter adapter = SeasonAdapter.this;
            // Listeners are replaced on each bind so they capture the season now bound.
            this.binding.getRoot().setOnFocusChangeListener((view, hasFocus) -> handleFocus(adapter, season, view, hasFocus));
            this.binding.getRoot().setOnClickListener(view -> handleClick(adapter, season, view));
        }
    }
}
