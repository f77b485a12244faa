/*
 * Holds a dated list of TJS currency rates and rewrites its date string into day-first form for
 * display.
 */
package kz.ab.exchangerateuniversal.model.xml.TJS

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class ValCurs(
    val Date: String,
    val Valute: MutableList<Valute>,
    val name: String
){
    // Converts Date from "yyyy-MM-dd" to "dd.MM.yyyy"; returns "" if it can't be converted
    fun getFormattedDate(): String {
        val date: Date?
        val outputFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        // SimpleDateFormat is lenient by default, so out-of-range day or month values roll over
        // instead of failing.
        val inputFormat = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        )
        try {
            date = inputFormat.parse(Date)
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }
        return try {
            // This second catch covers format errors, which are not ParseException and so skip the
            // first handler.
            outputFormat.format(date)
        } catch (exception: Exception) {
            ""
        }
    }
}
