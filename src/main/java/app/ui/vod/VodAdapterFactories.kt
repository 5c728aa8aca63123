package app.ui.vod

import com.torverex.vod.VodPosterItem
import com.torverex.vod.VodSubgenre

// The Java adapters take untyped callbacks, with neither names nor defaults that Kotlin can use;
// the screens build them in these forms.

private typealias JavaPosterAdapter = PosterAdapter
private typealias JavaSubgenreAdapter = SubgenreAdapter

/** Poster grid whose focus callback does nothing. */
fun PosterAdapter(onClick: (VodPosterItem) -> Unit): PosterAdapter =
    JavaPosterAdapter(onClick, NoOpFocusHandler.INSTANCE)

/** Subgenre sidebar: [onFocus] runs when a row gains focus, [onSelect] when it is clicked. */
fun SubgenreAdapter(onFocus: (VodSubgenre) -> Unit, onSelect: (VodSubgenre) -> Unit): SubgenreAdapter =
    JavaSubgenreAdapter(onFocus, onSelect)
