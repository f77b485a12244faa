/*
 * Hosts the bottom-navigation screens and adds ads, in-app updates and review prompts around them.
 * onCreate wires the toolbar and bottom bar to the NavController and loads exchangers for the
 * current country through HomeViewModel. It then runs initInterstitial, checkForUpdates and
 * initReviewManager in that order. Ad state is shared through clickCount, rewardedOn and the
 * TinyDB keys "clickCount" and "dateRewarded". A reward earned today, from either ad library,
 * stops interstitials and ad loading for the rest of that day. Navigation changes, observed only
 * between onResume and onPause, hide the keyboard, may show an interstitial and switch the custom
 * toolbar.
 */
package kz.ab.exchangerateuniversal

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewManagerFactory
import com.yandex.metrica.YandexMetrica
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateIBModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.ui.home.HomeViewModel
import kz.ab.exchangerateuniversal.ui.other.OtherFragment
import kz.ab.exchangerateuniversal.utils.Ads
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MainActivity : BaseActivity() {
    /**
     * Google Mobile Ads rewarded ad. initRewarded sets it once it loads, and it is cleared again
     * on load failure or dismissal; showRewarded shows it only while it is non-null.
     */
    private var mRewardedAd: RewardedAd? = null
    var isArchiveOn = false
    var names: Map<String, String>? = null
    var symbols: Map<String, String>? = null
    var currentCountry: String = ""
    var exchangeRates: List<ExchangerateModel> = ArrayList()
    var exchangeRatesIB: List<ExchangerateIBModel> = ArrayList()
    /**
     * The observer in onCreate replaces this only with a non-empty list. A null or empty result
     * hides the menu item but keeps the previous value.
     */
    var exchangers: List<ExchangersModel> = ArrayList()
    var sortedExchangers: List<ExchangersModel> = ArrayList()
    var viewCustomToolbar: RelativeLayout? = null
    /**
     * Mirrors the persisted "clickCount" value. initInterstitial raises it by one per run, a shown
     * interstitial from either library resets it to 0, and navListener needs at least 2 to show an
     * ad.
     */
    var clickCount = 0
    /**
     * Two interstitials are kept: the Google one is preferred, and the Yandex one is shown when
     * the Google ad is missing or fails to show.
     */
    private var mInterstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    private var interstitialAd: com.yandex.mobile.ads.interstitial.InterstitialAd? = null
    private val interstitialAdEventListener: InterstitialAdEventListener =
        InterstitialAdsEventListener()
    private lateinit var navController: NavController
    var crypto: List<CryptoModel> = ArrayList()
    var resources: List<ResourcesModel> = ArrayList()
    var countries: List<String> = ArrayList()
    var allList: List<Any> = ArrayList()
    var allFavList: List<Any> = ArrayList()
    private var rewardedAd: com.yandex.mobile.ads.rewarded.RewardedAd? = null
    private var rewardedAdEventListener: RewardedAdEventListener = RewardedAdsEventListener()
    /**
     * Fires while a flexible update downloads. It reacts only to DOWNLOADED, offering a restart
     * through the snackbar.
     */
    private val listener = InstallStateUpdatedListener {
        if (it.installStatus() == InstallStatus.DOWNLOADED) {
            Log.d(TAG, "An update has been downloaded")
            showSnackBarForCompleteUpdate()
        }
    }
    /**
     * Stays true until a reward is recorded for today. Once it is false, showInterstitialAd
     * returns at once and OtherFragment is refreshed to reflect it.
     */
    var rewardedOn = true
    /**
     * Same-day checks compare strings in this day format, so any two times on the same calendar
     * day give equal strings and match a stored "dateRewarded" or "dateClick".
     */
    val dayFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())


    override fun onDestroy() {
        super.onDestroy()
        // appUpdateManager is assigned in checkForUpdates during onCreate, so it is set by the
        // time the activity is destroyed.
        listener?.let { appUpdateManager.unregisterListener(it) }
    }

    override fun onResume() {
        super.onResume()
        // navController is initialised in onCreate, which runs before onResume. Pairing this with
        // the removal in onPause means destination changes only trigger ads and toolbar changes
        // while the activity is in the foreground.
        navController.addOnDestinationChangedListener(navListener)
    }

    override fun onPause() {
        navController.removeOnDestinationChangedListener(navListener)
        super.onPause()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        viewCustomToolbar = findViewById(R.id.viewCustomToolbar)
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        navController = findNavController(R.id.nav_host_fragment)
        // These five bottom-bar destinations are top level, so the action bar shows no Up arrow on
        // them. The fallback returns false when navigateUp cannot go further.
        val appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.navigation_home,
                R.id.navigation_exchangers,
                R.id.navigation_converter,
                R.id.navigation_resources,
                R.id.navigation_other
            )
        )
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)


        // currentCountry starts empty, so the first creation always takes the default from
        // Constant; a value already set is kept.
        if (currentCountry.isEmpty()) currentCountry = Constant.getDefaultCountry(this)
        val model = ViewModelProvider(this)[HomeViewModel::class.java]
        model.getExchangers("https://www.kursyvalut.info/api/exchangers/${currentCountry}.json")
        // Hides the exchangers tab whenever the loaded list is null or empty, and shows it and
        // stores the list otherwise.
        model.exchangersLiveData.observe(this)
        {

            if (!it.isNullOrEmpty()) {
                setExchangersMenuEnabled(true)
                exchangers = it
            } else setExchangersMenuEnabled(false)
        }
        // checkForUpdates must run before anything touches appUpdateManager, since that is where
        // the lateinit field gets its value.
        initInterstitial()
        checkForUpdates()
        initReviewManager()
    }


    fun setExchangersMenuEnabled(enable: Boolean) {
        val navView = findViewById<BottomNavigationView>(R.id.nav_view)
        // Hides or shows the tab itself rather than disabling it.
        navView.menu.findItem(R.id.navigation_exchangers).isVisible = enable
    }


    /**
     * Assigned only in checkForUpdates; the install listener, the snackbar action and onDestroy
     * all use this same instance.
     */
    private lateinit var appUpdateManager: AppUpdateManager

    private fun initReviewManager() {

        val db = TinyDB(this)
        val count = db.getInt("launch_count")

        // Counts activity creations. While the stored count is below 8 it is only incremented;
        // when it reads 8 or more it resets to 0 and a review is requested, so starting from 0 the
        // prompt comes on the ninth creation.
        if (count < 8) {
            db.putInt("launch_count", count + 1)
            return
        }

        db.putInt("launch_count", 0)

        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result
                // Launching requires the ReviewInfo from a successful request; a failed request
                // simply skips the prompt until the counter cycles again.
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener { _ ->
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                }
            }
        }
    }

    private fun showSnackBarForCompleteUpdate() {
        try {
            // Unregistering first stops further download events from stacking more snackbars.
            listener?.let { appUpdateManager.unregisterListener(it) }
            val snackbar =
                Snackbar.make(
                    findViewById(R.id.container),
                    getString(R.string.update_has_downloaded),
                    Snackbar.LENGTH_INDEFINITE
                )
            // Anchoring to the bottom bar keeps the indefinite snackbar above it instead of
            // covering it.
            snackbar.anchorView = findViewById(R.id.nav_view)
            snackbar.setAction(getString(R.string.restart))
            {
                // Installs the downloaded update and restarts the app.
                appUpdateManager.completeUpdate()
            }
            snackbar.setTextColor(ContextCompat.getColor(this, R.color.black))
            snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorLightBlue))
            snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.surface))
            snackbar.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun checkForUpdates() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                    AppUpdateType.FLEXIBLE
                )
            ) {
                // The listener is registered before the flexible flow starts, so the DOWNLOADED
                // event reaches showSnackBarForCompleteUpdate.
                listener?.let {
                    appUpdateManager.registerListener(it)
                }
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    this,
                    1212
                )
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                // Covers an update that was downloaded in an earlier session but never installed,
                // offering the restart without a new download.
                showSnackBarForCompleteUpdate()
            }
        }
        appUpdateInfoTask.addOnFailureListener { e ->
            Log.e("appUpdateInfo", e.toString())
        }
    }

    /**
     * Runs on every destination change while resumed, hiding the soft keyboard left over from the
     * previous screen.
     */
    private val navListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        hideKeyboard()
        val title = destination.label ?: ""
        val id = destination.id
        // Example: with clickCount at 2, moving to a labelled destination other than the two
        // favorites screens, settings or the other tab calls showInterstitialAd. Destinations
        // without a label never trigger it.
        if (clickCount >= 2 && title.isNotEmpty() && id != R.id.homeFavoriteFragment && id != R.id.converterFavoriteFragment && id != R.id.settingsFragment && id != R.id.navigation_other) showInterstitialAd()
        // The custom toolbar shows only on destinations with no label or the label equal to
        // s_main; any other labelled screen hides it.
        if (title.isNotEmpty() && title != getString(R.string.s_main)) viewCustomToolbar?.visibility =
            View.GONE
        else viewCustomToolbar?.visibility = View.VISIBLE
        // The charts screen hides the custom toolbar whatever its label.
        if (destination.id == R.id.chartsFragment) viewCustomToolbar?.visibility = View.GONE
    }

    private fun getCurrentNavigationFragment(fm: FragmentManager): Fragment? {
        // The primary navigation fragment is the nav host, and the first of its child fragments is
        // taken as the current screen. The callers cast it to OtherFragment only after checking
        // that the current destination is navigation_other.
        return fm.primaryNavigationFragment?.childFragmentManager?.fragments?.first()
    }

    private fun initRewarded() {
        val allowedOnMarket =
            packageName == "ab.exchangerateuz" || packageName == "ab.exchangeratekg" || packageName == "ab.exchangerateru"
        // For any other package name, no Google rewarded ad is loaded at all.
        if (!allowedOnMarket) return
        val db = TinyDB(this)
        val dt = Calendar.getInstance().time
        val nowDate = dayFormat.format(dt)
        val lastDate = db.getString("dateRewarded")
        // A reward recorded today turns interstitials off and skips loading. If the other tab is
        // open, initViews is called so that screen can redraw.
        if (nowDate == lastDate) {
            rewardedOn = false
            if (navController.currentDestination?.id == R.id.navigation_other) {
                val fm = supportFragmentManager
                val f = getCurrentNavigationFragment(fm) as OtherFragment
                f.initViews()
            }
            return
        }
        val adRequest = AdRequest.Builder().build()
        // Loading is asynchronous; until onAdLoaded runs, mRewardedAd stays null and showRewarded
        // falls back to the Yandex rewarded ad.
        RewardedAd.load(
            this,
            Ads.getRewardedAdsId(this),
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.message)
                    mRewardedAd = null
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    Log.d(TAG, "Ad was loaded.")
                    mRewardedAd = rewardedAd
                    // The callback goes on the ad that has loaded, so its dismissal clears it.
                    mRewardedAd?.let { ad ->
                        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(TAG, "Ad was shown.")
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                Log.d(TAG, "Ad failed to show.")
                            }

                            override fun onAdDismissedFullScreenContent() {
                                Log.d(TAG, "Ad was dismissed.")
                                mRewardedAd = null
                            }
                        }
                    }
                }
            })
    }

    /**
     * Prefers the preloaded Google rewarded ad. Without one it starts a Yandex rewarded load, and
     * RewardedAdsEventListener shows that ad as soon as it loads, so the tap still yields an ad.
     */
    fun showRewarded() {
        if (mRewardedAd != null) {
            // On reward, stores today's date under "dateRewarded" so that initInterstitial and
            // initRewarded skip ads for the rest of the day. It also clears rewardedOn and
            // refreshes OtherFragment if it is showing.
            mRewardedAd?.show(this) { rewardItem ->
                val db = TinyDB(this)
                val dt = Calendar.getInstance()
                val dateInString = dayFormat.format(dt.time)
                db.putString("dateRewarded", dateInString)
                rewardedOn = false
                YandexMetrica.reportEvent("Отключить рекламу")
                if (navController.currentDestination?.id == R.id.navigation_other) {
                    val fm = supportFragmentManager
                    val f = getCurrentNavigationFragment(fm) as OtherFragment
                    f.initViews()
                }
                Log.d(TAG, "User earned the reward.")
            }
        } else {
            initRewardedAd()
            Log.d(TAG, "The rewarded ad wasn't ready yet.")
        }
    }


    /**
     * Each call creates a new Yandex rewarded ad and replaces the field. The shared listener shows
     * it on load and records the reward.
     */
    private fun initRewardedAd() {
        val rewardedAd = com.yandex.mobile.ads.rewarded.RewardedAd(this)
        rewardedAd.setAdUnitId(Ads.getRewardedBlockAdsId(this))
        this.rewardedAd = rewardedAd
        this.rewardedAd?.setRewardedAdEventListener(rewardedAdEventListener)
        this.rewardedAd?.loadAd(com.yandex.mobile.ads.common.AdRequest.Builder().build())
    }

    /**
     * Runs once per onCreate. It sets rewardedOn from today's reward date, advances the persisted
     * counter and starts both interstitial loads and the rewarded load.
     */
    private fun initInterstitial() {
        val db = TinyDB(this)
        val dt = Calendar.getInstance().time
        val nowDate = dayFormat.format(dt)
        val lastDate = db.getString("dateClick")
        val lastDateRewarded = db.getString("dateRewarded")

        // Checked before anything else, so on a rewarded day no counter change or ad load happens
        // and clickCount stays at its default of 0.
        if (nowDate == lastDateRewarded) {
            rewardedOn = false
            return
        }

        // A stored "dateClick" equal to today also skips counting and loading; clickCount then
        // stays 0, so navListener shows no interstitial.
        if (nowDate == lastDate) return

        clickCount = db.getInt("clickCount")

        // Example: a stored 1 becomes 2 and is saved, so the next qualifying navigation in this
        // session shows an interstitial.
        clickCount++
        db.putInt("clickCount", clickCount)
        initAdmobInterstitial()
        initRewarded()
    }

    private fun initAdmobInterstitial() {
        // Initialises the Google Mobile Ads SDK before the load request; the completion callback
        // is left empty.
        MobileAds.initialize(this) {
        }
        val adRequest = AdRequest.Builder().build()
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
            this,
            Ads.getInterstitialAdsId(this),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    // The interstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd
                }
            })
        // The Yandex interstitial is loaded every time the Google one is requested, so a backup is
        // ready.
        initInterstitialBlockAd()
    }


    /**
     * Shows the Google interstitial if one is loaded, otherwise the Yandex one if present. Neither
     * is shown once rewardedOn is false.
     */
    private fun showInterstitialAd() {
        if (!rewardedOn) return
        if (mInterstitialAd != null) {
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    mInterstitialAd = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    mInterstitialAd = null
                    // When the Google ad cannot show, the Yandex ad is shown in its place, and
                    // initInterstitial runs again to reload both.
                    interstitialAd?.show()
                    initInterstitial()
                }

                // A shown ad resets the counter to 0, both in memory and in storage, so two more
                // counted creations are needed before the next interstitial.
                override fun onAdShowedFullScreenContent() {
                    val db = TinyDB(this@MainActivity)
                    clickCount = 0
                    db.putInt("clickCount", clickCount)
                }

            }
            mInterstitialAd?.show(this)
        } else {
            // interstitialAd may still be loading or may have failed; show is then called on
            // whatever instance exists.
            interstitialAd?.show()
        }
    }

    /**
     * Each call replaces the previous Yandex interstitial with a new instance bound to the shared
     * event listener.
     */
    private fun initInterstitialBlockAd() {
        val interstitialAd = com.yandex.mobile.ads.interstitial.InterstitialAd(this)
        this.interstitialAd = interstitialAd
        this.interstitialAd?.setAdUnitId(Ads.getInterstitialBlockAdsId(this))
        this.interstitialAd?.setInterstitialAdEventListener(interstitialAdEventListener)
        this.interstitialAd?.loadAd(com.yandex.mobile.ads.common.AdRequest.Builder().build())
    }


    fun hideKeyboard() {
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view: View? = currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                // A freshly created View is not attached to a window, so its windowToken is null
                // and the check below skips hiding.
                view = View(this)
            }
            if (view.windowToken != null) imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
    }

    override fun onBackPressed() {
        // Pops the navigation back stack first; only when nothing can be popped does the default
        // back handling run.
        if (!navController.popBackStack()) super.onBackPressed()
    }

    /**
     * Handles the Yandex rewarded ad started by initRewardedAd, showing it immediately on load.
     */
    private inner class RewardedAdsEventListener : RewardedAdEventListener {
        override fun onAdLoaded() {
            rewardedAd?.show()
            Log.e("YandexRewarded", "loaded")
        }

        override fun onAdFailedToLoad(adRequestError: AdRequestError) {
            Log.e("Rewarded", "onAdFailedToLoad, error = " + adRequestError.description)
        }

        override fun onAdShown() {}
        override fun onAdDismissed() {}
        /**
         * Repeats the Google reward path: it saves today's date, clears rewardedOn, reports the
         * analytics event and refreshes OtherFragment when that tab is current.
         */
        override fun onRewarded(reward: Reward) {
            Log.e(
                "YandexRewarded",
                "onRewarded, amount = " + reward.amount + ", type = " + reward.type
            )
            val db = TinyDB(this@MainActivity)
            val dt = Calendar.getInstance()
            val dateInString = dayFormat.format(dt.time)
            db.putString("dateRewarded", dateInString)
            rewardedOn = false
            YandexMetrica.reportEvent("Отключить рекламу")
            if (navController.currentDestination?.id == R.id.navigation_other) {
                val fm = supportFragmentManager
                val f = getCurrentNavigationFragment(fm) as OtherFragment
                f.initViews()
            }
        }

        override fun onAdClicked() {}
        override fun onLeftApplication() {}
        override fun onReturnedToApplication() {}
        override fun onImpression(impressionData: ImpressionData?) {}

    }

    /**
     * Only show and load failure matter here; the other callbacks are left empty.
     */
    private inner class InterstitialAdsEventListener : InterstitialAdEventListener {
        override fun onAdLoaded() {}
        override fun onAdFailedToLoad(error: AdRequestError) {
            Log.e("Yandex", error.description)
        }

        /**
         * Resets the shared counter the same way the Google interstitial's
         * onAdShowedFullScreenContent does.
         */
        override fun onAdShown() {
            val db = TinyDB(this@MainActivity)
            clickCount = 0
            db.putInt("clickCount", clickCount)
        }

        override fun onAdDismissed() {}
        override fun onAdClicked() {}
        override fun onLeftApplication() {}
        override fun onReturnedToApplication() {}
        override fun onImpression(impressionData: ImpressionData?) {}
    }

    private companion object {
        private const val TAG = "TAG"
    }
}
