package app.channels.ui;

import D3.Function1;

import E3.DefaultConstructorMarker;
import E3.Intrinsics;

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
public final class ChannelGroupAdapter extends ListAdapter {
    /**
     * Both callbacks receive the ChannelGroupInfo currently bound to the row, never null, and are
     * themselves required non-null by the constructor.
     */
    private final Function1 focusListener;
    private final Function1 clickListener;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public ChannelGroupAdapter(Function1 onFocused, Function1 onClicked) {
        // diffCallback is a static field, so it is set up at class initialisation, before any
        // instance is built, and is shared by every adapter.
        super(diffCallback);
        Intrinsics.e(onFocused, "onFocused");
        Intrinsics.e(onClicked, "onClicked");
        this.focusListener = onFocused;
        this.clickListener = onClicked;
    }

    /**
     * Held only between q and u so the notify helpers can check the list's state; while null,
     * changes are notified at once.
     */
    private RecyclerView recyclerView;
    private String selectedKey;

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
     * Refreshes one row, at once or, when A0() reports true on the attached list, later via post.
     * The position is captured now and used as-is when the posted task runs.
     */
    private final void notifyItemSafely(final int position) {
        RecyclerView rv = this.recyclerView;
        // 列表处于 A0() 状态时改为 post 延后通知
        if (rv == null || !rv.A0()) {
            k(position);
            return;
        }
        final ChannelGroupAdapter channelGroupAdapter = this;
        rv.post(() -> {
            notifyItemPosted(channelGroupAdapter, position);
        });
    }

    private static final void notifyItemPosted(ChannelGroupAdapter adapter, int position) {
        Intrinsics.e(adapter, "adapter");
        adapter.k(position);
    }

    /**
     * Setting the same key again, null included, does nothing. Otherwise the rows of the old and
     * the new key are both refreshed so the highlight moves; a key with no row refreshes nothing.
     */
    public final void setSelectedKey(String key) {
        if (Intrinsics.a(this.selectedKey, key)) {
            return;
        }
        String[] keys = {this.selectedKey, key};
        // Stored before any row is refreshed, so rebinding, direct or posted, reads the new key.
        this.selectedKey = key;
        // 旧选中项和新选中项都需要刷新
        for (String target : (List<String>) s3.o.l(keys)) {
            List<ChannelGroupInfo> currentList = C();
            Intrinsics.d(currentList, "getCurrentList(...)");
            // Linear search for the first row with this key; with duplicate keys only that first
            // row is refreshed, and -1 means none.
            int index = -1;
            Iterator it = currentList.iterator();
            int i = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (Intrinsics.a(((ChannelGroupInfo) it.next()).getKey(), target)) {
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
    public void q(RecyclerView rv) {
        Intrinsics.e(rv, "rv");
        super.q(rv);
        this.recyclerView = rv;
    }

    @Override
    public void u(RecyclerView rv) {
        Intrinsics.e(rv, "rv");
        super.u(rv);
        this.recyclerView = null;
    }

    public final class GroupViewHolder extends RecyclerView.ViewHolder {
        private final ChannelGroupItemBinding binding;
        private ChannelGroupInfo boundGroup;

        public GroupViewHolder(ChannelGroupItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.e(binding, "binding");
            this.binding = binding;
            // Set once per holder and read boundGroup at event time, so a recycled holder reports
            // the group it currently shows.
            binding.getRoot().setOnFocusChangeListener((v, hasFocus) ->
                    onFocusChanged_LambdaHack(this, ChannelGroupAdapter.this, v, hasFocus));
            binding.getRoot().setOnClickListener(v ->
                    onItemClicked_LambdaHack(this, ChannelGroupAdapter.this, v));
        }

        private static void onFocusChanged_LambdaHack(
                GroupViewHolder holder,
                ChannelGroupAdapter adapter,
                View view,
                boolean hasFocus) {
            Intrinsics.e(holder, "holder");
            Intrinsics.e(adapter, "adapter");
            // Focus highlights the title, while bind marks the chosen group on the root; the two
            // states are independent.
            holder.binding.textGroupTitle.setSelected(hasFocus);
            if (hasFocus) {
                ChannelGroupInfo g = holder.boundGroup;
                // Focus before the first bind reports nothing.
                if (g != null) {
                    getFocusListener(adapter).invoke(g);
                }
            }
        }

        private static void onItemClicked_LambdaHack(
                GroupViewHolder holder,
                ChannelGroupAdapter adapter,
                View view) {
            Intrinsics.e(holder, "holder");
            Intrinsics.e(adapter, "adapter");
            ChannelGroupInfo g = holder.boundGroup;
            if (g != null) {
                getClickListener(adapter).invoke(g);
            }
        }

        public final void bind(ChannelGroupInfo group) {
            Intrinsics.e(group, "group");
            this.boundGroup = group;
            this.binding.textGroupTitle.setText(group.getTitle());
            this.binding.getRoot().setSelected(Intrinsics.a(group.getKey(), ChannelGroupAdapter.this.getSelectedKey()));
        }
    }

    public void bindGroup(GroupViewHolder holder, int position) {
        Intrinsics.e(holder, "holder");
        Object obj = D(position);
        Intrinsics.d(obj, "getItem(...)");
        holder.bind((ChannelGroupInfo) obj);
    }

    @Override
    public void r(RecyclerView.ViewHolder holder, int position) {
        bindGroup((GroupViewHolder) holder, position);
    }

    @Override
    public GroupViewHolder t(ViewGroup parent, int viewType) {
        Intrinsics.e(parent, "parent");
        ChannelGroupItemBinding binding = ChannelGroupItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.d(binding, "inflate(...)");
        return new GroupViewHolder(binding);
    }

    /**
     * 以 key 判断是否同一分组，以整体相等判断内容是否相同。
     */
    private static final class ChannelGroupDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public boolean a(Object oldItem, Object newItem) {
            return isSameContent((ChannelGroupInfo) oldItem, (ChannelGroupInfo) newItem);
        }

        @Override
        public boolean b(Object oldItem, Object newItem) {
            return isSameItem((ChannelGroupInfo) oldItem, (ChannelGroupInfo) newItem);
        }

        public boolean isSameContent(ChannelGroupInfo oldItem, ChannelGroupInfo newItem) {
            Intrinsics.e(oldItem, "oldItem");
            Intrinsics.e(newItem, "newItem");
            return Intrinsics.a(oldItem, newItem);
        }

        /**
         * Rows count as the same group when keys match, so a group whose title changes under the
         * same key is updated in place.
         */
        public boolean isSameItem(ChannelGroupInfo oldItem, ChannelGroupInfo newItem) {
            Intrinsics.e(oldItem, "oldItem");
            Intrinsics.e(newItem, "newItem");
            return Intrinsics.a(oldItem.getKey(), newItem.getKey());
        }
    }

    private static final ChannelGroupDiffCallback diffCallback = new ChannelGroupDiffCallback();
}
