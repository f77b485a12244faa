/*
 * Loads the resource list through ExchangeRateRepository and posts it to resourcesLiveData for the
 * fragment to observe. getResources runs in viewModelScope, so it is cancelled when the view model
 * is cleared, and the repository call runs on Dispatchers.IO. Each call starts its own coroutine,
 * so overlapping refreshes each post when they finish.
 */
package kz.ab.exchangerateuniversal.ui.resources

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.network.Apifactory
import kz.ab.exchangerateuniversal.network.ExchangeRateRepository

class ResourcesViewModel : ViewModel() {

    private val repository = ExchangeRateRepository(Apifactory.api)

    var resourcesLiveData = MutableLiveData<List<ResourcesModel>>()

    var mainListWithAds = MutableLiveData<List<Any>>()

    private var mActivity: MainActivity? = null
    var list: List<Any> = ArrayList()

    private var currentCountry = ""

    var res: List<ResourcesModel> = ArrayList()

    fun getResources(url: String) {
        viewModelScope.launch {
            try {
                // res is replaced only when the call returns, and an exception leaves the earlier
                // list in place.
                res = withContext(Dispatchers.IO) { repository.getResources(url) }
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure null is posted, so the observer stops its spinner without taking the
                // last loaded list, or the initial empty one, for a new result
                resourcesLiveData.postValue(null)
                return@launch
            }
            resourcesLiveData.postValue(res)
        }
    }
}
