package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Every view binding inflates its layout under the app theme and finds each view it binds, of the type it casts to. */
@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), app.res.R.style.AppTheme))
        // The binding sources name the classes, so one the build leaves out fails here too.
        val names = listOf("app/databinding", "databinding").flatMap { dir ->
            File("src/main/java", dir).list()!!.filter { it.endsWith("Binding.java") || it.endsWith("Binding.kt") }
                .map { dir.replace('/', '.') + "." + it.substringBefore('.') }
        }
        val failures = names.mapNotNull { name ->
            try {
                val binding = Class.forName(name).getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)!!
                assertTrue(name, binding.javaClass.getMethod("getRoot").invoke(binding) is View)
                null
            } catch (e: InvocationTargetException) {
                "$name: ${e.targetException}"
            } catch (e: ReflectiveOperationException) {
                "$name: $e"
            }
        }
        assertTrue(names.size >= 47)
        assertEquals("", failures.joinToString("\n"))
    }
}
