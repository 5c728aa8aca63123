/*
 * Routes a home section to its row loader: series and kids have their own, and every other section
 * loads movie rows with the string "FILMES".
 */
package com.torverex.ui.home

internal suspend fun HomeActivity.loadSection(section: HomeActivity.Section) {
    when (section) {
        HomeActivity.Section.SERIES -> loadSeriesRowsOf(this, section)
        HomeActivity.Section.KIDS -> loadKidsRowsOf(this, section)
        else -> loadMoviesRowsOf(this, section, "FILMES")
    }
}
