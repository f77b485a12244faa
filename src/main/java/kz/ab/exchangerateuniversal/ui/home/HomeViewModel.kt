/*
 * Loads a country's exchange data as a chain of network steps and merges the entries saved as
 * favourites into one list for the home screen. getRates starts the chain. Each step posts its own
 * feed, then starts the next: interbank rates, exchangers, crypto, symbols, then resources, which
 * publishes the merged list. The steps share list, favCurrency, mContext and currentCountry, which
 * getRates sets, so every chain has to begin there. Native ads come from AdMob, with Yandex as the
 * fallback, while countries and archive rates load apart from the chain.
 */
package kz.ab.exchangerateuniversal.ui.home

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
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateIBModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import kz.ab.exchangerateuniversal.utils.Ads
import kz.ab.exchangerateuniversal.utils.Constant

import okhttp3.ResponseBody

/**
 * Implements the Yandex NativeAdLoadListener itself, so loadNativeAd registers this instance and
 * Yandex results arrive in onAdLoaded and onAdFailedToLoad.
 */
class HomeViewModel : ViewModel(), NativeAdLoadListener {

    private var currentCountry = ""
    private val repository = ExchangeRateRepository(Apifactory.api)

    var ratesIBLiveData = MutableLiveData<List<ExchangerateIBModel>>()
    var ratesLiveData = MutableLiveData<List<ExchangerateModel>>()
    var ratesArchiveLiveData = MutableLiveData<List<ExchangerateModel>>()
    var exchangersLiveData = MutableLiveData<List<ExchangersModel>>()
    var cryptoLiveData = MutableLiveData<List<CryptoModel>>()
    var resourcesLiveData = MutableLiveData<List<ResourcesModel>>()
    var nativeAdsLiveData = MutableLiveData<List<NativeAd>>()
    var nativeAdsYandexLiveData = MutableLiveData<List<com.yandex.mobile.ads.nativeads.NativeAd>>()

    var ratesSizesLiveData = MutableLiveData<Int>()

    var countriesLiveData = MutableLiveData<List<String>>()
    var symbolsLiveData = MutableLiveData<ResponseBody>()

    /**
     * Holds mixed entries, section title strings and model objects, so observers have to check
     * each entry's type.
     */
    var mainListWithAds = MutableLiveData<MutableList<Any>>()
    /**
     * Merged entries in display order: a section title, then that section's favourite items,
     * across all chain steps.
     */
    var list = mutableListOf<Any>()
    var exchangeRates = mutableListOf<ExchangerateModel>()
    var archiveExchangeRates = mutableListOf<ExchangerateModel>()
    var exchangeRatesIB = mutableListOf<ExchangerateIBModel>()
    var exchangers = mutableListOf<ExchangersModel>()
    var crypto = mutableListOf<CryptoModel>()
    var res = mutableListOf<ResourcesModel>()
    private var countries = mutableListOf<String>()
    var symbols: ResponseBody? = null

    /**
     * Favourite keys for the current country, read once in getRates and matched by every later
     * step.
     */
    private var favCurrency: MutableList<String> = mutableListOf()
    private lateinit var mContext: Context
     private var adLoader: AdLoader? = null

    /**
     * Counted across every loadNative call of this ViewModel and only ever incremented here.
     */
    private var retryCount = 0
    private val mNativeAds: MutableList<NativeAd> = mutableListOf()
    private val mAds: MutableList<com.yandex.mobile.ads.nativeads.NativeAd> = mutableListOf()

    private var nativeAdLoader: NativeAdLoader? = null

    private var ratesSize = 0

    // The step of the load chain now running. getRates cancels it, so a chain it replaces stops.
    private var loadJob: Job? = null

    fun getRates(url: String, code: String, context: Context) {
        // The context must be a MainActivity or this cast throws. Its application context is kept
        // in mContext, which the later steps of the chain read, so getRates has to run before them.
        mContext = (context as MainActivity).applicationContext
        // Fresh instances rather than clear(), so a list already published through mainListWithAds
        // is not changed by this load.
        list = mutableListOf()
        exchangeRates = mutableListOf()
        currentCountry = code
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                // The fetch runs on the IO dispatcher and the block resumes on viewModelScope's
                // main thread, so list is only mutated there and setting value directly is
                // allowed.
                exchangeRates = withContext(Dispatchers.IO) {
                    repository.getExchangeRates(url)
                }
            } catch (e: Exception) {
                // This also catches the CancellationException of a cancelled fetch, so the
                // isActive check below is what ends the chain. On failure exchangeRates stays the
                // empty list set above, and that empty list is posted.
                e.printStackTrace()
            }
            // A later getRates cancelled this chain; its results are dropped.
            if (!isActive) return@launch
            ratesLiveData.postValue(exchangeRates)
            // A null result becomes an empty list, so nothing matches and no section is added.
            favCurrency = Constant.getSavedCurrencies(context, code) ?: mutableListOf()
            var sizeCount = 0
            // A section title is added only before the first match, so a section with no
            // favourites adds nothing. Each later step repeats this pattern with its own key.
            exchangeRates.forEach {
                if (favCurrency.contains(it.code)) {
                    if (sizeCount == 0) list.add(context.getString(R.string.s_exchange_rates))
                    list.add(it)
                    sizeCount++
                }
            }
            // Adds one for the section title: three favourite rates give 4.
            sizeCount += 1
            ratesSize = sizeCount
            ratesSizesLiveData.value = sizeCount
            // The cast above smart-casts context to MainActivity, so its rewardedOn decides
            // whether ads load. The chain continues either way.
            if (context.rewardedOn)  loadNative()
            getIBRates("https://www.currency-feed.example/api/IB/${currentCountry}.json")
        }
    }

    fun loadNative(){
        val adId : String = Ads.getNativeAdsId(mContext)
        // Built anew on each call and kept in adLoader, which the failure callback reads so it can
        // retry the same loader.
        adLoader = AdLoader.Builder(mContext, adId)
            .forNativeAd { ad ->
                Log.e("onAdLoaded", "Loaded")
                // Only the latest ad is kept; the one it replaces is destroyed. Observers receive
                // the same list instance each time.
                mNativeAds.forEach { it.destroy() }
                mNativeAds.clear()
                mNativeAds.add(ad)
                nativeAdsLiveData.value = mNativeAds
            }
            .withAdListener(
                object : AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.e("adError", adError.message + "\n" + adError.responseInfo)
                        Log.e(
                            "MainActivity",
                            "The previous native ad failed to load. Attempting to load another."
                        )
                        // Trace: failures one to three retry this loader if it is not loading. The
                        // fourth failure, or any failure while it still reports loading, hands
                        // over to the Yandex loader in loadNativeAd.
                        retryCount++
                        if ((adLoader?.isLoading == false) && retryCount <= 3) {
                            adLoader?.loadAd(AdRequest.Builder().build())
                        } else {
                            loadNativeAd()
                        }
                    }

                }
            )
            .build()
        adLoader?.loadAd(AdRequest.Builder().build())
    }

    fun loadNativeAd() {
        // A new Yandex loader on each call, with this ViewModel as listener. Images load
        // automatically with the ad.
        nativeAdLoader = NativeAdLoader(mContext)
        nativeAdLoader?.setNativeAdLoadListener(this)
        val adRequestConfiguration = NativeAdRequestConfiguration.Builder(Ads.getNativeBlockAdsId(mContext))
            .setShouldLoadImagesAutomatically(true)
            .build()
        nativeAdLoader?.loadAd(adRequestConfiguration) // pre-load your ad
    }

    override fun onAdLoaded(nativeAd: com.yandex.mobile.ads.nativeads.NativeAd) {
        Log.e("onAdLoaded", "Loaded")
        // Only the newest Yandex ad stays in mAds, and the same mAds instance is posted each time.
        mAds.clear()
        mAds.add(nativeAd)
        nativeAdsYandexLiveData.value = mAds
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        // Failure is only logged and no other source is tried, so nativeAdsYandexLiveData keeps
        // its last value.
        Log.e("onAdFailedToLoad", error.description)
    }

    fun getIBRates(url: String) {
        // Cleared first, so a failure posts no interbank rates rather than the previous country's.
        exchangeRatesIB = mutableListOf()
        // Replaces loadJob so that a getRates cancel reaches this step. It is launched from inside
        // the previous step, which then finishes.
        loadJob = viewModelScope.launch {
            try {
                exchangeRatesIB = withContext(Dispatchers.IO) {
                    repository.getExchangeRatesIB(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!isActive) return@launch
            ratesIBLiveData.postValue(exchangeRatesIB)
            var sizeCount = 0
            exchangeRatesIB.forEach {
                // Interbank entries match favCurrency as "IB_" plus the code, so for code USD the
                // key is IB_USD and it is chosen apart from the plain USD rate. Matches get isIB
                // set before they are added.
                if (favCurrency.contains("IB_" + it.code)) {
                    if (sizeCount == 0) list.add(mContext.getString(R.string.s_interbank))
                    it.isIB = true
                    list.add(it)
                    sizeCount++
                }
            }

            getExchangers("https://www.currency-feed.example/api/exchangers/${currentCountry}.json")
        }
    }

    fun getExchangers(url: String) {
        // exchangers is not reset before this fetch, so if it fails the result of the last
        // successful fetch is posted and matched again. Exchangers match on name rather than code.
        loadJob = viewModelScope.launch {
            try {
                exchangers =
                    withContext(Dispatchers.IO) {
                        repository.getExchangers(url)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!isActive) return@launch
            exchangersLiveData.postValue(exchangers)
            var sizeCount = 0
            exchangers.forEach {
                if (favCurrency.contains(it.name)) {
                    if (sizeCount == 0) list.add(mContext.getString(R.string.s_exchangers))
                    list.add(it)
                    sizeCount++
                }
            }
            getCrypto("https://www.currency-feed.example/api/resources/cryptocurrency.json")
        }
    }

    fun getCrypto(url: String) {
        // The crypto URL does not depend on the country. As with exchangers, a failed fetch leaves
        // the previous result in place.
        loadJob = viewModelScope.launch {
            try {
                crypto =
                    withContext(Dispatchers.IO) {
                        repository.getCryptoCurrencies(url)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!isActive) return@launch
            cryptoLiveData.postValue(crypto)
            var sizeCount = 0
            crypto.forEach {
                if (favCurrency.contains(it.code)) {
                    if (sizeCount == 0) list.add(mContext.getString(R.string.s_cryptocurrency))
                    list.add(it)
                    sizeCount++
                }
            }
            getSymbols("https://www.currency-feed.example/api/Currency.json")
        }
    }

    fun getResources(url: String) {
        loadJob = viewModelScope.launch {
            try {
                res =
                    withContext(Dispatchers.IO) {
                        repository.getResources(url)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!isActive) return@launch
            resourcesLiveData.postValue(res)
            var sizeCount = 0
            res.forEach {
                if (favCurrency.contains(it.code)) {
                    if (sizeCount == 0) list.add(mContext.getString(R.string.s_resources))
                    list.add(it)
                    sizeCount++
                }
            }
            list.add("")
            // Hands over this list object itself, not a copy, once every step has added its
            // section.
            mainListWithAds.value = list
        }
    }

    fun getCountries(url: String) {
        // Not stored in loadJob and not checked with isActive, so getRates does not cancel it. On
        // failure the countries from the last success, or the initial empty list, are posted.
        viewModelScope.launch {
            try {
                countries =
                    withContext(Dispatchers.IO) {
                        repository.getCountries(url)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            countriesLiveData.postValue(countries)
        }
    }

    fun getSymbols(url: String) {
        loadJob = viewModelScope.launch {
            try {
                // If the fetch fails, symbols keeps its previous body, or null if none has
                // succeeded, and that value is posted. The chain moves on to resources regardless.
                symbols =
                    withContext(Dispatchers.IO) {
                        repository.getSymbols(url)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!isActive) return@launch
            symbolsLiveData.postValue(symbols)
            getResources("https://www.currency-feed.example/api/resources/resources.json")
        }
    }

    fun getUnifiedArchiveRates(url: String) {
        // Runs outside loadJob, so a new getRates does not stop it. The field is written on the IO
        // thread, and on failure the last archive, or the initial empty list, is posted.
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // The archive neither reads nor touches the shared list.
                    archiveExchangeRates = repository.getUnifiedArchiveRates(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ratesArchiveLiveData.postValue(archiveExchangeRates)
        }
    }

    override fun onCleared() {
        // The ad still held is released with the screen.
        mNativeAds.forEach { it.destroy() }
        super.onCleared()
    }

}
