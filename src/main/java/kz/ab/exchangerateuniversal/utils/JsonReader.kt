/*
 * Reads an entire asset file into a String, or returns null if an IOException occurs.
 */
package kz.ab.exchangerateuniversal.utils

import android.content.Context
import java.io.IOException

class JsonReader {
    companion object {

        fun getJsonDataFromAsset(context: Context, fileName: String): String? {
            val jsonString: String
            try {
                // The use call closes the reader even when readText throws.
                jsonString = context.assets.open(fileName).bufferedReader().use { it.readText() }
            } catch (ioException: IOException) {
                ioException.printStackTrace()
                return null
            }
            return jsonString
        }


    }
}
