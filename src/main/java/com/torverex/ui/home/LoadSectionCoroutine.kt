package com.torverex.ui.home

internal suspend fun HomeActivity.LoadSectionCoroutine(section: HomeActivity.Section) {
    when (section) {
        HomeActivity.Section.SERIES -> loadSeriesRowsOf(this, section)
        HomeActivity.Section.KIDS -> loadKidsRowsOf(this, section)
        else -> loadMoviesRowsOf(this, section, "FILMES")
    }
}
