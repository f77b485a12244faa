/*
 * Holds a day's BYN currency entries and their date string, and rewrites that date in dotted
 * day-first form.
 */
package kz.ab.exchangerateuniversal.model.xml.BYN

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

data class DailyExRates(
    val Currency: List<Currency>,
    val Date: String
) {
    // Converts the date from MM/dd/yyyy to dd.MM.yyyy, or returns "" if it can't be converted
    fun getFormattedDate(): String {
        val inputFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        val outputFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        // A parse failure returns early from the whole function, not just from this try
        // expression.
        val date = try {
            // SimpleDateFormat is lenient by default, so an out-of-range month such as 13 rolls
            // over instead of failing.
            inputFormat.parse(Date)
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }
        return try {
            outputFormat.format(date)
        } catch (e: Exception) {
            ""
        }
    }
}
