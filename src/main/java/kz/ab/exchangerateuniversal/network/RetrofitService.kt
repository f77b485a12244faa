/*
 * Declares the HTTP GET endpoints the app calls for exchange rates, exchangers, archives, crypto
 * data, resources and countries, each returning a Deferred Response that callers await. Every
 * method takes a full address through @Url, so the base URL set when the service is built only
 * applies to relative values. Most also take an Authorization header value.
 */
package kz.ab.exchangerateuniversal.network

import kotlinx.coroutines.Deferred
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateIBModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.model.cryptohistory.CryptoHistoryModel
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * A null credential makes Retrofit leave the Authorization header out of that request.
 */
interface RetrofitService {

    /**
     * The Response wrapper lets callers check the status code and error body before using the
     * parsed list, which is declared nullable since a body may be absent.
     */
    @GET
    fun getExchangeRates(
        @Url url: String?,
        @Header("Authorization") credential: String?
    ): Deferred<Response<List<ExchangerateModel>?>>

    @GET
    fun getExchangers(
        @Url url: String?,
        @Header("Authorization") credential: String?
    ): Deferred<Response<List<ExchangersModel>>>

    @GET
    fun getUnifiedArchiveRates(
        @Url url: String?,
        @Header("Authorization") credential: String?
    ): Deferred<Response<List<ExchangerateModel>?>>

    @GET
    fun getNBArchiveRates(
        @Url url: String?,
        @Header("Authorization") credential: String?
    ): Deferred<Response<List<ExchangerateModel>?>>

    /**
     * Sent without an Authorization header, and the body is requested as a String rather than a
     * parsed list.
     */
    @GET
    fun getArchiveRates(@Url url: String?): Deferred<Response<String?>>

    @GET
    fun getCryptoCurrencies(
        @Url url: String?,
        @Header("Authorization") credential: String?
    ): Deferred<Response<List<CryptoModel>?>>

    /**
     * Returns the raw ResponseBody, so the caller parses the payload itself and has to close the
     * body once it is read.
     */
    @GET
    fun getSymbols(
        @Url url: String?,
        @Header("Authorization") credential: String?
    ): Deferred<Response<ResponseBody>>

    @GET
    fun getTradingChartUrl(
        @Url url: String?,
        @Header("Authorization") credential: String?
    ): Deferred<Response<ResponseBody>>

    @GET
    fun getTradingChartPairs(
        @Url url: String?,
        @Header("Authorization") credential: String?
    ): Deferred<Response<ResponseBody>>

    @GET
    fun getResources(
        @Url url: String?,
        @Header("Authorization") credential: String?
    ): Deferred<Response<List<ResourcesModel>?>>

    @GET
    fun getExchangeRatesIB(
        @Url url: String?,
        @Header("Authorization") credential: String?
    ): Deferred<Response<List<ExchangerateIBModel>?>>

    /**
     * Also sent without an Authorization header; the body is parsed into a single
     * CryptoHistoryModel rather than a list.
     */
    @GET
    fun getCryptoHistory(@Url url: String?): Deferred<Response<CryptoHistoryModel>>

    /**
     * Parsed into a plain list of strings rather than a model type.
     */
    @GET
    fun getCountries(
        @Url url: String?,
        @Header("Authorization") credential: String?
    ): Deferred<Response<List<String>>>
}
