/*
 * Wraps each RetrofitService endpoint in a suspending call that awaits the request inside
 * BaseRepository.safeApiCall and passes the caller-built url straight through. Most calls also
 * send Constant.authToken. The list endpoints copy their results into a MutableList, and on a null
 * result they either force non-null or fall back to an empty ArrayList.
 */
package kz.ab.exchangerateuniversal.network

import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateIBModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.model.cryptohistory.CryptoHistoryModel
import kz.ab.exchangerateuniversal.utils.Constant
import okhttp3.ResponseBody

class ExchangeRateRepository(private val api: RetrofitService) : BaseRepository() {

    /**
     * If safeApiCall yields null, the !! throws NullPointerException here, as it does in
     * getExchangeRatesIB, getCryptoCurrencies and getResources; getExchangers instead returns an
     * empty list.
     */
    suspend fun getExchangeRates(url: String): MutableList<ExchangerateModel> {
        return safeApiCall({ api.getExchangeRates(url,Constant.authToken).await() }, "Error")?.toMutableList()!!
    }

    suspend fun getExchangeRatesIB(url: String): MutableList<ExchangerateIBModel> {
        return safeApiCall({ api.getExchangeRatesIB(url,Constant.authToken).await() }, "Error")?.toMutableList()!!
    }

    suspend fun getExchangers(url: String): MutableList<ExchangersModel> {
        return safeApiCall({ api.getExchangers(url, Constant.authToken).await() }, "Error")?.toMutableList() ?: ArrayList()
    }

    suspend fun getCryptoCurrencies(url: String): MutableList<CryptoModel> {
        return safeApiCall({ api.getCryptoCurrencies(url, Constant.authToken).await() }, "Error")?.toMutableList()!!
    }

    /**
     * Sends no auth token and returns the model as is, so callers must handle null themselves.
     */
    suspend fun getCryptoHistory(url: String): CryptoHistoryModel? {
        return safeApiCall({ api.getCryptoHistory(url).await() }, "Error")
    }
    suspend fun getResources(url: String): MutableList<ResourcesModel> {
        return safeApiCall({ api.getResources(url,Constant.authToken).await() }, "Error")?.toMutableList()!!
    }

    /**
     * Also sent without the auth token; the archive comes back as an unparsed String or null.
     */
    suspend fun getArchiveRates(url: String): String? {
        return safeApiCall({ api.getArchiveRates(url).await() }, "Error")
    }

    suspend fun getUnifiedArchiveRates(url: String): MutableList<ExchangerateModel> {
        return safeApiCall({ api.getUnifiedArchiveRates(url,Constant.authToken).await() }, "Error")?.toMutableList() ?: ArrayList()
    }

    suspend fun getCountries(url: String): MutableList<String> {
        return safeApiCall({ api.getCountries(url,Constant.authToken).await() }, "Error")?.toMutableList() ?: ArrayList()
    }

    /**
     * Returns the raw OkHttp ResponseBody, so the caller must parse it and close it.
     */
    suspend fun getSymbols(url: String): ResponseBody? {
        return safeApiCall({ api.getSymbols(url,Constant.authToken).await() }, "Error")
    }

    suspend fun getTradingChartPairs(url: String): ResponseBody? {
        return safeApiCall({ api.getTradingChartPairs(url, Constant.authToken).await() }, "Error")
    }

    suspend fun getTradingChartUrl(url: String): ResponseBody? {
        return safeApiCall({ api.getTradingChartUrl(url, Constant.authToken).await() }, "Error")
    }

    /**
     * Uses the same empty-list fallback as getUnifiedArchiveRates, so to callers an empty archive
     * and a null result look alike.
     */
    suspend fun getNBArchiveRates(url: String): MutableList<ExchangerateModel> {
        return safeApiCall({ api.getNBArchiveRates(url,Constant.authToken).await() }, "Error")?.toMutableList() ?: ArrayList()
    }

}
