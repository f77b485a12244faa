/*
 * Provides a base activity that routes locale handling through the LocaleHelper delegate and pins
 * the font scale. onCreate and onPause call the superclass first and then forward to the delegate.
 * The base, configuration and application contexts all pass through LocaleHelper, so resources
 * resolve in the chosen language. Subclasses change the language through updateLocale.
 */
package kz.ab.exchangerateuniversal

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.zeugmasolutions.localehelper.LocaleHelper
import com.zeugmasolutions.localehelper.LocaleHelperActivityDelegate
import com.zeugmasolutions.localehelper.LocaleHelperActivityDelegateImpl

import java.util.Locale

open class BaseActivity : AppCompatActivity() {
    private val localeDelegate: LocaleHelperActivityDelegate =
        LocaleHelperActivityDelegateImpl()

    override fun getDelegate(): AppCompatDelegate {
        // The AppCompat delegate is wrapped so the locale delegate can apply its locale to it.
        return localeDelegate.getAppCompatDelegate(super.getDelegate())
    }

    override fun attachBaseContext(newBase: Context) {
        // Ignore the system font size so the layout keeps a fixed scale
        val resources: Resources? = newBase.resources
        val configuration = Configuration(resources?.configuration)
        configuration.fontScale = 1.0f
        // The override configuration has to be set before the base context is attached and
        // resources are created, which is why this step precedes super.attachBaseContext.
        applyOverrideConfiguration(configuration)
        super.attachBaseContext(localeDelegate.attachBaseContext(newBase))
        // Depends on ExchangeRates having been constructed, and applies the saved locale to the
        // application context as well.
        LocaleHelper.setLocale(ExchangeRates.applicationContext(), LocaleHelper.getLocale(ExchangeRates.applicationContext()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        localeDelegate.onCreate(this)
    }

    override fun onPause() {
        super.onPause()
        localeDelegate.onPaused()
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        return LocaleHelper.onAttach(context)
    }

    override fun getApplicationContext(): Context =
        localeDelegate.getApplicationContext(super.getApplicationContext())

    fun updateLocale(locale: Locale) {
        localeDelegate.setLocale(this, locale)
    }
}
