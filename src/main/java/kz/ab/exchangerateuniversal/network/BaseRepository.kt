package kz.ab.exchangerateuniversal.network

import java.io.IOException
import retrofit2.Response

/**
 * Base of the repositories: runs a call and gives its body, or null when the call throws or the
 * answer is an error or has no body.
 */
open class BaseRepository {

    /**
     * Only a successful answer with a body counts. A 2xx answer with a null body is reported as an
     * error with the HTTP code.
     */
    suspend fun <T : Any> safeApiCall(call: suspend () -> Response<out T?>, errorMessage: String): T? {
        val result: Result<T> = try {
            val response = call.invoke()
            val body = response.body()
            if (response.isSuccessful && body != null) Result.Success(body)
            else Result.Error(IOException("$errorMessage: HTTP ${response.code()}"))
        } catch (e: Exception) {
            // Any exception from the call ends up here: network, parsing or cancellation.
            Result.Error(e)
        }
        return when (result) {
            is Result.Success -> result.data
            is Result.Error -> {
                // The failure is only printed. Callers see null and cannot tell which kind of
                // failure it was.
                result.exception.printStackTrace()
                null
            }
        }
    }
}
