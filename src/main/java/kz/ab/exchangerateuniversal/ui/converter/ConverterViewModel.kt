/*
 * Loads fiat exchange rates, then cryptocurrency rates, off the main thread and publishes each
 * list to LiveData for observers. getRates starts getCrypto once its own result is posted, so one
 * call loads both lists. Results are kept in fields, so a failed request posts the previous list
 * again.
 */
package kz.ab.exchangerateuniversal.ui.converter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository

class ConverterViewModel : ViewModel() {

    private var mActivity: MainActivity? = null
    private var currentCountry: String = ""
    // region Repositories
    private val repository: ExchangeRateRepository = ExchangeRateRepository(Apifactory.api)
    // endregion

    // region LiveData
    var ratesLiveData = MutableLiveData<List<ExchangerateModel>>()
    var cryptoLiveData = MutableLiveData<List<CryptoModel>>()
    var mainListWithAds = MutableLiveData<List<Any>>()
    // endregion

    // region Data received from API
    var list: List<Any> = ArrayList()
    /**
     * Starts empty, so a failed first fetch posts an empty list.
     */
    var exchangeRates: List<ExchangerateModel> = ArrayList()
    var crypto: List<CryptoModel> = ArrayList()
    // endregion

    // region Makes get requests to api, stores received data and posts it to LiveData
    fun getRates(url: String) {

        viewModelScope.launch {
            try {
                // The network call runs on the IO dispatcher because viewModelScope coroutines
                // otherwise run on the main thread.
                withContext(Dispatchers.IO){
                    exchangeRates = repository.getExchangeRates(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Runs after the try/catch, so observers receive a value even when the request fails.
            ratesLiveData.postValue(exchangeRates)

            // Crypto is requested only after the rates request has finished.
            getCrypto("https://rates.example/api/resources/cryptocurrency.json")
        }
}

    fun getCrypto(url: String) {

        viewModelScope.launch {
            try {
                // Assigned only on success, so an exception leaves the earlier list in place.
                crypto = withContext(Dispatchers.IO){
                    repository.getCryptoCurrencies(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            cryptoLiveData.postValue(crypto)
        }

    }
    // endregion
}
