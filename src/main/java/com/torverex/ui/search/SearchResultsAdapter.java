/*
 * Shows search results as a single RecyclerView list that mixes group headers, channels and VOD
 * posters. The row list held here decides everything: getItemViewType maps each SearchRow subclass
 * to a view type, onCreateViewHolder builds the matching holder, and onBindViewHolder casts it
 * back to fill it. setRows replaces the whole list and redraws it. Taps on a channel or poster are
 * passed to the two callbacks given to the constructor, together with the bound object.
 */
package com.torverex.ui.search;

import kotlin.jvm.functions.Function1;

import coil.Coil;
import coil.ImageLoader;

import app.databinding.PosterItemBinding;
import app.databinding.HeaderItemBinding;
import databinding.SearchChannelItemBinding;

import coil.request.ImageRequest;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torverex.channels.Channel;
import com.torverex.vod.VodEntitiesKt;
import com.torverex.vod.VodPosterItem;
import com.torverex.vod.VodRepositoryKt;
import com.torverex.vod.VodType;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import app.res.Drawables;

import kotlin.collections.CollectionsKt;

/**
 * Adapter da tela de busca, com tres tipos de linha: cabecalho de grupo,
 * CHANNEL e POSTER (ver {@link SearchRow}).
 */
public final class SearchResultsAdapter extends RecyclerView.Adapter {
    private static final Companion companion = new Companion();
    /**
     * Called with the Channel whose row was tapped; set once and shared by every
     * ChannelViewHolder.
     */
    private final Function1 onChannelClick;
    /**
     * Called with the VodPosterItem whose card was tapped.
     */
    private final Function1 onPosterClick;
    /**
     * Holds SearchRow objects in display order; it is replaced only through setRows.
     */
    private final List rows = new ArrayList();

    private static final class Companion {
        private Companion() {
        }
    }

    public SearchResultsAdapter(Function1<? super Channel, kotlin.Unit> onChannelClick, Function1<? super VodPosterItem, kotlin.Unit> onPosterClick) {
        this.onChannelClick = onChannelClick;
        this.onPosterClick = onPosterClick;
    }

    @Override
    public int getItemCount() {
        return this.rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View types are 0 for a header, 1 for a channel and 2 for a poster; onCreateViewHolder
        // and onBindViewHolder depend on this same mapping.
        SearchRow row = (SearchRow) this.rows.get(position);
        if (row instanceof SearchRow.HeaderRow) {
            return 0;
        }
        if (row instanceof SearchRow.ChannelRow) {
            return 1;
        }
        if (row instanceof SearchRow.PosterRow) {
            return 2;
        }
        // Reached only by a SearchRow that is none of the three known kinds.
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchRow row = (SearchRow) this.rows.get(position);
        // The casts hold because RecyclerView gives this position a holder made by
        // onCreateViewHolder for the type getItemViewType returned here.
        if (row instanceof SearchRow.HeaderRow) {
            ((HeaderViewHolder) holder).bind((SearchRow.HeaderRow) row);
        } else if (row instanceof SearchRow.ChannelRow) {
            ((ChannelViewHolder) holder).bind(((SearchRow.ChannelRow) row).getChannel());
        } else if (row instanceof SearchRow.PosterRow) {
            ((PosterViewHolder) holder).bind(((SearchRow.PosterRow) row).getItem());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            HeaderItemBinding headerBinding = HeaderItemBinding.inflate(inflater, parent, false);
            return new HeaderViewHolder(headerBinding);
        }
        // Every type other than 0 and 1 gets a poster holder, so type 2 lands here.
        if (viewType != 1) {
            PosterItemBinding posterBinding = PosterItemBinding.inflate(inflater, parent, false);
            return new PosterViewHolder(posterBinding);
        }
        SearchChannelItemBinding channelBinding = SearchChannelItemBinding.inflate(inflater, parent, false);
        return new ChannelViewHolder(channelBinding);
    }

    public final void setRows(List<? extends SearchRow> newRows) {
        // Clearing first and then copying means later changes to the caller's list do not reach
        // the adapter until setRows is called again.
        this.rows.clear();
        this.rows.addAll(newRows);
        // Rebinds every visible row without diffing, since the whole list may have changed.
        notifyDataSetChanged();
    }

    /** Posicao da primeira linha que NAO e cabecalho, ou -1 se nao houver. */
    public final int firstNonHeaderIndex() {
        // With rows [Header, Header, Channel] this returns 2; an empty list or one holding only
        // headers returns -1.
        int i = 0;
        for (Object obj : this.rows) {
            if (!(obj instanceof SearchRow.HeaderRow)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public final boolean isNotPosterRow(int position) {
        // getOrNull gives null for an index outside the list, and null is not a PosterRow, so
        // positions such as -1 or size() return true.
        return !(CollectionsKt.getOrNull(this.rows, position) instanceof SearchRow.PosterRow);
    }

    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final SearchChannelItemBinding binding;

        public ChannelViewHolder(SearchChannelItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(Channel channel) {
            ImageView imageResultThumb = this.binding.imageResultThumb;
            String logoUrl = channel.getLogoUrl();
            ImageLoader imageLoader = Coil.imageLoader(imageResultThumb.getContext());
            // The placeholder drawable is also used for errors, so a missing or failing logo URL
            // still shows an image.
            ImageRequest.Builder request = new ImageRequest.Builder(imageResultThumb.getContext()).data(logoUrl).target(imageResultThumb);
            request.placeholder(Drawables.channelLogoPlaceholder);
            request.error(Drawables.channelLogoPlaceholder);
            imageLoader.enqueue(request.build());
            this.binding.textResultName.setText(channel.getDisplayName());
            // The detail line is always hidden for channel rows.
            this.binding.resultDetail.setVisibility(View.GONE);
            View root = this.binding.getRoot();
            // The listener is set again on every bind because recycled holders show different
            // channels.
            root.setOnClickListener(view -> onChannelClick.invoke(channel));
        }
    }

    /**
     * Card de capa de um filme/serie -- poster + nome + etiqueta do tipo.
     */
    public final class PosterViewHolder extends RecyclerView.ViewHolder {
        private final PosterItemBinding binding;

        public PosterViewHolder(PosterItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(VodPosterItem item) {
            this.binding.textPosterName.setText(item.getName());
            VodType type = VodEntitiesKt.type(item);
            this.binding.textPosterType.setText(type.getLabel());
            // Films get their own badge with the tint cleared; without clearing it, a recycled
            // holder would keep the tint from an earlier series card.
            if (type == VodType.FILME) {
                this.binding.textPosterType.setBackgroundResource(Drawables.badgeMovie);
                this.binding.textPosterType.setBackgroundTintList(null);
            } else {
                this.binding.textPosterType.setBackgroundResource(Drawables.badgeTinted);
                // Series get one tint and every other non-film type gets the other.
                this.binding.textPosterType.setBackgroundTintList(ColorStateList.valueOf(type == VodType.SERIE ? -8635667 : -14326805));
            }
            ImageView imagePoster = this.binding.imagePoster;
            String posterUrl = VodRepositoryKt.tmdbSmaller(item.getLogoUrl());
            ImageLoader imageLoader = Coil.imageLoader(imagePoster.getContext());
            ImageRequest.Builder request = new ImageRequest.Builder(imagePoster.getContext()).data(posterUrl).target(imagePoster);
            request.crossfade(true);
            // RGB_565 has no alpha channel and uses half the memory of ARGB_8888 per pixel, which
            // keeps many posters in a grid lighter.
            request.bitmapConfig(Bitmap.Config.RGB_565);
            imageLoader.enqueue(request.build());
            this.binding.posterCard.setOnClickListener(view -> onPosterClick.invoke(item));
        }
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final HeaderItemBinding binding;

        public HeaderViewHolder(HeaderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(SearchRow.HeaderRow header) {
            this.binding.textHeader.setText(header.getTitle());
        }
    }
}
