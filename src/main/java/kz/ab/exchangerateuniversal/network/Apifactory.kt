/*
 * Builds two Retrofit proxies of RetrofitService that share one OkHttp client and base URL. The
 * client logs full bodies and answers auth challenges with basic credentials. api can convert with
 * Gson or plain scalars, while apiScalars uses scalars only. Both use the coroutine call adapter.
 */
package kz.ab.exchangerateuniversal.network

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.io.IOException
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object Apifactory {

    class BasicAuthInterceptor(username: String, password: String) : Interceptor {
        /**
         * Computed once from the constructor arguments and reused on every request.
         */
        private var credentials: String = Credentials.basic(username, password)

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // header replaces any Authorization value already on the request instead of adding a
            // second one.
            val authenticatedRequest = request.newBuilder().header("Authorization", credentials).build()
            return chain.proceed(authenticatedRequest)
        }
    }

    private fun makeLoggingInterceptor(isDebug: Boolean): HttpLoggingInterceptor {

        val logging = HttpLoggingInterceptor()
        // BODY logs the headers and bodies of every call, and NONE logs nothing; the only caller
        // passes true.
        logging.level = if (isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        return logging
    }

    private val okHttpClient = OkHttpClient().newBuilder()
            // Answers an auth challenge by resending the request with basic credentials, once:
            // a request that already carried them gets no further attempt.
            .authenticator { route, response ->
                val credential = Credentials.basic("YOUR_USERNAME", "YOUR_PASSWORD")
                if (response.request.header("Authorization") == credential) return@authenticator null
                return@authenticator response.request.newBuilder().header("Authorization", credential)
                    .build()
            }
            .addInterceptor(makeLoggingInterceptor(true))
            .build()
    /**
     * Lenient mode accepts loosely formed JSON, and serializeNulls writes null fields instead of
     * dropping them.
     */
    private val gson = GsonBuilder().setLenient().serializeNulls().create()

    fun retrofit(): Retrofit {
        // Retrofit asks converter factories in the order they were added, so Gson is asked before
        // scalars.
        return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://www.rates.example/api/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
    }
    /**
     * Built once when the object is first initialised.
     */
    val api = retrofit().create(RetrofitService::class.java)

    fun retrofitScalars(): Retrofit {
        return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://www.rates.example/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }

    /**
     * Same client and base URL as api, but bodies convert only to strings and primitives.
     */
    val apiScalars = retrofitScalars().create(RetrofitService::class.java)
}
