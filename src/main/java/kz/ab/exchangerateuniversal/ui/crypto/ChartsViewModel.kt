/*
 * Loads crypto price history for up to four chart slots. Each call to getCryptoHistory starts a
 * coroutine in viewModelScope and runs the repository request on Dispatchers.IO. It stores the
 * result in the shared crypto field, then posts it to the LiveData that the id selects. Observers
 * of cryptoLiveData1 to cryptoLiveData4 receive either the fetched model or null.
 */
package kz.ab.exchangerateuniversal.ui.crypto

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.model.cryptohistory.CryptoHistoryModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository

class ChartsViewModel() : ViewModel() {
    private var mActivity: MainActivity? = null


    /**
     * Every history request goes through this repository, which is built on the shared
     * Apifactory.api instance.
     */
    val repository = ExchangeRateRepository(Apifactory.api)

    /**
     * There is one LiveData per chart slot, and ids 1 to 4 map to cryptoLiveData1 to
     * cryptoLiveData4.
     */
    var cryptoLiveData1 = MutableLiveData<CryptoHistoryModel>()
    var cryptoLiveData2 = MutableLiveData<CryptoHistoryModel>()
    var cryptoLiveData3 = MutableLiveData<CryptoHistoryModel>()
    var cryptoLiveData4 = MutableLiveData<CryptoHistoryModel>()

    var list = mutableListOf<Any>()
    var crypto: CryptoHistoryModel? = CryptoHistoryModel()

     /**
      * The url is passed to the repository unchanged. An id outside 1 to 4 still runs the request,
      * but no slot receives the result.
      */
     fun getCryptoHistory(url: String, id:Int) {

        viewModelScope.launch {
            try {
                // On failure crypto is null, so the slot below gets null, which its chart skips,
                // instead of the history another slot fetched.
                crypto = withContext(Dispatchers.IO) {
                    repository.getCryptoHistory(url)

                }
            } catch (e: Exception) {
                e.printStackTrace()
                crypto = null
            }

            // Post the result to the live data of the requesting chart slot
            when (id) {
                1 -> {

                    cryptoLiveData1.postValue(crypto)

                }
                2 -> {

                    cryptoLiveData2.postValue(crypto)

                }
                3 -> {

                    cryptoLiveData3.postValue(crypto)

                }
                4 -> {

                    cryptoLiveData4.postValue(crypto)

                }


            }

        }



    }



}
