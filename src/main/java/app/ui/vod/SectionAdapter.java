/*
 * Shows KidsSection rows with a label and a count, and marks the row whose key equals selectedKey.
 * Callers replace the rows with submitSections and move the selection with setSelectedKey; focus
 * and click only call the callbacks, and the adapter never changes the selection itself. The
 * selected state is applied in three places: on bind, when a cached view returns to the window,
 * and in place across visible children. The attached RecyclerView is kept so that in-place pass
 * can reach those children.
 */
package app.ui.vod;

import databinding.SectionItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Section items with counts and focus tracking. */
public final class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

    /**
     * Owned copy of the caller's list; later changes to that list have no effect until the next
     * submitSections.
     */
    private final List<KidsSection> sections = new ArrayList<>();
    private final Function1<? super KidsSection, Unit> onFocused;
    private final Function1<? super KidsSection, Unit> onClicked;
    private String selectedKey;
    private RecyclerView rv;

    public SectionAdapter(Function1<? super KidsSection, Unit> onFocused, Function1<? super KidsSection, Unit> onClicked) {
        this.onFocused = onFocused;
        this.onClicked = onClicked;
    }

    public void submitSections(@NonNull List<KidsSection> list) {
        sections.clear();
        sections.addAll(list);
        // The whole list is rebound, because no per-item diff is computed.
        notifyDataSetChanged();
    }

    /**
     * Updates the selected state of visible rows in place instead of rebinding them. Rows bound
     * later read selectedKey in bind; rows back from the view cache, in onViewAttachedToWindow.
     */
    public void setSelectedKey(String key) {
        // Repeating the same key does no work.
        if (Objects.equals(selectedKey, key)) return;
        selectedKey = key;
        RecyclerView rv = this.rv;
        if (rv == null) return;
        int childCount = rv.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = rv.getChildAt(i);
            int pos = rv.getChildAdapterPosition(child);
            // Children being removed or animated have no adapter position and are skipped.
            if (pos != RecyclerView.NO_POSITION) {
                KidsSection section = CollectionsKt.getOrNull(sections, pos);
                child.setSelected(Objects.equals(section != null ? section.getKey() : null, key));
            }
        }
    }

    public String getSelectedKey() { return selectedKey; }

    public int indexOfKey(String key) {
        for (int i = 0; i < sections.size(); i++) {
            // Linear scan returning the first match, or -1 if none; each stored section must have
            // a non-null key.
            if (sections.get(i).getKey().equals(key)) return i;
        }
        return -1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        this.rv = rv;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView rv) {
        // Clears the field only when this RecyclerView is the one stored, so detaching from
        // another list does not drop the current one.
        if (this.rv == rv) this.rv = null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull SectionViewHolder holder) {
        // If the position is NO_POSITION (-1), getOrNull returns null and the row is shown as not
        // selected.
        KidsSection section = CollectionsKt.getOrNull(sections, holder.getBindingAdapterPosition());
        holder.itemView.setSelected(section != null && Objects.equals(section.getKey(), selectedKey));
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        var b = SectionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SectionViewHolder(b);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        holder.bind(sections.get(position));
    }

    @Override
    public int getItemCount() { return sections.size(); }

    public final class SectionViewHolder extends RecyclerView.ViewHolder {
        private final SectionItemBinding b;
        public SectionViewHolder(SectionItemBinding b) {
            super(b.getRoot());
            this.b = b;
        }
        public void bind(KidsSection s) {
            b.label.setText(s.getLabel());
            b.count.setText(String.valueOf(s.getCount()));
            View root = b.getRoot();
            root.setSelected(Objects.equals(s.getKey(), selectedKey));
            root.setOnClickListener(v -> onClicked.invoke(s));
            // Only gaining focus is reported; losing focus is ignored.
            root.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) onFocused.invoke(s);
            });
        }
    }
}
