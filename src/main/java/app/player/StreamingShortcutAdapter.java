/*
 * Shows a row of streaming shortcuts as logo images in a RecyclerView. The list given to the
 * constructor is stored as given. The adapter issues no change notifications, so later changes to
 * that list are not announced to the RecyclerView. Binding loads the item's drawable resource into
 * the image and sends clicks on the card to the onClick function with the item. The logo is scaled
 * up while the card has focus.
 */
package app.player;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import coil.ImageLoader;

import coil.request.ImageRequest;

import app.databinding.ShortcutItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class StreamingShortcutAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference; its size is the row count.
     */
    private final List items;
    /**
     * Receives the clicked StreamingShortcut.
     */
    private final Function1 onClick;

    public StreamingShortcutAdapter(List items, Function1 onClick) {
        super();
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.items = items;
        this.onClick = onClick;
    }

    public void bindShortcut(ShortcutViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // RecyclerView only asks for positions below the count that getItemCount() reports, which
        // is items.size().
        holder.bind((StreamingShortcut) this.items.get(position));
    }

    @Override
    public ShortcutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView adds the row view itself.
        ShortcutItemBinding binding = ShortcutItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new ShortcutViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindShortcut((ShortcutViewHolder) viewHolder, position);
    }

    public final class ShortcutViewHolder extends RecyclerView.ViewHolder {
        private final ShortcutItemBinding binding;

        public ShortcutViewHolder(ShortcutItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        /**
         * The listener sits on the card, but the animation runs on the logo image inside it. At
         * 1.14 a 100 px logo grows to 114 px over 140 ms, and it returns to 1.0 when focus leaves.
         */
        private static final void onFocusChanged(ShortcutViewHolder holder, View view, boolean hasFocus) {
            float scale;
            Intrinsics.checkNotNullParameter(holder, "this$0");
            if (hasFocus) {
                scale = 1.14f;
            } else {
                scale = 1.0f;
            }
            holder.binding.imageStreaming.animate().scaleX(scale).scaleY(scale).setDuration(140).start();
        }

        /**
         * The item is captured on each bind, so a recycled holder reports the shortcut it shows
         * now.
         */
        private static final void onItemClick(StreamingShortcutAdapter adapter, StreamingShortcut item, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(item, "$item");
            adapter.onClick.invoke(item);
        }

        public final void bind(StreamingShortcut item) {
            Intrinsics.checkNotNullParameter(item, "item");
            ImageView imageView = this.binding.imageStreaming;
            Intrinsics.checkNotNullExpressionValue(imageView, "imageStreaming");
            // Boxed so Coil treats the value as an Android drawable resource id.
            Integer logo = Integer.valueOf(item.getLogo());
            ImageLoader imageLoader = coil.Coil.imageLoader(imageView.getContext());
            ImageRequest.Builder requestBuilder = new ImageRequest.Builder(imageView.getContext());
            requestBuilder.data(logo);
            requestBuilder.target(imageView);
            imageLoader.enqueue(requestBuilder.build());
            View view = this.binding.cardStreaming;
            StreamingShortcutAdapter adapter = StreamingShortcutAdapter.this;
            // Both listeners are set again on every bind. The click listener must be, because it
            // captures this item.
            view.setOnClickListener(clicked -> onItemClick(adapter, item, clicked));
            this.binding.cardStreaming.setOnFocusChangeListener((focused, hasFocus) -> onFocusChanged(this, focused, hasFocus));
        }
    }
}
