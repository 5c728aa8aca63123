/*
 * Shows a list of VOD items as poster cards in a RecyclerView. replaceItems swaps the whole
 * backing list and requests a full rebind. Each holder wires focus handling once, when
 * onCreateViewHolder builds it, with click and remove actions that look up their item by adapter
 * position when pressed. Binding sets the name and queues a poster load through Coil. The two
 * constructor callbacks receive the chosen item, and the static accessors let the separate action
 * classes read the adapter's private list and callbacks.
 */
package app.continuewatching;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import databinding.ItemVodCardBinding;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.torverex.vod.VodItemEntity;
import com.torverex.vod.VodRepositoryKt;

import java.util.ArrayList;
import java.util.List;

public final class VodListAdapter extends RecyclerView.Adapter {

    private final Function1 onClick;
    private final Function1 onRemove;
    /**
     * Only replaceItems changes this list inside the adapter; getItems hands it to the action
     * classes.
     */
    private final List items;

    public VodListAdapter(Function1<? super VodItemEntity, kotlin.Unit> onClick, Function1<? super VodItemEntity, kotlin.Unit> onRemove) {
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Intrinsics.checkNotNullParameter(onRemove, "onRemove");
        this.onClick = onClick;
        this.onRemove = onRemove;
        this.items = new ArrayList();
    }

    public static final List getItems(VodListAdapter adapter) {
        return adapter.items;
    }

    public static final Function1 getOnClick(VodListAdapter adapter) {
        return adapter.onClick;
    }

    public static final Function1 getOnRemove(VodListAdapter adapter) {
        return adapter.onRemove;
    }

    /**
     * position must be below items.size(), which getItemCount keeps true for RecyclerView's own
     * calls.
     */
    public void bindItem(VodViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind((VodItemEntity) items.get(position));
    }

    @Override
    public VodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ItemVodCardBinding binding = ItemVodCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new VodViewHolder(binding);
    }

    public final void replaceItems(List newItems) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not show here until the next replaceItems.
        items.clear();
        items.addAll(newItems);
        // No diff is computed, so every visible row is rebound without per-item change animations.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VodViewHolder) holder, position);
    }

    /**
     * This is an inner class so that its actions can be handed the enclosing adapter.
     */
    public final class VodViewHolder extends RecyclerView.ViewHolder {

        private final ItemVodCardBinding binding;

        public VodViewHolder(ItemVodCardBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            MaterialCardView cardPoster = binding.cardPoster;
            Intrinsics.checkNotNullExpressionValue(cardPoster, "cardPoster");
            TextView badgeRemove = binding.badgeRemove;
            Intrinsics.checkNotNullExpressionValue(badgeRemove, "badgeRemove");
            // Listeners are set once per holder here rather than in bind, because both actions
            // resolve their item by position at press time instead of capturing one item.
            CardFocusHelper.bind(cardPoster, badgeRemove,
                    new VodClickAction(VodListAdapter.this, this),
                    new VodRemoveAction(VodListAdapter.this, this));
        }

        public final void bind(VodItemEntity item) {
            Intrinsics.checkNotNullParameter(item, "item");
            binding.textName.setText(item.getName());
            ImageView imagePoster = binding.imagePoster;
            Intrinsics.checkNotNullExpressionValue(imagePoster, "imagePoster");
            // The poster is loaded from the item's logo URL after passing it through tmdbSmaller.
            String posterUrl = VodRepositoryKt.tmdbSmaller(item.getLogoUrl());
            ImageLoader imageLoader = Coil.imageLoader(imagePoster.getContext());
            ImageRequest.Builder requestBuilder = new ImageRequest.Builder(imagePoster.getContext())
                    .data(posterUrl)
                    .target(imagePoster);
            requestBuilder.crossfade(true);
            // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, which halves each
            // decoded poster's memory.
            requestBuilder.bitmapConfig(Bitmap.Config.RGB_565);
            imageLoader.enqueue(requestBuilder.build());
            // Both extras are hidden on every bind, so a recycled holder never shows them.
            binding.extraLabel.setVisibility(View.GONE);
            binding.extraIndicator.setVisibility(View.GONE);
        }
    }
}
