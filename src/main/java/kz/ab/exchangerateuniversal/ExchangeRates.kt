/*
 * Sets up process-wide services when the application starts: the saved locale, OneSignal push
 * messaging, AppMetrica analytics, mobile ads and vector drawable support. The same code serves
 * several country builds and tells them apart by packageName. The package name selects the
 * AppMetrica key and the OneSignal app ID, and decides whether a KZT tag is sent. The companion
 * keeps the instance, so any code can reach the application context without a Context of its own.
 */
package kz.ab.exchangerateuniversal

import android.content.Context
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication

import com.onesignal.OneSignal
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.yandex.mobile.ads.common.MobileAds
import com.zeugmasolutions.localehelper.LocaleHelper

class ExchangeRates: MultiDexApplication() {

    /**
     * Runs at construction, before onCreate, so applicationContext() works as soon as the
     * framework creates the application.
     */
    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        LocaleHelper.setLocale(applicationContext(), LocaleHelper.getLocale(applicationContext()))
        // The first level controls logcat output and the second controls in-app alert dialogs, so
        // messages are logged verbosely but never shown to the user.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
        // OneSignal initialization
        OneSignal.initWithContext(this)
        // The app ID is set after initWithContext and matches the current package's build.
        OneSignal.setAppId(getOneSignalId())
        // Only the ab.exchangerate build tags its subscribers with KZT, sent as a JSON object
        // string.
        if (packageName == "ab.exchangerate") OneSignal.sendTags("{\"KZT\":true}")
        // Creating an extended library configuration.
        val config = YandexMetricaConfig.newConfigBuilder(getAppMetricaId()).build()
        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(applicationContext, config)
        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this)
        // The completion callback is empty, so nothing waits for ads initialization.
        MobileAds.initialize(this){}
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The saved locale is applied again after each configuration change, so the application
        // context keeps the chosen language.
        LocaleHelper.setLocale(applicationContext(), LocaleHelper.getLocale(applicationContext()))
    }


    /**
     * Maps each country build's package name to its AppMetrica API key; for example,
     * ab.exchangeratepl resolves to the PL key.
     */
    private fun getAppMetricaId(): String {
        return when (packageName) {
            "ab.exchangerate" -> "APPMETRICA_API_KEY"
            "ab.exchangerateaz" -> "APPMETRICA_API_KEY_AZ"
            "ab.exchangerateuz" -> "APPMETRICA_API_KEY_UZ"
            "ab.exchangeratekg" -> "APPMETRICA_API_KEY_KG"
            "ab.exchangerateru" -> "APPMETRICA_API_KEY_RU"
            "ab.exchangerateam" -> "APPMETRICA_API_KEY_AM"
            "ab.exchangeratetr" -> "APPMETRICA_API_KEY_TR"
            "ab.exchangeratege" -> "APPMETRICA_API_KEY_GE"
            "ab.exchangerateua" -> "APPMETRICA_API_KEY_UA"
            "ab.exchangerateeu" -> "APPMETRICA_API_KEY_EU"
            "ab.exchangeratero" -> "APPMETRICA_API_KEY_RO"
            "ab.exchangerateby" -> "APPMETRICA_API_KEY_BY"
            "ab.exchangeratepl" -> "APPMETRICA_API_KEY_PL"
            "ab.exchangeratemd" -> "APPMETRICA_API_KEY_MD"
            "ab.exchangeratetm" -> "APPMETRICA_API_KEY_TM"
            "ab.exchangeratetj" -> "APPMETRICA_API_KEY_TJ"
            "ab.exchangeratemn" -> "APPMETRICA_API_KEY_MN"
            "ab.exchangerate.all" -> "APPMETRICA_API_KEY_ALL"
            else -> ""
        }
    }

    /**
     * Uses the same mapping for OneSignal app IDs, but ab.exchangerate.all has no entry here and
     * falls to the else branch.
     */
    private fun getOneSignalId(): String {
        return when (packageName) {
            "ab.exchangerate" -> "ONESIGNAL_APP_ID"
            "ab.exchangerateaz" -> "ONESIGNAL_APP_ID_AZ"
            "ab.exchangerateuz" -> "ONESIGNAL_APP_ID_UZ"
            "ab.exchangeratekg" -> "ONESIGNAL_APP_ID_KG"
            "ab.exchangerateru" -> "ONESIGNAL_APP_ID_RU"
            "ab.exchangerateam" -> "ONESIGNAL_APP_ID_AM"
            "ab.exchangeratetr" -> "ONESIGNAL_APP_ID_TR"
            "ab.exchangeratege" -> "ONESIGNAL_APP_ID_GE"
            "ab.exchangerateua" -> "ONESIGNAL_APP_ID_UA"
            "ab.exchangerateeu" -> "ONESIGNAL_APP_ID_EU"
            "ab.exchangeratero" -> "ONESIGNAL_APP_ID_RO"
            "ab.exchangerateby" -> "ONESIGNAL_APP_ID_BY"
            "ab.exchangeratepl" -> "ONESIGNAL_APP_ID_PL"
            "ab.exchangeratemd" -> "ONESIGNAL_APP_ID_MD"
            "ab.exchangeratetm" -> "ONESIGNAL_APP_ID_TM"
            "ab.exchangeratetj" -> "ONESIGNAL_APP_ID_TJ"
            "ab.exchangeratemn" -> "ONESIGNAL_APP_ID_MN"
            else -> ""
        }
    }

    companion object {
        private var instance : ExchangeRates? = null
        var lang: String? = null
        /**
         * Throws NullPointerException if called before ExchangeRates is constructed, because
         * instance is still null.
         */
        fun applicationContext(): Context {
            return instance!!.applicationContext
        }
    }

}
