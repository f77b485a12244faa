package kz.ab.exchangerateuniversal.ui.crypto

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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import kz.ab.exchangerateuniversal.utils.Ads

class CryptoViewModel : ViewModel() {

    val repository = ExchangeRateRepository(Apifactory.api)
    var cryptoLiveData = MutableLiveData<List<CryptoModel>>()
    var mainListWithAds = MutableLiveData<List<Any>>()
    var list: List<Any> = ArrayList()
    var crypto: List<CryptoModel> = ArrayList()
    var nativeAdsLiveData = MutableLiveData<List<NativeAd>>()
    private var adLoader: AdLoader? = null
    private val mNativeAds: MutableList<NativeAd> = ArrayList()
    private lateinit var mActivity: MainActivity

    private var retryCount = 0
    private var currentCountry = ""

    /**
     * If the fetch fails, the previous value is posted again (an empty list on first use). The
     * fragment's observer still runs, so the refresh spinner always stops.
     */
    fun getCrypto(url: String) {
        viewModelScope.launch {
            try {
                crypto = withContext(Dispatchers.IO) {
                    repository.getCryptoCurrencies(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            cryptoLiveData.postValue(crypto)
        }
    }

    /**
     * Up to 4 ads are requested per call. The ads of an earlier call are no longer in the rebuilt
     * list, so they are released first; the rest are released when this ViewModel is cleared.
     */
    fun loadNative(context: Context) {
        mNativeAds.forEach { it.destroy() }
        mNativeAds.clear()
        adLoader = AdLoader.Builder(context, Ads.getNativeAdsId(context))
            .forNativeAd { ad: NativeAd ->
                Log.e("onAdLoaded", "Loaded")
                mNativeAds.add(ad)

                // forNativeAd fires once per ad. The list is published only after the loader has
                // finished, so the observer gets the whole batch in one call.
                if (!adLoader?.isLoading!!) {
                    nativeAdsLiveData.value = mNativeAds
                }
            }.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e("adError", "${adError.message}\n${adError.responseInfo}")
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.")

                    // Once the batch has ended, the ads loaded before this failure are published
                    // and at most 3 retries happen. retryCount is never reset, so the limit
                    // applies to the whole life of this ViewModel.
                    retryCount++
                    if (adLoader != null) {
                        if (!adLoader!!.isLoading) {
                            nativeAdsLiveData.value = mNativeAds
                            if (retryCount <= 3) adLoader!!.loadAds(AdRequest.Builder().build(), 4)
                        }
                    }
                }
            }).build()
        adLoader!!.loadAds(AdRequest.Builder().build(), 4)
    }

    override fun onCleared() {
        mNativeAds.forEach { it.destroy() }
        super.onCleared()
    }
}
