/*
 * Loads exchanger lists and currency symbols through the repository on the IO dispatcher and
 * publishes each result to LiveData, keeping the last value when a request throws. It also loads
 * native ads from Google in batches of three and, when loading fails, falls back to Yandex bulk
 * native ads. Google ads gather in mNativeAds, and Yandex ads replace the contents of mAds on each
 * batch. loadNative must be given a MainActivity context.
 */
package kz.ab.exchangerateuniversal.ui.exchangers

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeBulkAdLoader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import kz.ab.exchangerateuniversal.utils.Ads

import okhttp3.ResponseBody

class ExchangersViewModel : ViewModel(), NativeBulkAdLoadListener {

    private var currentCountry = ""
    val repository = ExchangeRateRepository(Apifactory.api)
    var exchangersLiveData = MutableLiveData<List<ExchangersModel>>()
    var mainListWithAds = MutableLiveData<List<Any>>()
    var list: List<Any> = ArrayList()
    var exchangers: List<ExchangersModel> = ArrayList()
    var nativeAdsLiveData = MutableLiveData<List<NativeAd>>()
    private var adLoader: AdLoader? = null
    private val mNativeAds: MutableList<NativeAd> =
        ArrayList()
    var symbolsLiveData = MutableLiveData<ResponseBody>()
    var symbols: ResponseBody? = null
    private var retryCount = 0

    fun getExchangers(url: String, context: Context) {
        viewModelScope.launch {
            try {
                // If the request throws, exchangers keeps its previous value, which starts as an
                // empty list, so observers get the last good list or an empty one.
                exchangers = withContext(Dispatchers.IO) {
                    repository.getExchangers(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            exchangersLiveData.postValue(exchangers)
        }
    }

    /**
     * mNativeAds is never cleared, so repeated calls add to the same list that is published.
     */
    fun loadNative(context: Context) {
        val builder = AdLoader.Builder(context, Ads.getNativeAdsId(context))
            .forNativeAd { unifiedNativeAd ->
                Log.e("onAdLoaded", "Loaded")
                // An ad that arrives after the activity is destroyed is not kept, so it is never
                // published.
                if (!(context as MainActivity).isDestroyed) mNativeAds.add(unifiedNativeAd)
                // Ads that arrive while the loader is still fetching the batch are only collected;
                // the whole list is published once loading stops.
                if (!adLoader!!.isLoading) {
                    nativeAdsLiveData.value = mNativeAds
                }

                // The cast throws ClassCastException unless the context passed to loadNative is a
                // MainActivity. The activity is held only here, not by this ViewModel.
                val mActivity = context as MainActivity

                // Check that the activity is not destroyed.
                if (mActivity.isDestroyed) {
                    // An ad that arrives after the activity is destroyed is destroyed too.
                    unifiedNativeAd.destroy()
                }
            }

        adLoader = builder.withAdListener(
            object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.e("adError", loadAdError.message + '\n' + loadAdError.responseInfo.toString())
                    Log.e(
                        "MainActivity",
                        "The previous native ad failed to load. Attempting to load another."
                    )
                    // retryCount lives as long as the ViewModel and is never reset. On failures 1
                    // through 3, another batch is requested, but only while the loader is still
                    // loading. On failure 4, or when the loader is idle, the code falls back to
                    // Yandex.
                    retryCount++

                    // Retry while the loader is still busy, otherwise fall back to Yandex ads.
                    if (adLoader != null && adLoader!!.isLoading && retryCount <= 3) {
                        adLoader!!.loadAds(AdRequest.Builder().build(), 3)
                        return
                    }
                    // Each fallback call creates a new Yandex loader.
                    loadNativeAds(context)
                }
            }).build()

        // Load the Native ads.
        adLoader!!.loadAds(AdRequest.Builder().build(), 3)
    }

    fun getSymbols(url: String) {
        viewModelScope.launch {
            try {
                // On failure, symbols stays null or keeps the previous body, and that value is
                // still posted, so observers must accept null.
                symbols = withContext(Dispatchers.IO) {
                    repository.getSymbols(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            symbolsLiveData.postValue(symbols)
        }
    }

    private var nativeAdLoader: NativeBulkAdLoader? = null

    fun loadNativeAds(context: Context) {
        // A new loader replaces any earlier one. This ViewModel receives its callbacks.
        nativeAdLoader = NativeBulkAdLoader(context)
        nativeAdLoader?.setNativeBulkAdLoadListener(this)

// Creating a native ad request configuration.
// Specifying the ad unit ID and the auto load images parameter.
        val requestConfiguration = NativeAdRequestConfiguration.Builder(
            Ads.getNativeBlockAdsId(context)
        ).setShouldLoadImagesAutomatically(true).build()

        // Requests up to three ads for the configured block.
        nativeAdLoader?.loadAds(requestConfiguration, 3)
    }

    private val mAds: MutableList<com.yandex.mobile.ads.nativeads.NativeAd> =
        ArrayList()
    var nativeLiveData = MutableLiveData<List<com.yandex.mobile.ads.nativeads.NativeAd>>()
    @Override
    override fun onAdsLoaded(ads: List<com.yandex.mobile.ads.nativeads.NativeAd>) {
        Log.e("onAdLoaded", "YandexLoaded")
        // Each successful batch replaces the earlier Yandex ads instead of adding to them. The
        // same list instance is set on nativeLiveData.
        mAds.clear()
        mAds.addAll(ads)
        nativeLiveData.value = mAds
    }
    @Override
    override fun onAdsFailedToLoad(error: AdRequestError) {
        // A failure is only logged. nativeLiveData keeps its last value, and nothing is retried.
        Log.e("onAdFailedToLoad", error.description)
    }
}
