/*
 * Checks that the game held in SelectedGameHolder matches the intent's id and closes at once when
 * it does not, then fills the header, lineups, stats and incidents straight from that GameEntry
 * before any channel work starts. Lineups and incidents both go through addLine, where the text
 * gravity marks the side: left for home, right for away, centre for neither. Each section title is
 * made visible only once its section has something to show. Channels are the one part that waits:
 * a coroutine resolves them from the catalogue and the day's overrides, then builds one button per
 * channel, and each button opens the player.
 */
package com.torverex.ui.sports

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.lifecycle.BaseActivity
import app.res.Drawables
import app.res.R
import coil.request.ImageRequest
import com.torverex.channels.CatalogWarmer
import com.torverex.channels.Channel
import com.torverex.sports.EventChannelMatch
import com.torverex.sports.GameCardFormatter
import com.torverex.sports.GameChannelMatch
import com.torverex.sports.GameEntry
import com.torverex.sports.GameIncident
import com.torverex.sports.GameStatusHelper
import com.torverex.sports.SelectedGameHolder
import com.torverex.sports.SportsOverrides
import com.torverex.sports.TeamLineup
import com.torverex.ui.player.PlayerActivity
import kotlinx.coroutines.launch

/**
 * Um jogo aberto da lista de esportes: placar e status, os canais que o transmitem (cada um abre
 * no player), as escalações sobre o campo, as estatísticas ao vivo e os lances. O jogo vem de
 * [SelectedGameHolder]; a intent leva só o id.
 */
class GameDetailActivity : BaseActivity() {

    /**
     * Only the id travels in the intent, so a caller must put the game into SelectedGameHolder
     * before calling start, or onCreate finishes straight away.
     */
    companion object {
        private const val EXTRA_GAME_ID = "game_id"

        fun start(context: Context, id: Long) {
            context.startActivity(Intent(context, GameDetailActivity::class.java).putExtra(EXTRA_GAME_ID, id))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The holder keeps the last game opened; with another id, or none, there is nothing to show.
        val game = SelectedGameHolder.INSTANCE.game?.takeIf { it.id == intent.getLongExtra(EXTRA_GAME_ID, -1L) }
        // Leaving before setContentView means the activity never shows a screen when the game is
        // missing.
        if (game == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_game_detail)
        showHeader(game)
        showLineups(game)
        showStats(game)
        showIncidents(game)
        // lifecycleScope runs on the main thread, so showChannels can touch views once channelsFor
        // returns, and the work is cancelled if the activity is destroyed first.
        lifecycleScope.launch { showChannels(channelsFor(game)) }
    }

    private fun showHeader(game: GameEntry) {
        findViewById<TextView>(R.id.detailLeague).text = game.leagueName.orEmpty()
        findViewById<TextView>(R.id.detailHomeName).text = game.homeName.orEmpty()
        findViewById<TextView>(R.id.detailAwayName).text = game.awayName.orEmpty()
        findViewById<TextView>(R.id.detailScore).text = GameCardFormatter.INSTANCE.scoreDisplay(game)
        val status = findViewById<TextView>(R.id.detailStatus)
        status.text = GameCardFormatter.INSTANCE.statusLine(game)
        // Only the LIVE state gets the live colour; every other state, finished games included,
        // uses the regular one.
        val live = GameStatusHelper.state(game) == GameStatusHelper.State.LIVE
        status.setTextColor(getColor(if (live) R.color.live else R.color.regular))
        // Blank or null venue and referee are left out, so the line holds both parts joined by " ·
        // ", one part alone, or nothing.
        findViewById<TextView>(R.id.detailInfo).text = listOfNotNull(
            game.venue?.takeIf { it.isNotBlank() }?.let { getString(R.string.sports_detail_venue, it) },
            game.referee?.takeIf { it.isNotBlank() }?.let { getString(R.string.sports_detail_referee, it) },
        ).joinToString(" · ")
        loadLogo(findViewById(R.id.detailHomeLogo), game.homeLogo)
        loadLogo(findViewById(R.id.detailAwayLogo), game.awayLogo)
    }

    /**
     * The placeholder shows while the logo loads and also stays when loading fails.
     */
    private fun loadLogo(view: ImageView, url: String?) {
        coil.Coil.imageLoader(this).enqueue(
            ImageRequest.Builder(this).data(url).target(view)
                .placeholder(Drawables.placeholder).error(Drawables.placeholder).build()
        )
    }

    /** Home players down the left half of the pitch, away players down the right half. */
    private fun showLineups(game: GameEntry) {
        // With no lineups, or lineups that hasAny rejects, the section stays hidden.
        val lineups = game.lineups?.takeIf { it.hasAny } ?: return
        findViewById<View>(R.id.detailLineupsTitle).visibility = View.VISIBLE
        findViewById<View>(R.id.detailLineups).visibility = View.VISIBLE
        fillLineup(findViewById(R.id.detailHomeLineup), game.homeName, lineups.home, Gravity.LEFT)
        fillLineup(findViewById(R.id.detailAwayLineup), game.awayName, lineups.away, Gravity.RIGHT)
    }

    private fun fillLineup(column: LinearLayout, team: String?, lineup: TeamLineup?, gravity: Int) {
        // A blank formation counts as none, so the heading is just the team name.
        val formation = lineup?.formation?.takeIf { it.isNotBlank() }
        addLine(column, if (formation == null) team.orEmpty() else getString(R.string.sports_detail_team_formation, team.orEmpty(), formation), gravity)
        for (player in lineup?.players.orEmpty()) {
            // trim removes the spaces the format leaves around a missing jersey or name.
            addLine(column, getString(R.string.sports_detail_player, player.jersey.orEmpty(), player.name.orEmpty()).trim(), gravity)
        }
    }

    /** One row per figure that either side has; the title shows only over rows. */
    private fun showStats(game: GameEntry) {
        val stats = game.liveStats?.takeIf { it.hasAny } ?: return
        val home = stats.home
        val away = stats.away
        // Rows keep this fixed order; possession gets a percent sign, so home 55 and away null
        // gives "55%" on the left and a dash on the right.
        val rows = listOf(
            Triple(R.string.sports_stat_possession, home?.possession?.let { "$it%" }, away?.possession?.let { "$it%" }),
            Triple(R.string.sports_stat_corners, home?.corners?.toString(), away?.corners?.toString()),
            Triple(R.string.sports_stat_yellow_cards, home?.yellowCards?.toString(), away?.yellowCards?.toString()),
            Triple(R.string.sports_stat_red_cards, home?.redCards?.toString(), away?.redCards?.toString()),
            Triple(R.string.sports_stat_offsides, home?.offsides?.toString(), away?.offsides?.toString()),
            Triple(R.string.sports_stat_free_kicks, home?.freeKicks?.toString(), away?.freeKicks?.toString()),
            Triple(R.string.sports_stat_throw_ins, home?.throwIns?.toString(), away?.throwIns?.toString()),
            Triple(R.string.sports_stat_goal_kicks, home?.goalKicks?.toString(), away?.goalKicks?.toString()),
        )
        val list = findViewById<LinearLayout>(R.id.detailStats)
        for ((label, homeValue, awayValue) in rows) {
            // A figure that neither side reports gets no row.
            if (homeValue == null && awayValue == null) continue
            val row = layoutInflater.inflate(R.layout.item_game_stat, list, false)
            row.findViewById<TextView>(R.id.statHome).text = homeValue ?: "–"
            row.findViewById<TextView>(R.id.statLabel).setText(label)
            row.findViewById<TextView>(R.id.statAway).text = awayValue ?: "–"
            list.addView(row)
        }
        // The title appears only if at least one row was added, even though hasAny was true.
        if (list.childCount > 0) findViewById<View>(R.id.detailStatsTitle).visibility = View.VISIBLE
    }

    /** Home incidents on the left, away ones on the right, the rest (periods) in the middle. */
    private fun showIncidents(game: GameEntry) {
        val incidents = game.incidents.orEmpty()
        if (incidents.isEmpty()) return
        findViewById<View>(R.id.detailIncidentsTitle).visibility = View.VISIBLE
        val list = findViewById<LinearLayout>(R.id.detailIncidents)
        for (incident in incidents) {
            // isHome is three-valued: null marks events tied to no team, such as period markers.
            val gravity = when (incident.isHome) {
                true -> Gravity.LEFT
                false -> Gravity.RIGHT
                null -> Gravity.CENTER_HORIZONTAL
            }
            addLine(list, incidentText(incident), gravity)
        }
    }

    private fun incidentText(incident: GameIncident): String {
        // Minute 45 with added time 2 gives "45+2'", added time 0 or null gives "45'", and no
        // minute gives an empty string.
        val minute = incident.minute?.let { m ->
            incident.addedTime?.takeIf { it > 0 }?.let { "$m+$it'" } ?: "$m'"
        }.orEmpty()
        val player = incident.player.orEmpty()
        val homeScore = incident.homeScore
        val awayScore = incident.awayScore
        // Order matters: a goal is checked before cards and substitutions, and a goal with both
        // scores known uses the format that includes the score.
        return when {
            incident.isGoal && homeScore != null && awayScore != null ->
                getString(R.string.sports_incident_goal_score, minute, player, homeScore, awayScore)
            incident.isGoal -> getString(R.string.sports_incident_goal, minute, player)
            // "red" and "yellowred" (a second yellow) both send the player off.
            incident.isCard && incident.cardType?.contains("red", ignoreCase = true) == true ->
                getString(R.string.sports_incident_red_card, minute, player)
            incident.isCard -> getString(R.string.sports_incident_yellow_card, minute, player)
            // Arguments go in the order incoming player, then outgoing player.
            incident.isSubstitution ->
                getString(R.string.sports_incident_substitution, minute, incident.playerIn.orEmpty(), incident.playerOut.orEmpty())
            else -> getString(R.string.sports_incident_other, minute, incident.text ?: player)
        }.trim()
    }

    /**
     * Inflating against the parent without attaching gives the line the parent's layout params
     * before addView adds it.
     */
    private fun addLine(parent: LinearLayout, text: String, gravity: Int) {
        val line = layoutInflater.inflate(R.layout.item_game_line, parent, false) as TextView
        line.text = text
        line.gravity = gravity
        parent.addView(line)
    }

    /**
     * Os canais do jogo: os chids da correção do dia quando houver, senão os canais cujo nome
     * bate com o campo "canal" do jogo; depois os canais dedicados do evento. Um jogo que a
     * correção oculta fica sem canais.
     */
    private suspend fun channelsFor(game: GameEntry): List<Channel> {
        // With no catalogue there are no channels, and showChannels then shows the empty notice.
        val catalog = CatalogWarmer.await(this) ?: return emptyList()
        val override = SportsOverrides.forGame(game.id, game.dateIso)
        // A hidden game gets no channels at all, not even event-dedicated ones.
        if (override?.hide == true) return emptyList()
        val channels = catalog.visibleChannels
        // Override chids missing from the catalogue are dropped; if none remain, name matching on
        // the game's canal field is used instead, so chids [10, 99] with only 10 known gives
        // channel 10.
        val named = override?.chids?.mapNotNull { catalog.findChannel(it) }?.takeIf { it.isNotEmpty() }
            ?: GameChannelMatch.INSTANCE.matchChannels(game.canal, channels)
        val events = EventChannelMatch.optionsFor(game, channels).map { it.channel }
        // Named channels come first; distinctBy keeps the first copy, so a channel found both ways
        // stays in its named position.
        return (named + events).distinctBy { it.chid }
    }

    private fun showChannels(channels: List<Channel>) {
        val list = findViewById<LinearLayout>(R.id.detailChannels)
        // Clearing first keeps the list free of duplicate buttons if it is built again.
        list.removeAllViews()
        for (channel in channels) {
            val button = layoutInflater.inflate(R.layout.item_game_channel, list, false) as TextView
            button.text = channel.displayName
            button.setOnClickListener { openChannel(channel) }
            list.addView(button)
        }
        // The notice shows only when the list is empty.
        findViewById<View>(R.id.detailNoChannels).visibility = if (channels.isEmpty()) View.VISIBLE else View.GONE
        // Focus goes to the first channel for remote navigation; with no channels getChildAt
        // returns null and nothing is focused.
        list.getChildAt(0)?.requestFocus()
    }

    private fun openChannel(channel: Channel) {
        // The first source with a non-blank address is played; if there is none, a null address is
        // passed to the player.
        val address = channel.sources?.firstOrNull { !it.address.isNullOrBlank() }?.address
        PlayerActivity.launchLive(this, channel.displayName, address, channel.chid)
    }
}
