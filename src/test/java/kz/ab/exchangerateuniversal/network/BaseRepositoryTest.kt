/*
 * Checks how BaseRepository.safeApiCall and ExchangeRateRepository turn answers and failures into
 * results, and how the app's Retrofit client acts when a server keeps rejecting credentials.
 * safeApiCall gives the body on success and null on an error code, an empty body or a thrown call.
 * The repository's list getters turn those failures into empty lists or null, while
 * getExchangeRates throws. api fakes a RetrofitService with a dynamic proxy whose every method
 * returns a Deferred the test builds.
 */
package kz.ab.exchangerateuniversal.network

import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** Runs on the Android host: the authenticator case goes through the app's OkHttp client. */
@RunWith(RobolectricTestRunner::class)
class BaseRepositoryTest {

    private val base = BaseRepository()

    /**
     * A 500 answer with a small body and no media type.
     */
    private fun errorAnswer(): Response<Any> = Response.error(500, "oops".toResponseBody(null))

    /** An api whose every call gives the same Deferred. */
    private fun api(answer: () -> CompletableDeferred<Any>): RetrofitService =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RetrofitService::class.java)) { _, _, _ ->
            answer()
        } as RetrofitService

    @Test
    fun successGivesTheBody() = runBlocking {
        assertEquals("body", base.safeApiCall({ Response.success("body") }, "Error"))
    }

    @Test
    fun errorAnswerGivesNull() = runBlocking {
        assertNull(base.safeApiCall({ errorAnswer() }, "Error"))
    }

    @Test
    fun emptyBodyGivesNull() = runBlocking {
        assertNull(base.safeApiCall({ Response.success<String?>(null) }, "Error"))
    }

    @Test
    fun thrownCallGivesNull() = runBlocking {
        assertNull(base.safeApiCall<String>({ throw IOException("offline") }, "Error"))
    }

    @Test
    fun listGettersGiveWhatTheRepositorySays() = runBlocking {
        val failing = listOf(
            api { CompletableDeferred(errorAnswer()) },
            api { CompletableDeferred<Any>().apply { completeExceptionally(IOException("offline")) } },
        )
        // One api answers with an error response and the other fails with an IOException; both
        // must give the same results.
        for (api in failing) {
            val repository = ExchangeRateRepository(api)
            assertTrue(repository.getExchangers("url").isEmpty())
            assertTrue(repository.getCountries("url").isEmpty())
            assertTrue(repository.getNBArchiveRates("url").isEmpty())
            assertNull(repository.getCryptoHistory("url"))
            assertNull(repository.getArchiveRates("url"))
            // These assert the result, so a failure throws; the view models and the widget catch it.
            val thrown = try {
                // Only a NullPointerException is caught, so any other exception fails the test.
                repository.getExchangeRates("url")
                null
            } catch (e: NullPointerException) {
                e
            }
            assertTrue(thrown != null)
        }
    }

    @Test
    fun rejectedCredentialsEndInA401AfterOneRetry() = runBlocking {
        var asked = 0
        // Port 0 lets the system pick a free port, read back later from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every request gets a 401 with a Basic challenge, and asked counts the requests.
        server.createContext("/") { exchange ->
            asked++
            exchange.responseHeaders.add("WWW-Authenticate", "Basic realm=\"rates\"")
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(401, -1)
            exchange.close()
        }
        server.start()
        try {
            val answer = Apifactory.api.getSymbols("http://127.0.0.1:${server.address.port}/symbols.json", "Basic dG9rZW4=").await()
            // Two requests and a final 401 mean the client retried once with the rejected
            // credentials and then gave up.
            assertEquals(401 to 2, answer.code() to asked)
        } finally {
            // Stopping in finally frees the port even when the assert fails.
            server.stop(0)
        }
    }
}
