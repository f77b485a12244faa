package kz.ab.exchangerateuniversal.ui.allcurrencies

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

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import kz.ab.exchangerateuniversal.utils.Ads

import okhttp3.ResponseBody

/**
 * Each loader writes a backing field from the IO block, then posts it to its LiveData, so the
 * field keeps the last good result when a call throws; the rates loader then posts null instead.
 */
class AllCurrenciesViewModel : ViewModel() {
    private val repository: ExchangeRateRepository = ExchangeRateRepository(Apifactory.api)
    private val unifiedRepository: ExchangeRateRepository = ExchangeRateRepository(Apifactory.api)
    var ratesArchiveLiveData: MutableLiveData<List<ExchangerateModel>> = MutableLiveData()
    var archiveRates: List<ExchangerateModel> = ArrayList()
    var archiveLiveData: MutableLiveData<List<ExchangerateModel>> = MutableLiveData()
    var archiveExchangeRates: List<ExchangerateModel> = ArrayList()
    var ratesLiveData: MutableLiveData<List<ExchangerateModel>> = MutableLiveData()
    var symbolsLiveData: MutableLiveData<ResponseBody> = MutableLiveData()
    var mainListWithAds: MutableLiveData<List<Any>> = MutableLiveData()
    var list: List<Any> = ArrayList()
    var exchangeRates: List<ExchangerateModel> = ArrayList()
    var symbols: ResponseBody? = null
    private var currentCountry = ""
    var nativeAdsLiveData: MutableLiveData<List<NativeAd>> = MutableLiveData()
    private var adLoader: AdLoader? = null
    private var retryCount = 0
    private val mNativeAds: MutableList<NativeAd> = ArrayList()

    fun getRates(url: String) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    exchangeRates = repository.getExchangeRates(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure posts null, so observers stop waiting without taking the previous
                // exchangeRates (initially empty) for a new result.
                ratesLiveData.postValue(null)
                return@launch
            }
            // Runs on the main dispatcher after the IO block.
            ratesLiveData.postValue(exchangeRates)
        }
    }

    fun loadNative(context: Context) {
        // The ads of the previous batch left the list when the adapter was rebuilt for this call.
        mNativeAds.forEach { it.destroy() }
        mNativeAds.clear()
        adLoader = AdLoader.Builder(context, Ads.getNativeAdsId(context))
            .forNativeAd { nativeAd: NativeAd ->
                Log.e(
                    "onAdLoaded",
                    "Loaded"
                )
                mNativeAds.add(nativeAd)
                // Publish the ads once the loader has finished the whole batch
                if (!adLoader!!.isLoading) {
                    // The same mutable list is published each time, so observers see ads appended
                    // by retries or emptied by the next batch unless they copy it.
                    nativeAdsLiveData.value = mNativeAds
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e("adError", adError.message + "\n" + adError.responseInfo)
                    Log.e(
                        "MainActivity",
                        "The previous native ad failed to load. Attempting to load another."
                    )
                    retryCount++
                    if (adLoader != null) {
                        // Once the batch has finished, the ads it loaded are published even when
                        // its last one failed.
                        if (!adLoader!!.isLoading) nativeAdsLiveData.value = mNativeAds
                        // Retries only once the loader has finished the batch, and at most three
                        // times in total for this view model, since retryCount is never reset
                        // between loadNative calls.
                        if (!adLoader!!.isLoading && retryCount <= 3) {
                            // The adLoader has finished loading ads; ask for another batch.
                            val adRequest = AdRequest.Builder().build()
                            adLoader!!.loadAds(adRequest, 4)
                        }
                    }
                }
            }).build()
        val adRequest = AdRequest.Builder().build()
        // Requests a batch of four native ads. Each success is appended to mNativeAds, whose ads
        // the next call and onCleared destroy.
        adLoader!!.loadAds(adRequest, 4)
    }

    override fun onCleared() {
        mNativeAds.forEach { it.destroy() }
        super.onCleared()
    }

    fun getSymbols(url: String) {
        viewModelScope.launch {
            try {
                symbols = withContext(Dispatchers.IO) {
                    repository.getSymbols(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Posts null when the first request fails, and the previous body when a later one
            // fails. Observers must handle null.
            symbolsLiveData.postValue(symbols)
        }
    }

    fun getNBArchiveRates(url: String) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    archiveExchangeRates = repository.getNBArchiveRates(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A failed request reposts the last successful archive list, or an empty list if none
            // has succeeded yet.
            archiveLiveData.postValue(archiveExchangeRates)
        }
    }

    fun getUnifiedArchiveRates(url: String) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    archiveRates = unifiedRepository.getUnifiedArchiveRates(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Same fallback as the other archive load: a failure republishes the previous
            // archiveRates.
            ratesArchiveLiveData.postValue(archiveRates)
        }
    }
}
