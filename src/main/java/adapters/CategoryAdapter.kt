/*
 * Keeps a private copy of the labels plus one selected index; binding sets each TextView's
 * selected state from that index, and a click moves it by rebinding the old and new chips before
 * reporting the index.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.R

/**
 * Row of category chips; a click marks the chip as selected and hands its index to [onClick].
 * New items select the first chip.
 */
class CategoryAdapter(
    private val onClick: (Int) -> Unit,
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    private val items = mutableListOf<String>()
    /**
     * Index of the highlighted chip; after setItems with an empty list it stays 0 with no row to
     * match.
     */
    private var selected = 0

    fun setItems(newItems: List<String>) {
        items.clear()
        items.addAll(newItems)
        selected = 0
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_hot_category, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(items[position], position == selected)
    }

    inner class CategoryViewHolder(private val label: TextView) : RecyclerView.ViewHolder(label) {

        fun bind(text: String, isSelected: Boolean) {
            label.text = text
            label.isSelected = isSelected
            label.setOnClickListener {
                // Read when clicked rather than when bound, so the index stays current after rows
                // shift; NO_POSITION is ignored.
                val index = bindingAdapterPosition
                if (index == RecyclerView.NO_POSITION) return@setOnClickListener
                val previous = selected
                // Set before notifying so both rebinds read it: moving from 2 to 5 rebinds chip 2
                // unselected and chip 5 selected.
                selected = index
                notifyItemChanged(previous)
                notifyItemChanged(index)
                onClick(index)
            }
        }
    }
}
