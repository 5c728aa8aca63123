package app.lifecycle

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import app.tv.engine.TvEngine
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Stänger ner processen ~1.5s efter att sista Activity stoppats, om ingen
 * annan Activity startats inom det fönstret.
 */
object BackgroundKiller
{
	private var isRegistered = false
	private val startedActivities = mutableSetOf<Activity>()
	private val createdActivities = mutableSetOf<Activity>()
	private val hasForeground = AtomicBoolean(false)
	private val killScheduled = AtomicBoolean(false)
	private val mainHandler = Handler(Looper.getMainLooper())
	private var pendingKill: Runnable? = null
	private var isBackgrounded = false
	/**
	 * Sätts true via [beginKeepAlive]; i det läget schemaläggs inget kill när
	 * appen lämnas. Nollställs automatiskt efter kort tid så att en senare
	 * bakgrundsflyttning fortfarande stänger appen.
	 */
	@Volatile
	private var isKeepAlive: Boolean = false
	private val clearKeepAliveTask = Runnable { isKeepAlive = false }

	fun beginKeepAlive() {
		isKeepAlive = true
		// Any kill already scheduled is dropped.
		cancelPendingKill()
		// Säkerhetsnät: om en resume av någon anledning inte kommer kan
		// keep-alive inte lämna processen odödlig längre än så här.
		mainHandler.removeCallbacks(clearKeepAliveTask)
		// Keep-alive lasts at most 30 s after the latest beginKeepAlive.
		mainHandler.postDelayed(clearKeepAliveTask, 30_000)
	}

	fun endKeepAlive() {
		isKeepAlive = false
		mainHandler.removeCallbacks(clearKeepAliveTask)
	}

	fun register(app: Application)
	{
		// Registering twice would deliver every lifecycle event twice.
		if (isRegistered) return
		isRegistered = true
		app.registerActivityLifecycleCallbacks(
			object : Application.ActivityLifecycleCallbacks
			{
				override fun onActivityStarted(activity: Activity)
				{
					startedActivities += activity
					hasForeground.set(true)
					cancelPendingKill()
				}

				override fun onActivityResumed(activity: Activity)
				{
					// En Activity som faktiskt är foreground rör sig inte mot
					// ett kill.
					hasForeground.set(true)
					cancelPendingKill()
				}

				override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?)
				{
					// Sparas så att ett kill kan avsluta den.
					createdActivities += activity
					// Creation also counts as foreground. A kill that fires between create and
					// start sees this and aborts.
					hasForeground.set(true)
				}

				override fun onActivityDestroyed(activity: Activity)
				{
					createdActivities -= activity
					startedActivities -= activity
				}

				override fun onActivityPaused(activity: Activity) {}
				override fun onActivitySaveInstanceState(activity: Activity, outState: android.os.Bundle) {}

				override fun onActivityStopped(activity: Activity)
				{
					// isBackgrounded means a 500 ms kill from onBackgroundTransition is already
					// pending. Scheduling here would replace it with the 1500 ms one.
					startedActivities -= activity
					// Ingen startad Activity kvar → appen har lämnats.
					// Rotation (isChangingConfigurations) ska ALDRIG orsaka ett kill.
					if (startedActivities.isEmpty() &&
						!activity.isChangingConfigurations &&
						!isBackgrounded &&
						!isKeepAlive
					)
					{
						scheduleKill(activity.applicationContext)
					}
				}
			}
		)
	}

	/**
	 * Schemalägger kill 500 ms efter att appen lämnats, utom vid rotation eller
	 * keep-alive. En Activity som startas eller återupptas innan dess avbryter
	 * killet.
	 */
	fun onBackgroundTransition(activity: Activity)
	{
		if (activity.isChangingConfigurations) return
		if (isKeepAlive) return
		scheduleKill(activity.applicationContext, delayMs = 500)
		// Must come after scheduleKill, because its cancelPendingKill resets this flag to false.
		isBackgrounded = true
	}

	private fun cancelPendingKill()
	{
		pendingKill?.let { mainHandler.removeCallbacks(it) }
		pendingKill = null
		// Clearing the mark lets a later onActivityStopped schedule a kill again.
		isBackgrounded = false
	}

	private fun isForeground(): Boolean = hasForeground.get()

	private fun scheduleKill(appContext: Context, delayMs: Long = 1500L)
	{
		cancelPendingKill()
		// Re-arms the once-only guard shared by the release callback and the watchdog.
		killScheduled.set(false)
		// Vi lämnar en foreground-Activity — den stoppas före killet, sätt
		// tillstånd konservativt nu (en levererad onStart höjer flaggan igen).
		hasForeground.set(false)
		val task = Runnable { killIfBackgrounded(appContext) }
		pendingKill = task
		mainHandler.postDelayed(task, delayMs)
	}

	/**
	 * Avslutar alla Activities och appens tasks, lämnar ett kill-anrop till
	 * [TvEngine.releaseSession] och startar en watchdog-tråd som dödar
	 * processen efter 3 s om appen fortfarande inte är i förgrunden.
	 */
	private fun killIfBackgrounded(appContext: Context)
	{
		// Re-checked when the task runs, because an Activity may have come to the foreground
		// during the delay.
		if (isForeground()) return
		// A failure while finishing Activities or tasks does not stop the kill below.
		runCatching {
			// Iterates over a copy, because onActivityDestroyed removes entries from this set.
			for (activity in createdActivities.toList())
			{
				activity.finish()
			}
			val activityManager =
				appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
			for (task in activityManager.getAppTasks())
			{
				task.finishAndRemoveTask()
			}
		}
		// Whichever of the release callback and the watchdog wins compareAndSet kills the process.
		// The other does nothing.
		val killNow: () -> Unit = {
			if (!isForeground() && killScheduled.compareAndSet(false, true))
			{
				Process.killProcess(Process.myPid())
			}
		}
		TvEngine.releaseSession { killNow() }
		// The watchdog still kills the process if releaseSession never calls back.
		val watchdog = Thread { watchdogKill() }
		watchdog.isDaemon = true
		watchdog.name = "app-kill-watchdog"
		watchdog.start()
	}

	private fun watchdogKill()
	{
		// An interrupted sleep is ignored, and the checks below still run.
		runCatching { Thread.sleep(3_000) }
		if (isForeground()) return
		if (killScheduled.compareAndSet(false, true))
		{
			Process.killProcess(Process.myPid())
		}
	}
}
