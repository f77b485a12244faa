/*
 * Either Success with non-null data or Error holding the exception.
 */
package kz.ab.exchangerateuniversal.network

sealed class Result<out T : Any> {
    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
