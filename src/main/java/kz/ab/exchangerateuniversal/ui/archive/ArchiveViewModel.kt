/*
 * Fetches archived exchange rates and currency symbols over the network, publishes them through
 * LiveData, and loads batches of native ads. For per-country sources, getArchiveRates downloads
 * raw XML on the IO dispatcher, convertXmlToJson turns it into a JSON string, and parseJson maps
 * that JSON by country code into a list of ExchangerateModel, which it posts to ratesLiveData.
 * getUnifiedArchiveRates feeds the same ratesLiveData from a repository that already returns
 * mapped models, so whichever request finishes last decides what observers see. loadNative fills
 * one ad list that it shares with nativeAdsLiveData, and it destroys those ads on each reload and
 * in onCleared.
 */
package kz.ab.exchangerateuniversal.ui.archive

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.gson.Gson

import fr.arnaudguyon.xmltojsonlib.XmlToJson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.model.xml.AZN.AZNModel
import kz.ab.exchangerateuniversal.model.xml.AZN.ValType
import kz.ab.exchangerateuniversal.model.xml.AZN.Valute
import kz.ab.exchangerateuniversal.model.xml.BYN.BYNModel
import kz.ab.exchangerateuniversal.model.xml.BYN.Currency
import kz.ab.exchangerateuniversal.model.xml.KZT.Item
import kz.ab.exchangerateuniversal.model.xml.KZT.KZTModel
import kz.ab.exchangerateuniversal.model.xml.MDL.MDLModel
import kz.ab.exchangerateuniversal.model.xml.RUB.RUBModel
import kz.ab.exchangerateuniversal.model.xml.TJS.TJSModel
import kz.ab.exchangerateuniversal.model.xml.UAH.UAHModel
import kz.ab.exchangerateuniversal.model.xml.UZS.CcyNtry
import kz.ab.exchangerateuniversal.model.xml.UZS.UZSModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import kz.ab.exchangerateuniversal.utils.Ads

import okhttp3.ResponseBody

/**
 * Holds every request result in mutable fields, and each call overwrites them. Rates from both
 * request paths go through exchangeRates and ratesLiveData.
 */
class ArchiveViewModel(): ViewModel() {

    /**
     * Two repositories over different API instances: this one returns raw strings and bodies,
     * unifiedRepository returns already mapped models.
     */
    val repository = ExchangeRateRepository(Apifactory.apiScalars)
    val unifiedRepository = ExchangeRateRepository(Apifactory.api)
    /**
     * Receives both per-country parsed lists and unified lists. Each post carries a different list
     * instance, because both paths replace exchangeRates before filling it.
     */
    var ratesLiveData: MutableLiveData<List<ExchangerateModel>> = MutableLiveData()
    var exchangeRates: MutableList<ExchangerateModel> = ArrayList()
    /**
     * Keeps the body from the last getSymbols call, or null when that call failed.
     */
    var symbols: ResponseBody? = null
    /**
     * Raw XML text from the last getArchiveRates call, or null after an exception.
     */
    var archive: String? = null
    var symbolsLiveData: MutableLiveData<ResponseBody> = MutableLiveData()
    private var adLoader: AdLoader? = null
    /**
     * Set with setValue, which LiveData permits only on the main thread. The posted list is
     * mNativeAds itself, not a copy.
     */
    var nativeAdsLiveData : MutableLiveData<List<NativeAd>> = MutableLiveData()
    private val mNativeAds = ArrayList<NativeAd>()
    /**
     * Counts failure callbacks over the whole life of the ViewModel, across every loadNative call.
     */
    private var retryCount = 0

    /**
     * Parsing and posting run after withContext returns, back on the coroutine's dispatcher. Only
     * the network call runs on IO.
     */
    fun getArchiveRates(url: String, currentCountry: String) {
        viewModelScope.launch {
            try {
                archive = withContext(Dispatchers.IO) {
                    repository.getArchiveRates(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                archive = null
            }
            // A failed request leaves archive empty, so nothing is parsed or posted for it.
            if(!archive.isNullOrEmpty()) {
                // archive is known to be non-empty here. convertXmlToJson therefore gets real
                // text, and parseJson picks the model class from currentCountry.
                parseJson(convertXmlToJson(archive), currentCountry)
            }
        }
    }

    /**
     * The repository returns the list already mapped, so no XML conversion or country switch is
     * needed on this path.
     */
    fun getUnifiedArchiveRates(url: String) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // Replaces the shared list object, so the list posted earlier stays as it was.
                    exchangeRates = unifiedRepository.getUnifiedArchiveRates(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A fresh empty list stands in after a failure, so a failed request never reposts
                // stale rates.
                exchangeRates = ArrayList()
            }
            // Posted even when the request failed, in which case observers receive an empty list,
            // as for a failed answer.
            ratesLiveData.postValue(exchangeRates)
        }
    }

    /**
     * If the builder throws, the initial value of json is returned. A null xml gives the string
     * "null", because Kotlin's toString on a null receiver returns that text.
     */
    fun convertXmlToJson(xml: String?): String {
        var json = ""

        try {
            //Конвертируем его в JSON
            val xmlToJson = xml?.let { XmlToJson.Builder(it).build() }

            //Переменная JSON
            json = xmlToJson.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return json
    }

    /**
     * Every branch copies fields into ExchangerateModel with the same shape: date, amount, code,
     * change and value. Decimal commas become points, so "1,7000" turns into "1.7000". Sources
     * differ only in where each field lives.
     */
    private fun parseJson(json: String, currentCountry: String) {
        try {
            // A new list for each parse, so the list instance already posted stays as observers
            // received it.
            exchangeRates = ArrayList()
            val gson = Gson()
            // An unknown country code matches no branch, so the new empty list is posted.
            when(currentCountry) {
                "AZN" -> {
                    val parser = gson.fromJson(json, AZNModel::class.java)
                    // Takes the second ValType group. If there are fewer than two, the index
                    // throws, the catch below handles it, and nothing is posted.
                    val valType: ValType = parser.ValCurs.ValType[1]
                    val items: List<Valute> = valType.Valute

                    for (item: Valute in items) {
                        val current = ExchangerateModel()
                        current.date = parser.ValCurs.Date
                        current.amount = item.Nominal
                        current.code = item.Code
                        current.change = null
                        current.value = item.Value.replace(",", ".")
                        exchangeRates.add(current)
                    }
                }
                "BYN" -> {
                    val parser = gson.fromJson(json, BYNModel::class.java)
                    val items: List<Currency> = parser.DailyExRates.Currency

                    for (item: Currency in items) {
                        val current = ExchangerateModel()
                        // BYN and TJS take their date through getFormattedDate rather than the raw
                        // field. The other branches copy the date string unchanged.
                        current.date = parser.DailyExRates.getFormattedDate()
                        current.amount = item.Scale
                        current.code = item.CharCode
                        current.change = null
                        current.value = item.Rate.replace(",", ".")
                        exchangeRates.add(current)
                    }
                }
                "KZT" -> {
                    val parser = gson.fromJson(json, KZTModel::class.java)
                    val items: List<Item> = parser.rates.item

                    for (item: Item in items) {
                        val current = ExchangerateModel()
                        current.date = parser.rates.date
                        current.amount = item.quant
                        current.code = item.title
                        // KZT is the only source that fills change. Here the code comes from title
                        // and the rate from description.
                        current.change = item.change
                        current.value = item.description.replace(",", ".")
                        exchangeRates.add(current)
                    }
                }
                "MDL" -> {
                    val parser = gson.fromJson(json, MDLModel::class.java)
                    val items: List<kz.ab.exchangerateuniversal.model.xml.MDL.Valute> = parser.ValCurs.Valute

                    for (item: kz.ab.exchangerateuniversal.model.xml.MDL.Valute in items) {
                        val current = ExchangerateModel()
                        current.date = parser.ValCurs.Date
                        current.amount = item.Nominal
                        current.code = item.CharCode
                        current.change = null
                        current.value = item.Value.replace(",", ".")
                        exchangeRates.add(current)
                    }
                }
                "RUB" -> {
                    val parser = gson.fromJson(json, RUBModel::class.java)
                    val items: List<kz.ab.exchangerateuniversal.model.xml.RUB.Valute> = parser.ValCurs.Valute

                    for (item: kz.ab.exchangerateuniversal.model.xml.RUB.Valute in items) {
                        val current = ExchangerateModel()
                        current.date = parser.ValCurs.Date
                        current.amount = item.Nominal
                        current.code = item.CharCode
                        current.change = null
                        current.value = item.Value.replace(",", ".")
                        exchangeRates.add(current)
                    }
                }
                "TJS" -> {
                    val parser = gson.fromJson(json, TJSModel::class.java)
                    val items: List<kz.ab.exchangerateuniversal.model.xml.TJS.Valute> = parser.ValCurs.Valute

                    for (item: kz.ab.exchangerateuniversal.model.xml.TJS.Valute in items) {
                        val current = ExchangerateModel()
                        current.date = parser.ValCurs.getFormattedDate()
                        current.amount = item.Nominal
                        current.code = item.CharCode
                        current.change = null
                        current.value = item.Value.replace(",", ".")
                        exchangeRates.add(current)
                    }
                }
                "UAH" -> {
                    val parser = gson.fromJson(json, UAHModel::class.java)
                    val items: List<kz.ab.exchangerateuniversal.model.xml.UAH.Currency> = parser.exchange.currency

                    for (item: kz.ab.exchangerateuniversal.model.xml.UAH.Currency in items) {
                        val current = ExchangerateModel()
                        current.date = item.exchangedate
                        // This source carries no nominal, so each rate is recorded per one unit.
                        current.amount = "1"
                        current.code = item.cc
                        current.change = null
                        current.value = item.rate.replace(",", ".")
                        exchangeRates.add(current)
                    }
                }
                "UZS" -> {
                    val parser = gson.fromJson(json, UZSModel::class.java)
                    val items: List<CcyNtry> = parser.CBU_Curr.CcyNtry

                    for (item: CcyNtry in items) {
                        val current = ExchangerateModel()
                        // UZS and UAH read the date from each item rather than from a root
                        // element, so entries in one list can carry different dates.
                        current.date = item.date
                        current.amount = item.Nominal
                        current.code = item.Ccy
                        current.change = null
                        current.value = item.Rate.replace(",", ".")
                        exchangeRates.add(current)
                    }
                }
            }
            // postValue is used because parseJson may be reached from any thread; the whole try
            // block is one unit, so any missing field in the JSON skips the post entirely and
            // observers keep the list they last received.
            ratesLiveData.postValue(exchangeRates)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each batch asks for 4 ads. Ads arrive one by one through forNativeAd into mNativeAds.
     */
    fun loadNative(context: Context) {
        // The ads of an earlier call are no longer in the rebuilt list, so they are released.
        mNativeAds.forEach { it.destroy() }
        mNativeAds.clear()
        adLoader = AdLoader.Builder(context, Ads.getNativeAdsId(context))
            .forNativeAd { unifiedNativeAd ->
                mNativeAds.add(unifiedNativeAd)
                // Publishes only once the loader reports it is no longer loading, so observers get
                // one update per batch rather than one per ad.
                if (!adLoader!!.isLoading) {
                    nativeAdsLiveData.value = mNativeAds
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Incremented on every failure callback, whichever batch it comes from.
                    retryCount++
                    adLoader?.let {
                        // A failure can end the batch: the ads loaded before it are published,
                        // and a new batch is requested at most three times in total, because
                        // retryCount is never reset for the life of this ViewModel.
                        if (!it.isLoading) {
                            nativeAdsLiveData.value = mNativeAds
                            if (retryCount <= 3) it.loadAds(AdRequest.Builder().build(), 4)
                        }
                    }
                }
            })
            .build()
        // adLoader is assigned just above, so the non-null assertion holds here; each call builds
        // a new loader for a fresh batch.
        adLoader!!.loadAds(AdRequest.Builder().build(), 4)
    }

    /**
     * Releases the native ads still held when the ViewModel is destroyed.
     */
    override fun onCleared() {
        mNativeAds.forEach { it.destroy() }
        super.onCleared()
    }

    /**
     * Stores the raw ResponseBody without reading it. Reading the content is left to whoever
     * observes symbolsLiveData.
     */
    fun getSymbols(url: String) {
        viewModelScope.launch {
            try {
                symbols = withContext(Dispatchers.IO) {
                    repository.getSymbols(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                symbols = null
            }
            // Posts null when the request fails; observers fall back to their own symbols.
            symbolsLiveData.postValue(symbols)
        }
    }
}
