package app.player;

import D3.l_2;

import E3.k_2;

import K1.e_2;

import V1.h_2;

import app.databinding.ShortcutItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter for the fixed row of streaming shortcuts. Clicking a card passes that card's
 * StreamingShortcut to onClick.
 */
public final class StreamingShortcutAdapter extends RecyclerView.h_2 {
    private final List items;
    private final l_2 onClick;

    public StreamingShortcutAdapter(List items, l_2 onClick) {
        super();
        k_2.e(items, "items");
        k_2.e(onClick, "onClick");
        this.items = items;
        this.onClick = onClick;
    }

    public void bindShortcut(ShortcutViewHolder holder, int position) {
        k_2.e(holder, "holder");
        // RecyclerView only asks for positions below the count that e() reports, which is
        // items.size().
        holder.bind((StreamingShortcut) this.items.get(position));
    }

    @Override
    public ShortcutViewHolder t(ViewGroup parent, int viewType) {
        k_2.e(parent, "parent");
        ShortcutItemBinding binding = ShortcutItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        k_2.d(binding, "inflate(...)");
        return new ShortcutViewHolder(binding);
    }

    @Override
    public int e() {
        return this.items.size();
    }

    @Override
    public void r(RecyclerView.E_2 viewHolder, int position) {
        bindShortcut((ShortcutViewHolder) viewHolder, position);
    }

    public final class ShortcutViewHolder extends RecyclerView.E_2 {
        private final ShortcutItemBinding binding;

        public ShortcutViewHolder(ShortcutItemBinding binding) {
            super(binding.b());
            k_2.e(binding, "binding");
            this.binding = binding;
        }

        /**
         * A focused card's logo grows to 1.14x over 140 ms and returns to 1.0 when focus leaves.
         * Both targets are absolute, so repeated focus changes never compound the scale.
         */
        private static final void onFocusChanged(ShortcutViewHolder holder, View view, boolean hasFocus) {
            float scale;
            k_2.e(holder, "this$0");
            if (hasFocus) {
                scale = 1.14f;
            } else {
                scale = 1.0f;
            }
            holder.binding.imageStreaming.animate().scaleX(scale).scaleY(scale).setDuration(140).start();
        }

        private static final void onItemClick(StreamingShortcutAdapter adapter, StreamingShortcut item, View view) {
            k_2.e(adapter, "this$0");
            k_2.e(item, "$item");
            adapter.onClick.invoke(item);
        }

        public final void bind(StreamingShortcut item) {
            k_2.e(item, "item");
            ImageView imageView = this.binding.imageStreaming;
            k_2.d(imageView, "imageStreaming");
            // The logo is a drawable resource id. It is boxed so it can be passed to the image
            // request as its data.
            Integer logo = Integer.valueOf(item.getLogo());
            e_2 imageLoader = K1.a_2.a(imageView.getContext());
            h_2.a_2 requestBuilder = new h_2.a_2(imageView.getContext());
            requestBuilder.e(logo);
            requestBuilder.s(imageView);
            imageLoader.b(requestBuilder.b());
            View view = this.binding.cardStreaming;
            StreamingShortcutAdapter adapter = StreamingShortcutAdapter.this;
            // Both listeners are set again on every bind. A recycled holder therefore reports the
            // item it shows now, not the one it was first bound to.
            view.setOnClickListener(clicked -> onItemClick(adapter, item, clicked));
            this.binding.cardStreaming.setOnFocusChangeListener((focused, hasFocus) -> onFocusChanged(this, focused, hasFocus));
        }
    }
}
