/*
 * Builds the Retrofit service used for network calls: an OkHttp client with body-level logging and
 * long timeouts, a Gson converter that writes nulls, and the base address. The getter does all of
 * this again on every read and overwrites the two lateinit fields, so each access returns a new
 * service instance.
 */
package kz.ab.exchangerateuniversal.network

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceGenerator {
    private lateinit var retrofit: Retrofit
    private const val URL = "https://api.rates-service.example:42201/"
    /**
     * In milliseconds, so 600000 ms is ten minutes, used for both the read and connect timeouts.
     */
    private const val HTTP_TIMEOUT: Long = 600000
    private lateinit var service: RetrofitService
    val retrofitService: RetrofitService
        get() {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            // Body-level logging also prints headers, so the Authorization value is masked in the
            // log.
            logging.redactHeader("Authorization")
            val httpClient: OkHttpClient.Builder = OkHttpClient.Builder().readTimeout(
                HTTP_TIMEOUT,
                TimeUnit.MILLISECONDS
            ).connectTimeout(
                HTTP_TIMEOUT,
                TimeUnit.MILLISECONDS
            ).addInterceptor(logging)
            val gson = GsonBuilder().serializeNulls().create()
            retrofit = Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build()
            service = retrofit.create(RetrofitService::class.java)
            return service
        }
}
