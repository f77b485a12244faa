/*
 * Shows a splash screen for one second, then opens MainActivity and closes itself. Before setting
 * the layout it reads the saved theme from TinyDB and applies it as the app-wide night mode, so
 * the first screen already draws in the chosen theme.
 */
package ab.exchangeratepl

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.utils.TinyDB

/**
 * Delay in milliseconds before MainActivity opens; it is converted to Long for postDelayed.
 */
private val splashDisplayLength = 1000

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val db = TinyDB(this)
        // A stored value of 0 means no theme was chosen, so follow the system setting
        val themeListCurrent = if (db.getInt("current_theme") == 0) -1 else db.getInt("current_theme")
        // A stored 1 forces light mode and 2 forces dark mode; any other value leaves the current
        // night mode unchanged.
        when (themeListCurrent) {
            -1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            2 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        setContentView(R.layout.activity_splash)
        val mainIntent = Intent(
            this@SplashActivity,
            MainActivity::class.java
        )
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(mainIntent)
            // Calling finish removes the splash from the back stack, so pressing Back in
            // MainActivity does not return here.
            finish()
        }, splashDisplayLength.toLong())
    }
}
