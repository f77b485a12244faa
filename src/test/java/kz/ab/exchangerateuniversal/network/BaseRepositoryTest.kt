package kz.ab.exchangerateuniversal.network

import java.io.IOException
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

class BaseRepositoryTest {

    private val base = BaseRepository()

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
        for (api in failing) {
            val repository = ExchangeRateRepository(api)
            assertTrue(repository.getExchangers("url").isEmpty())
            assertTrue(repository.getCountries("url").isEmpty())
            assertTrue(repository.getNBArchiveRates("url").isEmpty())
            assertNull(repository.getCryptoHistory("url"))
            assertNull(repository.getArchiveRates("url"))
            // These assert the result, so a failure throws and the view models keep their list.
            val thrown = try {
                repository.getExchangeRates("url")
                null
            } catch (e: NullPointerException) {
                e
            }
            assertTrue(thrown != null)
        }
    }
}
