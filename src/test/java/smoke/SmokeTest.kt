package smoke

import android.view.ContextThemeWrapper
import com.google.android.material.card.MaterialCardView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun themeResolves() {
        val ctx = RuntimeEnvironment.getApplication()
        val card = MaterialCardView(ContextThemeWrapper(ctx, app.res.R.style.AppTheme))
        assertEquals("TV", ctx.getString(app.res.R.string.app_name))
        card.toString()
    }
}
