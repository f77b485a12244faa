/*
 * Gson maps each JSON key to its field through @SerializedName, and @Expose matters only for a
 * Gson built to skip fields without it. getFormattedDate is what the crypto row binding shows as
 * the date.
 */
package kz.ab.exchangerateuniversal.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One cryptocurrency quote, priced in USD.
 */
data class CryptoModel(
    @SerializedName("code")
    @Expose
    var code: String = "",
    @SerializedName("name")
    @Expose
    var name: String? = null,
    @SerializedName("value")
    @Expose
    var value: String? = null,
    @SerializedName("amount")
    @Expose
    var amount: String? = null,
    @SerializedName("change")
    @Expose
    var change: String? = null,
    @SerializedName("date")
    @Expose
    var date: String? = null,
    @SerializedName("urlImage")
    @Expose
    var urlImage: String? = null,
) {
    // Converts the date from MM/dd/yyyy to dd.MM.yyyy, or returns "" if it can't be converted
    fun getFormattedDate(): String {
        val inputFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        val outputFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over into
        // a later date instead of throwing.
        val parsed = try {
            // A null date returns "" from the whole function before any parsing.
            inputFormat.parse(date ?: return "")
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }
        return try {
            outputFormat.format(parsed)
        } catch (e: Exception) {
            ""
        }
    }
}
