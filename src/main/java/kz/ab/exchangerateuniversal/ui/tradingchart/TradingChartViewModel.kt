package kz.ab.exchangerateuniversal.ui.tradingchart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository
import okhttp3.ResponseBody

class TradingChartViewModel : ViewModel() {

    /**
     * Every instance builds its own repository over the shared Apifactory.api.
     */
    private val repository = ExchangeRateRepository(Apifactory.api)

    var pairs: ResponseBody? = null
    var tradingUrl: ResponseBody? = null
    var pairsLiveData = MutableLiveData<ResponseBody>()
    var urlLiveData = MutableLiveData<ResponseBody>()

    fun getTradingChartPairs(url: String) {
        viewModelScope.launch {
            try {
                // The network call runs on the IO dispatcher; the result is assigned back on the
                // main dispatcher that viewModelScope uses.
                pairs = withContext(Dispatchers.IO) { repository.getTradingChartPairs(url) }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                pairs = null
            }
            // After a failed request this still posts, and it posts null, as the repository gives
            // for a failed call, never an earlier body, so observers always get a callback.
            pairsLiveData.postValue(pairs)
        }
    }

    fun getTradingChartUrl(url: String) {
        viewModelScope.launch {
            try {
                tradingUrl = withContext(Dispatchers.IO) { repository.getTradingChartUrl(url) }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                tradingUrl = null
            }
            // Same as pairs: a failure posts null.
            urlLiveData.postValue(tradingUrl)
        }
    }
}
