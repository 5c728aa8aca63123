/*
 * Shows poster items in a RecyclerView: each row gets the item's name, a type badge styled by
 * VodType and a logo image loaded through Coil. The adapter owns its list, which setPosters or
 * submitList replace with a full rebind, and findPositionById maps a chid back to a row index.
 * Clicking a poster card calls onClick with its item. Gaining focus on the card calls onFocused,
 * which is NoOpFocusHandler when the default-argument constructor selects it.
 */
package app.ui.vod;

import app.databinding.PosterItemBinding;

import app.res.Drawables;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torverex.vod.VodEntitiesKt;
import com.torverex.vod.VodPosterItem;
import com.torverex.vod.VodRepositoryKt;
import com.torverex.vod.VodType;

import java.util.ArrayList;
import java.util.List;

public final class PosterAdapter extends RecyclerView.Adapter {
    private final Function1 onClick;
    private final Function1 onFocused;
    private final List<VodPosterItem> posters;

    // Default-argument constructor: bit 2 of the mask selects the no-op focus callback.
    public PosterAdapter(Function1 onClick, Function1 onFocused, int mask, DefaultConstructorMarker marker) {
        // Only bit 2 matters: a mask of 2 replaces the given onFocused with the no-op handler, a
        // mask of 0 keeps it, and onClick is always used as passed.
        this(onClick, (mask & 2) != 0 ? NoOpFocusHandler.INSTANCE : onFocused);
    }

    public static final Function1 getOnClick(PosterAdapter adapter) {
        return adapter.onClick;
    }

    public static final Function1 getOnFocused(PosterAdapter adapter) {
        return adapter.onFocused;
    }

    /**
     * Linear scan that returns the first matching index; with chids [10, 42, 42],
     * findPositionById(42) gives 1, and a missing chid or an empty list gives -1.
     */
    public final int findPositionById(int chid) {
        int position = 0;
        for (VodPosterItem item : this.posters) {
            if (item.getChid() == chid) {
                return position;
            }
            position++;
        }
        position = -1;
        return position;
    }

    public PosterAdapter(Function1 onClick, Function1 onFocused) {
        this.onClick = onClick;
        this.onFocused = onFocused;
        this.posters = new ArrayList<>();
    }

    public void onBindViewHolder(PosterViewHolder holder, int position) {
        holder.bind(this.posters.get(position));
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PosterItemBinding binding = PosterItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new PosterViewHolder(binding);
    }

    /**
     * Takes a raw List; each element is cast to VodPosterItem only when its row is bound, so a
     * wrong element type fails at that point rather than here.
     */
    public final void setPosters(List newItems) {
        posters.clear();
        posters.addAll(newItems);
        notifyDataSetChanged();
    }

    /** Same as setPosters, under the name the kids screens use. */
    public final void submitList(List newItems) {
        setPosters(newItems);
    }

    @Override
    public int getItemCount() {
        return this.posters.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((PosterViewHolder) holder, position);
    }

    public final class PosterViewHolder extends RecyclerView.ViewHolder {
        private final PosterItemBinding binding;

        public PosterViewHolder(PosterItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Returns a fixed packed color int per type; bind calls this only for items that are not
         * FILME, so any type other than FILME or SERIE throws NoWhenBranchMatchedException during
         * binding.
         */
        private final int colorForType(VodType type) {
            switch (type) {
                case FILME:
                    return -14326805;
                case SERIE:
                    return -8635667;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        private static final void handleClick(PosterAdapter adapter, VodPosterItem item, View view) {
            PosterAdapter.getOnClick(adapter).invoke(item);
        }

        private static final void handleFocus(PosterAdapter adapter, VodPosterItem item, View view, boolean hasFocus) {
            // Losing focus is ignored; only gaining focus reports the item.
            if (hasFocus) {
                PosterAdapter.getOnFocused(adapter).invoke(item);
            }
        }

        public final void bind(VodPosterItem item) {
            this.binding.textName.setText(item.getName());
            VodType type = VodEntitiesKt.type(item);
            this.binding.textType.setText(type.getLabel());
            if (type == VodType.FILME) {
                this.binding.textType.setBackgroundResource(Drawables.filmeBackground);
                // The tint is cleared explicitly because a recycled badge may still carry the tint
                // from a SERIE row.
                this.binding.textType.setBackgroundTintList(null);
            } else {
                this.binding.textType.setBackgroundResource(Drawables.serieBackground);
                this.binding.textType.setBackgroundTintList(ColorStateList.valueOf(this.colorForType(type)));
            }

            ImageView imagePoster = this.binding.imagePoster;
            String logoUrl = VodRepositoryKt.tmdbSmaller(item.getLogoUrl());
            ImageLoader imageLoader = Coil.imageLoader(imagePoster.getContext());
            ImageRequest.Builder builder = new ImageRequest.Builder(imagePoster.getContext())
                    .data(logoUrl).target(imagePoster);
            builder.crossfade(true);
            // RGB_565 stores no alpha channel and uses two bytes per pixel, half the memory of
            // ARGB_8888.
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            imageLoader.enqueue(builder.build());
            PosterAdapter adapter = PosterAdapter.this;
            // Both listeners go on the card view rather than the row root, and both are replaced
            // on every bind so they capture the item now bound.
            View clickCard = this.binding.cardPoster;
            clickCard.setOnClickListener(view -> handleClick(adapter, item, view));
            View focusCard = this.binding.cardPoster;
            focusCard.setOnFocusChangeListener((view, hasFocus) -> handleFocus(adapter, item, view, hasFocus));
        }
    }
}
