/*
 * Shows continue-watching entries in a RecyclerView as cards with a title, backdrop art and a
 * progress bar. setItems replaces the whole list. updateArt caches an art URL per chid and sends a
 * partial rebind carrying ART_PAYLOAD, which the payload overload of onBindViewHolder turns into a
 * backdrop-only reload. The attached RecyclerView is tracked so these art updates can be deferred
 * while it lays out or scrolls.
 */
package app.continuewatching

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ContinueWatchingItemBinding
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.torverex.vod.ContinueWatchingEntry

class ContinueWatchingAdapter(
    private val onClick: (ContinueWatchingEntry) -> Unit,
    private val onRemove: (ContinueWatchingEntry) -> Unit
) : RecyclerView.Adapter<ContinueWatchingAdapter.CardHolder>() {

    private var recyclerView: RecyclerView? = null
    private val items = mutableListOf<ContinueWatchingEntry>()
    /**
     * Art URLs keyed by chid, which override logoUrl; setItems does not clear this map, so an
     * entry that comes back with the same chid keeps its cached art.
     */
    private val artUrls = mutableMapOf<Int, String?>()
    private companion object { private const val ART_PAYLOAD = "art" }

    fun setItems(newItems: List<ContinueWatchingEntry>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val binding = ContinueWatchingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CardHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(rv: RecyclerView) { recyclerView = rv }

    override fun onBindViewHolder(holder: CardHolder, position: Int) = holder.bind(items[position])

    override fun onBindViewHolder(
        holder: CardHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An art payload reloads only the backdrop and leaves the title and progress alone; any
        // other payload falls through to super, which ends in the full two-argument bind.
        if (payloads.contains(ART_PAYLOAD)) {
            val url = artUrls[items[position].item.chid] ?: items[position].item.logoUrl
            holder.loadArt(url)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onDetachedFromRecyclerView(rv: RecyclerView) {
        if (recyclerView === rv) recyclerView = null
    }

    fun updateArt(chid: Int, url: String?) {
        // A null URL is ignored, so earlier art stays; the URL is cached even when no listed entry
        // has this chid, so a later bind can still pick it up.
        if (url == null) return
        artUrls[chid] = url
        val idx = items.indexOfFirst { it.item.chid == chid }
        if (idx < 0) return
        
        val rv = recyclerView
        val update = { notifyItemChanged(idx, ART_PAYLOAD); Unit }
        // Post the change while the RecyclerView is busy or scrolling
        if (rv == null || !rv.isComputingLayout && rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            update()
        } else {
            rv.post { update() }
        }
    }

    inner class CardHolder(private val binding: ContinueWatchingItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The entry is looked up by bindingAdapterPosition at click time, and getOrNull drops
            // the click when that position is NO_POSITION (-1) or out of range.
            CardFocusHelper.bind(
                binding.root,
                binding.badgeRemove,
                { items.getOrNull(bindingAdapterPosition)?.let(onClick) },
                { items.getOrNull(bindingAdapterPosition)?.let(onRemove) }
            )
        }

        fun bind(entry: ContinueWatchingEntry) {
            binding.title.text = entry.item.name
            loadArt(artUrls[entry.item.chid] ?: entry.item.logoUrl)
            
            val durationMs = entry.progress.durationMs
            // Example: position 30000 of 120000 ms gives 0.25; a zero or negative duration gives
            // 0.
            val fraction = if (durationMs > 0)
                (entry.progress.positionMs.toFloat() / durationMs).coerceIn(0f, 1f)
            else 0f
            
            val lp = binding.progress.layoutParams as ConstraintLayout.LayoutParams
            // The 0.02 floor keeps a visible sliver even at zero progress, and requestLayout is
            // needed because the params object is changed in place.
            lp.matchConstraintPercentWidth = fraction.coerceAtLeast(0.02f)
            binding.progress.requestLayout()
        }

        fun loadArt(url: String?) {
            // Corner radius of 12 dp in pixels, for example 24 px at density 2.0.
            val r = 12f * binding.root.resources.displayMetrics.density
            binding.imageBackdrop.run {
                Coil.imageLoader(context).enqueue(
                    ImageRequest.Builder(context).data(url).target(this)
                        .crossfade(true)
                        .transformations(RoundedCornersTransformation(r))
                        .build()
                )
            }
        }
    }
}
