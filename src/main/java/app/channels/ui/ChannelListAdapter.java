/*
 * Shows channels from an adapter-owned list: name, current programme text from a supplied
 * function, a logo loaded with Coil, a favourite marker taken from favoriteIds, and a current
 * marker on the row whose chid equals selectedChid. submitChannels replaces the whole list and
 * refreshes everything, while setSelectedChid refreshes only the old and new rows found by chid.
 * Click and focus pass the bound channel to callbacks. A long press asks the toggle callback for
 * the channel's new favourite state, then updates favoriteIds and that row's marker in place.
 * Every notify path defers through post while the attached RecyclerView is computing layout.
 */
package app.channels.ui;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import coil.Coil;
import coil.ImageLoader;

import kotlin.text.StringsKt;

import coil.request.ImageRequest;

import app.databinding.ChannelItemBinding;

import app.res.Drawables;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torverex.channels.Channel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * 频道列表：高亮当前选中的频道，显示收藏标记与当前节目，长按切换收藏。
 */
public final class ChannelListAdapter extends RecyclerView.Adapter {
    private final Function1 clickListener;
    private final Function1 focusListener;
    /**
     * Called on every bind; returns the programme text for a channel, or null.
     */
    private final Function1 currentProgramOf;
    /**
     * Returns the favourite state the channel should have after the toggle: true adds its chid to
     * favoriteIds and false removes it.
     */
    private final Function1 toggleFavoriteListener;
    /**
     * Replaced rather than changed in place, since a long press builds a new set with plus or
     * minus; setFavoriteIds does not notify, so rows already shown keep their marker until they
     * are rebound.
     */
    private Set favoriteIds;
    /**
     * Null means no row shows the current marker.
     */
    private Integer selectedChid;
    /**
     * Filled by copying in submitChannels, so later changes to the list passed there do not appear
     * here.
     */
    private final List<Channel> channels;
    /**
     * Uptime of the last accepted long press, shared by all rows and 0 until the first one.
     */
    private long lastClickTime;

    private static final Companion Companion = new Companion(null);

    private static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public ChannelListAdapter(Function1<? super Channel, kotlin.Unit> onClicked, Function1<? super Channel, kotlin.Unit> onFocused,
                              Function1<? super Channel, String> currentProgramOf, Function1<? super Channel, Boolean> onToggleFavorite) {
        Intrinsics.checkNotNullParameter(onClicked, "onClicked");
        Intrinsics.checkNotNullParameter(onFocused, "onFocused");
        Intrinsics.checkNotNullParameter(currentProgramOf, "currentProgramOf");
        Intrinsics.checkNotNullParameter(onToggleFavorite, "onToggleFavorite");
        this.clickListener = onClicked;
        this.focusListener = onFocused;
        this.currentProgramOf = currentProgramOf;
        this.toggleFavoriteListener = onToggleFavorite;
        // Starts empty, so getItemCount is 0 until submitChannels runs.
        this.channels = new ArrayList<>();
        this.favoriteIds = SetsKt.emptySet();
    }

    /**
     * Held only while attached; while null, every notification runs at once.
     */
    private RecyclerView recyclerView;

    public static final Function1 getCurrentProgramOf(ChannelListAdapter adapter) {
        return adapter.currentProgramOf;
    }

    public static final long getLastClickTime(ChannelListAdapter adapter) {
        return adapter.lastClickTime;
    }

    public static final Function1 getClickListener(ChannelListAdapter adapter) {
        return adapter.clickListener;
    }

    public static final Function1 getFocusListener(ChannelListAdapter adapter) {
        return adapter.focusListener;
    }

    public static final Function1 getToggleFavoriteListener(ChannelListAdapter adapter) {
        return adapter.toggleFavoriteListener;
    }

    /**
     * Written only by the long-press handler, to keep the 600 ms window.
     */
    public static final void setLastClickTime(ChannelListAdapter adapter, long time) {
        adapter.lastClickTime = time;
    }

    /**
     * Whole-list refresh, done at once or, when isComputingLayout() reports true, via post.
     */
    private final void notifyDataSetSafely() {
        RecyclerView rv = this.recyclerView;
        // 列表处于 isComputingLayout() 状态时改为 post 延后通知
        if (rv == null || !rv.isComputingLayout()) {
            // There is no diffing here, so every row is rebound after a list change.
            notifyDataSetChanged();
            return;
        }
        final ChannelListAdapter channelListAdapter = this;
        rv.post(() -> {
            notifyDataSetPosted(channelListAdapter);
        });
    }

    private static final void notifyDataSetPosted(ChannelListAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds the first channel whose chid equals the argument and refreshes its row. Example: with
     * chids [5, 9, 12], chid 9 gives i = 1 and row 1 is refreshed, while chid 7 ends the scan with
     * i = -1 and nothing happens. A null chid returns at once.
     */
    private final void notifyChidChanged(final Integer chid) {
        if (chid == null) {
            return;
        }
        Iterator it = this.channels.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            } else {
                // Compared as int values, so the Integer argument is unboxed before each
                // comparison.
                if (((Channel) it.next()).getChid() == chid.intValue()) {
                    break;
                } else {
                    i = (i + 1);
                }
            }
        }
        int index = i;
        if (index < 0) {
            return;
        }
        RecyclerView rv = this.recyclerView;
        if (rv == null || !rv.isComputingLayout()) {
            notifyItemChanged(index);
        } else {
            final ChannelListAdapter channelListAdapter = this;
            // Captured now and used unchanged when the posted task runs.
            final int position = index;
            rv.post(() -> {
                notifyChidChangedPosted(channelListAdapter, position);
            });
        }
    }

    private static final void notifyChidChangedPosted(ChannelListAdapter adapter, int position) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.notifyItemChanged(position);
    }

    public final Set getFavoriteIds() {
        return this.favoriteIds;
    }

    public final Integer getSelectedChid() {
        return this.selectedChid;
    }

    /**
     * Only stores the set; call submitChannels or rebind rows to show the new markers.
     */
    public final void setFavoriteIds(Set set) {
        Intrinsics.checkNotNullParameter(set, "<set-?>");
        this.favoriteIds = set;
    }

    /**
     * Example: moving from chid 12 to 9 refreshes the rows of 12 and 9, moving from null to 9
     * refreshes only row 9, and passing the current value returns at once.
     */
    public final void setSelectedChid(Integer chid) {
        if (Intrinsics.areEqual(this.selectedChid, chid)) {
            return;
        }
        // The previous value is read before the assignment so its row can be refreshed to drop the
        // marker.
        Integer prev = this.selectedChid;
        this.selectedChid = chid;
        // The field already holds the new value, so the old row rebinds without the current
        // marker.
        notifyChidChanged(prev);
        notifyChidChanged(chid);
    }

    public final void submitChannels(List newItems) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        // Cleared and refilled in place, so the final field keeps pointing to the same list.
        this.channels.clear();
        this.channels.addAll(newItems);
        notifyDataSetSafely();
    }

    @Override
    public int getItemCount() {
        return this.channels.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        super.onAttachedToRecyclerView(rv);
        this.recyclerView = rv;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        super.onDetachedFromRecyclerView(rv);
        this.recyclerView = null;
    }

    /**
     * Listeners are set once in the constructor and read boundChannel when an event fires, so a
     * recycled holder acts on the channel it was last bound to.
     */
    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final ChannelItemBinding binding;
        /**
         * Null before the first bind; each handler does nothing while it is null.
         */
        private Channel boundChannel;

        public ChannelViewHolder(ChannelItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            binding.getRoot().setOnClickListener(v ->
                    onItemClicked(this, ChannelListAdapter.this, v));
            binding.getRoot().setOnFocusChangeListener((v, hasFocus) ->
                    onFocusChanged(this, ChannelListAdapter.this, v, hasFocus));
            binding.getRoot().setOnLongClickListener(v ->
                    onItemLongClicked(this, ChannelListAdapter.this, v));
        }

        private static void onItemClicked(
                ChannelViewHolder holder,
                ChannelListAdapter adapter,
                View view) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Channel c = holder.boundChannel;
            if (c != null) {
                getClickListener(adapter).invoke(c);
            }
        }

        private static void onFocusChanged(
                ChannelViewHolder holder,
                ChannelListAdapter adapter,
                View view,
                boolean hasFocus) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            // The name's selected state tracks focus only; the current and favourite markers are
            // set in bind.
            holder.binding.textChannelName.setSelected(hasFocus);
            if (hasFocus) {
                Channel c = holder.boundChannel;
                if (c != null) {
                    getFocusListener(adapter).invoke(c);
                }
            }
        }

        private static boolean onItemLongClicked(
                ChannelViewHolder holder,
                ChannelListAdapter adapter,
                View view) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Channel c = holder.boundChannel;
            // Returning false leaves the long press unconsumed when no channel is bound.
            if (c == null) {
                return false;
            }
            // uptimeMillis is monotonic, so changing the wall clock cannot shift the 600 ms
            // window.
            long now = android.os.SystemClock.uptimeMillis();
            // 600ms 内的重复长按直接吞掉
            if (now - ChannelListAdapter.getLastClickTime(adapter) < 600L) {
                return true;
            }
            // Recorded before the callback runs, so a press during a slow callback also falls
            // inside the window.
            ChannelListAdapter.setLastClickTime(adapter, now);
            boolean shouldBeFavorite = (Boolean) getToggleFavoriteListener(adapter).invoke(c);
            Set before = adapter.getFavoriteIds();
            Integer chid = c.getChid();
            // plus and minus return new sets and leave before unchanged. Example: before {3, 7}
            // with chid 7 and false gives {3}.
            Set after = shouldBeFavorite ? SetsKt.plus(before, chid) : SetsKt.minus(before, chid);
            adapter.setFavoriteIds(after);
            // Only this row's marker is updated; no notify is issued.
            holder.binding.favoriteIndicator.setVisibility(shouldBeFavorite ? View.VISIBLE : View.GONE);
            return true;
        }

        public final void bind(Channel channel) {
            Intrinsics.checkNotNullParameter(channel, "channel");
            this.boundChannel = channel;
            this.binding.textChannelName.setText(channel.getDisplayName());

            // Looked up on every bind, so any refresh shows the programme text returned at that
            // moment.
            String name = (String) getCurrentProgramOf(ChannelListAdapter.this).invoke(channel);
            // A null program gives empty text and a hidden line; the line is also hidden when
            // StringsKt.isBlank(name) returns true.
            this.binding.textCurrentProgram.setText(name == null ? "" : name);
            this.binding.textCurrentProgram.setVisibility(
                    (name != null && !StringsKt.isBlank(name)) ? View.VISIBLE : View.GONE);

            ImageView logo = this.binding.imageChannelLogo;
            Intrinsics.checkNotNullExpressionValue(logo, "imageChannelLogo");
            String logoUrl = channel.getLogoUrl();
            Context ctx = logo.getContext();
            ImageLoader loader = Coil.imageLoader(ctx);
            ImageRequest.Builder builder = new ImageRequest.Builder(ctx)
                    .data(logoUrl)
                    .target(logo);
            // The default channel logo is shown while loading and when the request fails.
            builder.placeholder(Drawables.defaultChannelLogo);
            builder.error(Drawables.defaultChannelLogo);
            builder.crossfade(false);
            loader.enqueue(builder.build());

            // Marker shown when favoriteIds contains the chid; this is how rows bound after a long
            // press pick up the new set.
            this.binding.favoriteIndicator.setVisibility(ChannelListAdapter.this.getFavoriteIds().contains(channel.getChid()) ? View.VISIBLE : View.GONE);

            Integer selected = ChannelListAdapter.this.getSelectedChid();
            // Marks the channel whose chid equals selectedChid; with a null selection no row is
            // marked.
            boolean isPlaying = selected != null && channel.getChid() == selected.intValue();
            this.binding.currentIndicator.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        }
    }

    public void bindChannel(ChannelViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Indexes the adapter-owned list, whose size getItemCount reports.
        holder.bind(this.channels.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates ChannelViewHolder instances only.
        bindChannel((ChannelViewHolder) holder, position);
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView adds the item view itself.
        ChannelItemBinding binding = ChannelItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new ChannelViewHolder(binding);
    }
}
