/*
 * Holds a private copy of the channels and binds each tile's name and logo. The logo is loaded
 * asynchronously through Coil's shared image loader straight into the tile's ImageView. The click
 * listener is replaced on every bind with one for that row's channel.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import coil.Coil
import coil.request.ImageRequest
import com.torverex.channels.Channel

/** Grid of channel tiles (logo + name); a click hands the channel to [onClick]. */
class ChannelAdapter(
    private val onClick: (Channel) -> Unit,
) : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {

    private val items = mutableListOf<Channel>()

    fun setItems(newItems: List<Channel>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder =
        ChannelViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_hot_channel, parent, false)
        )

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder so bind does no tree search; the layout must have both ids, or
         * creating the holder fails.
         */
        private val logo: ImageView = view.findViewById(R.id.hotChannelLogo)
        private val name: TextView = view.findViewById(R.id.hotChannelName)

        fun bind(channel: Channel) {
            name.text = channel.displayName
            // A null URL clears the image, so a recycled tile never keeps another channel's logo.
            Coil.imageLoader(logo.context).enqueue(
                ImageRequest.Builder(logo.context).data(channel.logoUrl).target(logo).build()
            )
            // Captures the channel object bound here rather than a position.
            itemView.setOnClickListener { onClick(channel) }
        }
    }
}
