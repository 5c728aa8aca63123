// Starts the app for a person to drive, as a TV would: not a test (its name keeps it out of the default test
// run). It starts the stand-in server on a free port (or takes -Dserver=URL), points app.server.url at it and
// opens the manifest's launcher activity under Robolectric; it runs the main looper in step with the clock,
// follows the activities the app starts and delivers the steps of -Dsteps (comma-separated) or, without it, of
// standard input (one or more a line): a key name (DPAD_UP, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT, DPAD_CENTER, BACK
// or any other KEYCODE_ name), text:WORDS (typed into the focused field), wait:MS, start (the app's icon again,
// once it has closed). After the start and each step it prints the screen's class and visible texts (> marks
// those in the focused view) and saves a PNG of the screen under -Dshots (default target/launcher).
package launcher

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.test.platform.app.InstrumentationRegistry
import app.device.ServerUrlInterceptor
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowResources
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = [AppLauncher.TvResources::class, AppLauncher.TvActivity::class])
class AppLauncher {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val shots = File(System.getProperty("shots", "target/launcher"))
    private val pause = System.getProperty("pause", "1500").toLong()
    private val videos = HashSet<View>()
    private var step = 0
    private var toasts = 0

    @Test
    fun run() {
        // -Dserver=URL: a stand-in server already running (shared with another launcher, a second TV).
        val server = if (System.getProperty("server") == null) StandInServer.start(0) else null
        val url = server?.url() ?: System.getProperty("server")
        System.setProperty(ServerUrlInterceptor.PROPERTY, url)
        AndroidKeyStoreStandIn.install() // the TV's keystore, which Robolectric lacks
        println("stand-in server at $url")
        try {
            shots.mkdirs()
            // A TV has no touch screen: out of touch mode, where a key press puts a phone.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
            open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            settle(pause)
            show("start")
            val given = System.getProperty("steps")
            val lines = if (given != null) sequenceOf(given) else System.`in`.bufferedReader().lineSequence()
            for (line in lines) for (s in line.split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
                if (stack.isEmpty() && s != "start" && !s.startsWith("wait:")) return
                perform(s)
                show(s)
            }
        } finally {
            server?.stop()
        }
    }

    private fun perform(s: String) {
        when {
            s.startsWith("wait:") -> settle(s.substring(5).toLong())
            s == "start" -> { open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!); settle(pause) }
            s.startsWith("text:") -> { type(s.substring(5)); settle(pause) }
            else -> {
                val code = KeyEvent.keyCodeFromString(if (s.startsWith("KEYCODE_")) s else "KEYCODE_$s")
                require(code != KeyEvent.KEYCODE_UNKNOWN) { "unknown step: $s" }
                val now = SystemClock.uptimeMillis()
                val down = KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0)
                deliver(down)
                deliver(KeyEvent.changeAction(down, KeyEvent.ACTION_UP))
                settle(pause)
            }
        }
    }

    /** Lets [ms] of real time pass on the main looper's clock too, opening what the app starts meanwhile. */
    private fun settle(ms: Long) {
        val end = System.nanoTime() + ms * 1_000_000
        var last = System.nanoTime()
        while (true) {
            val now = System.nanoTime()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last))
            last = now
            follow()
            if (stack.isNotEmpty()) windows().forEach(::failVideos)
            if (now >= end) break
            Thread.sleep(20)
        }
    }

    /** Does the system's part when activities start and finish: the lifecycle of each, topmost resumed. */
    private fun follow() {
        while (true) open(shadowOf(app).nextStartedActivity ?: break)
        val top = stack.lastOrNull() ?: return
        // finishAffinity: the activities below it in the task finish with it.
        val affinity = stack.indexOfLast { it.get() in TvActivity.affinityFinished }
        for (c in stack.take(affinity.coerceAtLeast(0))) if (!c.get().isFinishing) c.get().finish()
        for (c in stack.filter { it.get().isFinishing }) {
            if (c === top) c.pause().stop()
            c.destroy()
            stack.remove(c)
        }
        if (stack.isNotEmpty() && stack.last() !== top) stack.last().restart().resume()
    }

    /** Robolectric's VideoView plays nothing: each one that starts gets what a device without a decoder for it
     *  gives (and what the placeholder intro, an MP4 with no tracks, gets on any device): a playback error. */
    private fun failVideos(view: View) {
        if (!view.isShown) return
        val video = (view as? VideoView)?.let { shadowOf(it) }
        if (video != null && video.currentVideoState == ShadowVideoView.START && videos.add(view)) {
            val player = MediaPlayer()
            if (video.onErrorListener?.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0) != true) {
                video.onCompletionListener?.onCompletion(player)
            }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) failVideos(view.getChildAt(i))
    }

    private fun open(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        if (name == null) return println("   (started outside the app: $intent)")
        val below = stack.lastOrNull()?.pause()
        val activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup()
        stack += activity
        below?.stop()
        // Robolectric's Activity.getCurrentFocus answers only what is set on it: kept to the window's focus.
        val decor = activity.get().window.decorView
        shadowOf(activity.get()).setCurrentFocus(decor.findFocus())
        decor.viewTreeObserver.addOnGlobalFocusChangeListener { _, now -> shadowOf(activity.get()).setCurrentFocus(now) }
    }

    /** The top activity's window and the windows (dialogs, popups) shown above it, bottom first. */
    private fun windows(): List<View> {
        val decor = stack.last().get().window.decorView
        val all = WindowManagerGlobal.getInstance().windowViews
        return listOf(decor) + all.drop(all.indexOf(decor) + 1).filter { it.isShown }
    }

    /** As the window system does: the key goes to the top window; an arrow it leaves unused moves the focus. */
    private fun deliver(event: KeyEvent) {
        val root = windows().last()
        if (root.dispatchKeyEvent(event) || event.action != KeyEvent.ACTION_DOWN) return
        val direction = when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP
            KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN
            KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT
            KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT
            else -> return
        }
        val focused = root.findFocus()
        if (focused == null) root.restoreDefaultFocus() else focused.focusSearch(direction)?.requestFocus(direction)
    }

    /** As a keyboard's input method does: commits the text to the focused field, else sends it as key presses. */
    private fun type(text: String) {
        val field = windows().last().findFocus() as? EditText
        val input = field?.onCreateInputConnection(EditorInfo())
        if (input != null) input.commitText(text, 1)
        else KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()).forEach(::deliver)
    }

    private fun show(what: String) {
        val activity = stack.lastOrNull()?.get()
        val file = File(shots, "%02d.png".format(step++))
        if (activity == null) return println("== $what -> no activity left: the app has closed")
        println("== $what -> ${activity.javaClass.name} ($file)")
        val windows = windows()
        if (windows.size > 1) println("   (${windows.size - 1} window(s) above it)")
        val focused = windows.last().findFocus()
        for (root in windows) texts(root, focused, false)
        if (focused != null && focused !is TextView && (focused !is ViewGroup || !hasText(focused))) {
            println(" > [${focused.javaClass.simpleName}${idName(focused)}]")
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            println("   toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        screenshot(windows, file)
    }

    private fun texts(view: View, focused: View?, inFocus: Boolean) {
        if (!view.isShown || view.width == 0 || view.height == 0) return
        val marked = inFocus || view === focused
        if (view is TextView) {
            val shown = view.layout?.text ?: view.text
            val text = if (shown.isNullOrEmpty()) view.hint?.let { "($it)" } else shown
            if (!text.isNullOrBlank()) {
                val kind = when (view) { is EditText -> " [field]"; is Button -> " [button]"; else -> "" }
                println((if (marked) " > " else "   ") + text.toString().replace('\n', ' ') + kind)
            }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), focused, marked)
    }

    private fun hasText(group: ViewGroup): Boolean = (0 until group.childCount).map { group.getChildAt(it) }
        .any { it.isShown && (it is TextView && !it.text.isNullOrBlank() || it is ViewGroup && hasText(it)) }

    private fun idName(view: View) =
        if (view.id == View.NO_ID) "" else " " + runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")

    private fun screenshot(windows: List<View>, file: File) {
        val base = windows.first()
        val bitmap = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        for (w in windows) {
            // Placed and dimmed as the window manager does; Robolectric lays out each window at the origin.
            val lp = w.layoutParams as WindowManager.LayoutParams
            if (lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb(lp.dimAmount, 0f, 0f, 0f))
            val at = Rect().also { Gravity.apply(lp.gravity, w.width, w.height, Rect(0, 0, base.width, base.height), lp.x, lp.y, it) }
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            w.draw(canvas)
            canvas.restore()
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** What a TV's system settings give and Robolectric's framework (a phone's) lacks: a TV is not in touch
     *  mode, also for a view that asks for focus before its window is shown (as onCreate's requestFocus does). */
    @Implements(Resources::class)
    class TvResources : ShadowResources() {
        @RealObject
        private lateinit var real: Resources

        @Implementation
        fun getBoolean(id: Int): Boolean =
            id != touchModeId && reflector(DirectResources::class.java, real).getBoolean(id)

        private val touchModeId by lazy { Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android") }
    }

    /** Notes each activity that calls finishAffinity, whose task the system then clears below it (see follow). */
    @Implements(Activity::class)
    class TvActivity : ShadowActivity() {
        @RealObject
        private lateinit var real: Activity

        @Implementation
        public override fun finishAffinity() {
            super.finishAffinity()
            affinityFinished += real
        }

        companion object {
            val affinityFinished = HashSet<Activity>()
        }
    }

    @ForType(Resources::class)
    interface DirectResources {
        @Direct
        fun getBoolean(id: Int): Boolean
    }
}
