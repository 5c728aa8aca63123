/*
 * Lists programme-guide days through ListAdapter. Each row shows the "today" string resource for
 * the current day and the day's label otherwise, plus the weekday, and the root is selected on the
 * row whose dateIso equals selectedDateIso. Both gaining focus and a click send the bound day to
 * the single dayFocusListener. setSelectedDateIso refreshes the previous and new rows, found by
 * dateIso in getCurrentList, and defers each refresh with post while the attached RecyclerView is
 * computing layout.
 */
package app.channels.ui;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.databinding.EpgDayItemBinding;

import app.res.ResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.torverex.channels.EpgDay;

import java.util.Iterator;
import java.util.List;

/**
 * 节目单日期列表：高亮选中的日期，获得焦点或被点击时回调。
 */
public final class EpgDayAdapter extends ListAdapter<EpgDay, RecyclerView.ViewHolder> {
    /**
     * The only callback; both focus and click invoke it with the row's day.
     */
    private final Function1 dayFocusListener;
    /**
     * Null highlights a row only if that day's dateIso is also null.
     */
    private String selectedDateIso;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public EpgDayAdapter(Function1<? super EpgDay, kotlin.Unit> onDayFocused) {
        // diffCallback is static, so it exists before this constructor passes it on.
        super(diffCallback);
        Intrinsics.checkNotNullParameter(onDayFocused, "onDayFocused");
        this.dayFocusListener = onDayFocused;
    }

    /**
     * Kept only while attached; while null, notifyItemSafely notifies at once.
     */
    private RecyclerView recyclerView;

    public static final Function1 getDayFocusListener(EpgDayAdapter adapter) {
        return adapter.dayFocusListener;
    }

    public final String getSelectedDateIso() {
        return this.selectedDateIso;
    }

    /**
     * Refreshes one row, at once or, when isComputingLayout() reports true, via post with
     * the position captured now.
     */
    private final void notifyItemSafely(final int position) {
        RecyclerView rv = this.recyclerView;
        // 列表处于 isComputingLayout() 状态时改为 post 延后通知
        if (rv == null || !rv.isComputingLayout()) {
            notifyItemChanged(position);
            return;
        }
        final EpgDayAdapter epgDayAdapter = this;
        rv.post(() -> {
            notifyItemPosted(epgDayAdapter, position);
        });
    }

    private static final void notifyItemPosted(EpgDayAdapter adapter, int position) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.notifyItemChanged(position);
    }

    /**
     * Example: with days [A, B, C] and A selected, passing C's date refreshes rows 0 and 2.
     * Passing the current value returns at once, and a date not in the list is skipped.
     */
    public final void setSelectedDateIso(String dateIso) {
        if (Intrinsics.areEqual(this.selectedDateIso, dateIso)) {
            return;
        }
        String[] dates = {this.selectedDateIso, dateIso};
        // Assigned before notifying so each rebound row compares against the new date.
        this.selectedDateIso = dateIso;
        // 旧选中项和新选中项都需要刷新
        for (String target : kotlin.collections.CollectionsKt.listOf(dates)) {
            List<EpgDay> currentList = getCurrentList();
            Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
            // Remains -1 when no day has this date, which stops the notify below.
            int index = -1;
            Iterator it = currentList.iterator();
            int i = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (Intrinsics.areEqual(((EpgDay) it.next()).getDateIso(), target)) {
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
        this.recyclerView = rv;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        super.onDetachedFromRecyclerView(rv);
        this.recyclerView = null;
    }

    /**
     * Unlike the other holders, this one sets its listeners in bind, capturing the day. Each
     * rebind replaces them, so a recycled holder reports the day it was last bound to without
     * storing it in a field.
     */
    public final class DayViewHolder extends RecyclerView.ViewHolder {
        private final EpgDayItemBinding binding;

        public DayViewHolder(EpgDayItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        private static void onDayFocusChanged(
                EpgDayAdapter adapter,
                EpgDay day,
                View view,
                boolean hasFocus) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullParameter(day, "day");
            // Losing focus does nothing here.
            if (hasFocus) {
                EpgDayAdapter.getDayFocusListener(adapter).invoke(day);
            }
        }

        private static void onDayClicked(
                EpgDayAdapter adapter,
                EpgDay day,
                View view) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullParameter(day, "day");
            // Uses the same callback as focus, so clicking a day that already has focus invokes it
            // a second time.
            EpgDayAdapter.getDayFocusListener(adapter).invoke(day);
        }

        public final void bind(EpgDay day) {
            Intrinsics.checkNotNullParameter(day, "day");
            // isToday replaces the label with the "today" string resource.
            this.binding.textDayLabel.setText(
                    day.isToday()
                            ? this.binding.getRoot().getContext().getString(ResourceIds.today)
                            : day.getLabel());
            this.binding.textWeekday.setText(day.getWeekday());
            // The root is selected only for the day whose dateIso equals selectedDateIso.
            this.binding.getRoot().setSelected(Intrinsics.areEqual(day.getDateIso(), EpgDayAdapter.this.getSelectedDateIso()));

            EpgDayAdapter adapter = EpgDayAdapter.this;
            // The new lambdas replace the listeners from any earlier bind of this holder.
            this.binding.getRoot().setOnFocusChangeListener((v, hasFocus) ->
                    onDayFocusChanged(adapter, day, v, hasFocus));
            this.binding.getRoot().setOnClickListener(v ->
                    onDayClicked(adapter, day, v));
        }
    }

    public void bindDay(DayViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getItem reads from ListAdapter's current list, the same list setSelectedDateIso scans.
        Object obj = getItem(position);
        Intrinsics.checkNotNullExpressionValue(obj, "getItem(...)");
        holder.bind((EpgDay) obj);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates DayViewHolder instances only.
        bindDay((DayViewHolder) holder, position);
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView adds the item view itself.
        EpgDayItemBinding binding = EpgDayItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new DayViewHolder(binding);
    }

    /**
     * 以 ISO 日期判断是否同一天，以整体相等判断内容是否相同。
     */
    private static final class EpgDayDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            return isSameContent((EpgDay) oldItem, (EpgDay) newItem);
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return isSameItem((EpgDay) oldItem, (EpgDay) newItem);
        }

        public boolean isSameContent(EpgDay oldItem, EpgDay newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        /**
         * Example: two days with the same dateIso but different labels count as the same row with
         * changed content, so the row is rebound in place.
         */
        public boolean isSameItem(EpgDay oldItem, EpgDay newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem.getDateIso(), newItem.getDateIso());
        }
    }

    /**
     * A single stateless instance shared by every adapter.
     */
    private static final EpgDayDiffCallback diffCallback = new EpgDayDiffCallback();
}
