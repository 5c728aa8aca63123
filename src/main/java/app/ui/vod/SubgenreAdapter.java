/*
 * Shows subgenres in a RecyclerView with at most one selected name, which only setSelectedName
 * changes; focus and click each just forward the subgenre to their own callback. The adapter
 * remembers the RecyclerView it is attached to, so a selection change can flip the selected state
 * of a row that has a holder directly, and falls back to notifyItemChanged when there is none.
 * findSelectedPosition turns the selected name into a row index for callers. Because selection is
 * by name, it carries over setSubgenres.
 */
package app.ui.vod;

import app.databinding.SubgenreItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torverex.vod.VodSubgenre;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class SubgenreAdapter extends RecyclerView.Adapter {
    /**
     * Set on attach and cleared on detach only when that same view detaches, so after attaching to
     * a second RecyclerView the latest one is kept.
     */
    private RecyclerView recyclerView;
    /**
     * Compared with null-safe equality, so a null selection matches a row whose name is null.
     */
    private String selectedName;
    private final Function1 onFocused;
    private final Function1 onClicked;
    private final List<VodSubgenre> subgenres;

    public SubgenreAdapter(Function1 onFocused, Function1 onClicked) {
        this.onFocused = onFocused;
        this.onClicked = onClicked;
        this.subgenres = new ArrayList<>();
    }

    public static final Function1 getOnClicked(SubgenreAdapter adapter) {
        return adapter.onClicked;
    }

    public static final Function1 getOnFocused(SubgenreAdapter adapter) {
        return adapter.onFocused;
    }

    // Updates the selected state of the row with the given name, rebinding it if it is not attached.
    private final void refreshSelection(String name) {
        Iterator<VodSubgenre> iterator = this.subgenres.iterator();
        int position = 0;
        while (true) {
            if (!iterator.hasNext()) {
                position = -1;
                break;
            }
            // With duplicate names only the first matching row is refreshed.
            if (Intrinsics.areEqual(iterator.next().getName(), name)) {
                break;
            }
            position++;
        }

        if (position < 0) {
            return;
        }
        RecyclerView attached = this.recyclerView;
        RecyclerView.ViewHolder holder;
        if (attached != null) {
            // Null when that position has no bound holder, for example when it is off screen,
            // which sends the update through notifyItemChanged instead.
            holder = attached.findViewHolderForAdapterPosition(position);
        } else {
            holder = null;
        }

        if (holder != null) {
            // Compares against selectedName rather than assuming a value, so the same method
            // clears the old row and marks the new one.
            holder.itemView.setSelected(Intrinsics.areEqual(this.subgenres.get(position).getName(), this.selectedName));
        } else {
            this.notifyItemChanged(position);
        }
    }

    public final int findSelectedPosition() {
        Iterator<VodSubgenre> iterator = this.subgenres.iterator();
        int position = 0;
        while (true) {
            if (iterator.hasNext()) {
                if (!Intrinsics.areEqual(iterator.next().getName(), this.selectedName)) {
                    position++;
                    continue;
                }
            } else {
                position = -1;
            }
            // Never negative: with names [A, B, C], a selection of B gives 1, while an unknown
            // selection gives 0, and so does an empty list even though it has no row 0.
            return RangesKt.coerceAtLeast(position, 0);
        }
    }

    public final String getSelectedName() {
        return this.selectedName;
    }

    public void onBindViewHolder(SubgenreViewHolder holder, int position) {
        holder.bind(this.subgenres.get(position));
    }

    @Override
    public SubgenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SubgenreItemBinding binding = SubgenreItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new SubgenreViewHolder(binding);
    }

    public final void setSelectedName(String name) {
        if (Intrinsics.areEqual(this.selectedName, name)) {
            return;
        }
        // selectedName must be updated before both refreshes, because refreshSelection reads it to
        // decide each row's state.
        String previous = this.selectedName;
        this.selectedName = name;
        this.refreshSelection(previous);
        this.refreshSelection(name);
    }

    public final void setSubgenres(List<VodSubgenre> newItems) {
        this.subgenres.clear();
        this.subgenres.addAll(newItems);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.subgenres.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        this.recyclerView = rv;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((SubgenreViewHolder) holder, position);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        // The check keeps a detach from a different RecyclerView from clearing the current
        // reference.
        if (this.recyclerView == rv) {
            this.recyclerView = null;
        }
    }

    public final class SubgenreViewHolder extends RecyclerView.ViewHolder {
        private final SubgenreItemBinding binding;

        public SubgenreViewHolder(SubgenreItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private static final void handleFocus(SubgenreAdapter adapter, VodSubgenre subgenre, View view, boolean hasFocus) {
            if (hasFocus) {
                SubgenreAdapter.getOnFocused(adapter).invoke(subgenre);
            }
        }

        /**
         * Clicking does not change the selection here; a row becomes selected only through
         * setSelectedName.
         */
        private static final void handleClick(SubgenreAdapter adapter, VodSubgenre subgenre, View view) {
            SubgenreAdapter.getOnClicked(adapter).invoke(subgenre);
        }

        public final void bind(VodSubgenre subgenre) {
            this.binding.textName.setText(subgenre.getName());
            // The count is shown as plain decimal text.
            this.binding.textCount.setText(String.valueOf(subgenre.getCount()));
            // Set on every bind, true or false, so a recycled row drops a stale selected state.
            this.binding.getRoot().setSelected(Intrinsics.areEqual(
                    subgenre.getName(), SubgenreAdapter.this.getSelectedName()));
            SubgenreAdapter adapter = SubgenreAdapter.this;
            this.binding.getRoot().setOnFocusChangeListener((view, hasFocus) -> handleFocus(adapter, subgenre, view, hasFocus));
            this.binding.getRoot().setOnClickListener(view -> handleClick(adapter, subgenre, view));
        }
    }
}
