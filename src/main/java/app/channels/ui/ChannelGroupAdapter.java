/*
 * Shows channel groups in a RecyclerView through ListAdapter. The row whose key equals selectedKey
 * is marked selected, and a row's group goes to one callback when the row gains focus and to
 * another when it is clicked. The nested diff callback matches rows by key and compares contents
 * with equals. setSelectedKey refreshes only the old and new rows, which it finds by key in
 * getCurrentList. It defers each refresh with post while the attached RecyclerView is computing
 * layout, using the list reference kept between onAttachedToRecyclerView and
 * onDetachedFromRecyclerView.
 */
package app.channels.ui;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.databinding.ChannelGroupItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.torverex.channels.ChannelGroupInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 频道分组列表：高亮当前选中的分组，获得焦点或被点击时分别回调。
 */
public final class ChannelGroupAdapter extends ListAdapter<ChannelGroupInfo, RecyclerView.ViewHolder> {
    /**
     * Called with the bound group only when a row gains focus; losing focus only clears the title
     * highlight.
     */
    private final Function1 focusListener;
    /**
     * Called with the bound group on click; a holder that has never been bound skips it.
     */
    private final Function1 clickListener;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public ChannelGroupAdapter(Function1<? super ChannelGroupInfo, kotlin.Unit> onFocused, Function1<? super ChannelGroupInfo, kotlin.Unit> onClicked) {
        // diffCallback is a static field, so it is initialised when the class loads, before any
        // constructor passes it here.
        super(diffCallback);
        Intrinsics.checkNotNullParameter(onFocused, "onFocused");
        Intrinsics.checkNotNullParameter(onClicked, "onClicked");
        this.focusListener = onFocused;
        this.clickListener = onClicked;
    }

    /**
     * Held only between onAttachedToRecyclerView and onDetachedFromRecyclerView so the notify
     * helpers can check the list's state; while null, changes are notified at once.
     */
    private RecyclerView recyclerView;
    /**
     * Key of the highlighted group; bind compares it with Intrinsics.areEqual, so null highlights
     * a row only if that row's key is also null.
     */
    private String selectedKey;

    /**
     * Static accessors let the view holder's static handlers reach the callbacks of the adapter
     * passed to them.
     */
    public static final Function1 getClickListener(ChannelGroupAdapter adapter) {
        return adapter.clickListener;
    }

    public static final Function1 getFocusListener(ChannelGroupAdapter adapter) {
        return adapter.focusListener;
    }

    public final String getSelectedKey() {
        return this.selectedKey;
    }

    /**
     * Refreshes one row, at once or, when isComputingLayout() reports true on the attached list,
     * later via post. The position is captured now and used as-is when the posted task runs.
     */
    private final void notifyItemSafely(final int position) {
        // Read once into a local so the null check and isComputingLayout act on the same
        // reference.
        RecyclerView rv = this.recyclerView;
        // 列表处于 isComputingLayout() 状态时改为 post 延后通知
        if (rv == null || !rv.isComputingLayout()) {
            // notifyItemChanged makes the row rebind, and bind reads selectedKey again, so the
            // highlight follows the field.
            notifyItemChanged(position);
            return;
        }
        final ChannelGroupAdapter channelGroupAdapter = this;
        rv.post(() -> {
            notifyItemPosted(channelGroupAdapter, position);
        });
    }

    private static final void notifyItemPosted(ChannelGroupAdapter adapter, int position) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.notifyItemChanged(position);
    }

    /**
     * Example: selectedKey is "news" and the call passes "sports". keys becomes {"news", "sports"}
     * and the field changes first. Each key is then found by a linear scan and its row refreshed.
     * A key missing from the current list, or a null old key with no null-keyed group, is skipped.
     * Passing the current key returns before any notification.
     */
    public final void setSelectedKey(String key) {
        if (Intrinsics.areEqual(this.selectedKey, key)) {
            return;
        }
        String[] keys = {this.selectedKey, key};
        // Assigned before notifying so that every rebind, immediate or posted, sees the new key.
        this.selectedKey = key;
        // 旧选中项和新选中项都需要刷新
        for (String target : kotlin.collections.CollectionsKt.listOf(keys)) {
            List<ChannelGroupInfo> currentList = getCurrentList();
            Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
            // Stays -1 when the scan finds no group with this key, which stops the notify below.
            int index = -1;
            Iterator it = currentList.iterator();
            int i = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (Intrinsics.areEqual(((ChannelGroupInfo) it.next()).getKey(), target)) {
                    index = i;
                    break;
                }
                i++;
            }
            if (index >= 0) {
                notifyItemSafely(index);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        super.onAttachedToRecyclerView(rv);
        // Lets notifyItemSafely check isComputingLayout on the list that shows this adapter.
        this.recyclerView = rv;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        super.onDetachedFromRecyclerView(rv);
        // Once detached, notifications go straight to notifyItemChanged with no deferral.
        this.recyclerView = null;
    }

    /**
     * Its listeners are set once in the constructor and read boundGroup when an event fires, so a
     * recycled holder reports whichever group it was last bound to.
     */
    public final class GroupViewHolder extends RecyclerView.ViewHolder {
        private final ChannelGroupItemBinding binding;
        /**
         * Null until the first bind; both handlers do nothing while it is null.
         */
        private ChannelGroupInfo boundGroup;

        public GroupViewHolder(ChannelGroupItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            binding.getRoot().setOnFocusChangeListener((v, hasFocus) ->
                    onFocusChanged(this, ChannelGroupAdapter.this, v, hasFocus));
            binding.getRoot().setOnClickListener(v ->
                    onItemClicked(this, ChannelGroupAdapter.this, v));
        }

        private static void onFocusChanged(
                GroupViewHolder holder,
                ChannelGroupAdapter adapter,
                View view,
                boolean hasFocus) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            // The title's selected state tracks focus and is separate from the root's selected
            // state, which bind uses to mark the chosen group.
            holder.binding.textGroupTitle.setSelected(hasFocus);
            if (hasFocus) {
                ChannelGroupInfo g = holder.boundGroup;
                if (g != null) {
                    getFocusListener(adapter).invoke(g);
                }
            }
        }

        private static void onItemClicked(
                GroupViewHolder holder,
                ChannelGroupAdapter adapter,
                View view) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            ChannelGroupInfo g = holder.boundGroup;
            if (g != null) {
                getClickListener(adapter).invoke(g);
            }
        }

        public final void bind(ChannelGroupInfo group) {
            Intrinsics.checkNotNullParameter(group, "group");
            this.boundGroup = group;
            this.binding.textGroupTitle.setText(group.getTitle());
            // The root is selected only for the group whose key equals selectedKey, so rebinding
            // after setSelectedKey moves the highlight.
            this.binding.getRoot().setSelected(Intrinsics.areEqual(group.getKey(), ChannelGroupAdapter.this.getSelectedKey()));
        }
    }

    /**
     * getItem reads from ListAdapter's current list, the same list setSelectedKey scans.
     */
    public void bindGroup(GroupViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object obj = getItem(position);
        Intrinsics.checkNotNullExpressionValue(obj, "getItem(...)");
        holder.bind((ChannelGroupInfo) obj);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates GroupViewHolder instances only.
        bindGroup((GroupViewHolder) holder, position);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView adds the item view itself.
        ChannelGroupItemBinding binding = ChannelGroupItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new GroupViewHolder(binding);
    }

    /**
     * 以 key 判断是否同一分组，以整体相等判断内容是否相同。
     */
    private static final class ChannelGroupDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return isSameContent((ChannelGroupInfo) oldItem, (ChannelGroupInfo) newItem);
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return isSameItem((ChannelGroupInfo) oldItem, (ChannelGroupInfo) newItem);
        }

        public boolean isSameContent(ChannelGroupInfo oldItem, ChannelGroupInfo newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        /**
         * Example: two groups with the same key but different titles count as the same row with
         * changed content, so the row is rebound in place rather than removed and inserted.
         */
        public boolean isSameItem(ChannelGroupInfo oldItem, ChannelGroupInfo newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem.getKey(), newItem.getKey());
        }
    }

    /**
     * A single stateless instance shared by every adapter.
     */
    private static final ChannelGroupDiffCallback diffCallback = new ChannelGroupDiffCallback();
}
