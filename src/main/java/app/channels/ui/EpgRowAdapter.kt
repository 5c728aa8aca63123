/*
 * Binds each row from its EpgRow and the saved reminder state for channel; a click goes to
 * toggleReminder, which flips the saved flag, schedules or cancels the reminder and rebinds the
 * row so its icon follows. With no channel set, no icon shows and clicks do nothing.
 */
package app.channels.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.Drawables
import com.torverex.channels.Channel
import com.torverex.channels.EpgFormat
import com.torverex.channels.EpgRow
import com.torverex.channels.ReminderScheduler
import com.torverex.channels.RemindersPreferences

/**
 * Rows of the programme guide: an optional day label, then the start time and the programme
 * name. Rows take focus so the D-pad can scroll the list; the views are built here, with no
 * layout file. Clicking a programme still to start sets or clears a reminder for it on [channel]
 * (marked with the reminder icon), notified when it starts.
 */
class EpgRowAdapter : RecyclerView.Adapter<EpgRowAdapter.RowViewHolder>() {
    /**
     * Stored by reference, not copied; the adapter learns of changes only through submitRows.
     */
    private var rows: List<EpgRow> = emptyList()

    /** The channel the rows belong to. */
    var channel: Channel? = null

    fun submitRows(newRows: List<EpgRow>) {
        rows = newRows
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val context = parent.context
        // 8dp in pixels, truncated: at density 2.0 this is 16.
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics).toInt()
        val dayLabel = TextView(context).apply {
            setTextColor(DAY_COLOR)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
        val title = TextView(context).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(pad, pad, pad, pad)
            isFocusable = true
            // States are matched in order and the empty state matches every view, so the focused
            // entry must come first.
            background = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_focused), ColorDrawable(FOCUSED_COLOR))
                addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
            }
            addView(dayLabel)
            addView(title)
        }
        return RowViewHolder(row, dayLabel, title)
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val row = rows[position]
        holder.dayLabel.text = row.dayLabel.orEmpty()
        holder.dayLabel.visibility = if (row.dayLabel.isNullOrBlank()) View.GONE else View.VISIBLE
        val hour = EpgFormat.hour(row.program.time)
        val name = row.program.name?.trim().orEmpty()
        // For example, hour "20:30" and name " News " give "20:30  News"; with no hour only the
        // trimmed name shows.
        holder.title.text = if (hour.isEmpty()) name else "$hour  $name"
        val context = holder.itemView.context
        val chid = channel?.chid
        val start = row.program.time
        val reminded = chid != null && start != null && RemindersPreferences.INSTANCE.isSet(context, chid, start)
        // 0 clears the right-hand drawable, so a recycled row never keeps another programme's
        // icon.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (reminded) Drawables.reminderIcon else 0, 0)
        // The position is read when clicked, while the row is the one captured at bind.
        holder.itemView.setOnClickListener { toggleReminder(context, row, holder.bindingAdapterPosition) }
    }

    private fun toggleReminder(context: Context, row: EpgRow, position: Int) {
        val ch = channel ?: return
        // The start time is compared with System.currentTimeMillis(), so it is read as epoch
        // milliseconds; a row with no time gets no reminder.
        val start = row.program.time ?: return
        // A programme that has already started gets no reminder.
        if (start <= System.currentTimeMillis()) return
        // A true result schedules the reminder with the trimmed programme name and the channel
        // name; false cancels the one for this channel and start time.
        if (RemindersPreferences.INSTANCE.toggle(context, ch.chid, start)) {
            ReminderScheduler.INSTANCE.schedule(context, ch.chid, start, row.program.name?.trim().orEmpty(), ch.displayName)
        } else {
            ReminderScheduler.INSTANCE.cancel(context, ch.chid, start)
        }
        // Rebinds the row so the icon reflects the new saved state.
        notifyItemChanged(position)
    }

    class RowViewHolder(view: View, val dayLabel: TextView, val title: TextView) : RecyclerView.ViewHolder(view)

    private companion object {
        val DAY_COLOR = Color.parseColor("#FFFFB300")
        val FOCUSED_COLOR = Color.parseColor("#661E88E5")
    }
}
