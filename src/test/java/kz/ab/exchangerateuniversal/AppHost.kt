package kz.ab.exchangerateuniversal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Plays the launcher's part: starts the app from its launcher intent, as Android would. */
object AppHost {

    /** Launches the launcher activity, lets it hand over after its delay, and returns what it started. */
    fun launch(): Pair<Activity, Activity> {
        // A launch starts a new process: AppCompat forgets the activities of earlier tests, which
        // a night mode change would otherwise try to recreate.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
            .apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        val app = RuntimeEnvironment.getApplication()
        // Throws if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = start(intent)
        // Robolectric's looper is paused. This moves its clock a second ahead so the splash's
        // delayed handover runs; a delay over one second would be missed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Robolectric records started intents but does not start them, so the next activity is
        // built by hand.
        val next = shadowOf(splash).nextStartedActivity
        return splash to start(next)
    }

    /** Starts the app as the launcher does and returns MainActivity once the first answers are in. */
    fun main(): MainActivity = (launch().second as MainActivity).also { settle() }

    /** Opens a destination of the navigation graph, as a tap on a tab or a row does. */
    fun navigate(activity: MainActivity, destination: Int, args: Bundle? = null): Fragment {
        activity.findNavController(R.id.nav_host_fragment).navigate(destination, args)
        // Navigation can start requests, so wait for their answers before returning the fragment.
        settle()
        return current(activity)
    }

    /** The fragment the navigation host shows now. */
    fun current(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!

    /** Taps an options menu item of the shown screen. */
    fun menu(activity: MainActivity, item: Int) {
        shadowOf(activity).clickMenuItem(item)
        settle()
    }

    /** A pull on a list: the layout shows its spinner and runs its refresh listener, as at the end of a swipe. */
    fun pull(layout: SwipeRefreshLayout) {
        // The listener is private, and SwipeRefreshLayout calls it only at the end of a drag
        // gesture, so it is read by reflection.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener
        // Set first, so a test can check that the screen turns the spinner off when loading ends.
        layout.isRefreshing = true
        listener.onRefresh()
        settle()
    }

    /**
     * setup() moves the activity through create, start, resume and visible, as a real start would.
     */
    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()

    /** Runs the main looper while background work (network answers) comes in. */
    fun settle(millis: Long = 3000) {
        // Runs by wall clock because network answers arrive on other threads. Each call costs the
        // full 3 seconds.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // Runs the work those threads have posted to the main thread since the last pass.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
