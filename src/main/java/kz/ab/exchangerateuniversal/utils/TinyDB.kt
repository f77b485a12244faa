/*
 * Each getter reads one value from a private preferences file named after the package. Each setter
 * writes one key and calls apply, so the new value is visible to reads at once while the disk
 * write happens in the background.
 */
package kz.ab.exchangerateuniversal.utils

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

/**
 * Small wrapper over the app's default SharedPreferences. A missing key reads as "", 0, false or
 * an empty list; string lists are kept as a JSON array.
 */
class TinyDB(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getString(key: String): String {
        return preferences.getString(key, "") ?: ""
    }

    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getInt(key: String): Int {
        return preferences.getInt(key, 0)
    }

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getBoolean(key: String): Boolean {
        return preferences.getBoolean(key, false)
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getListString(key: String): ArrayList<String> {
        // A missing key parses as "[]" and yields an empty list. Stored text that is not a JSON
        // array makes the JSONArray constructor throw.
        val array = JSONArray(preferences.getString(key, null) ?: "[]")
        val list = ArrayList<String>()
        for (i in 0 until array.length()) list.add(array.getString(i))
        return list
    }

    fun putListString(key: String, list: ArrayList<String>) {
        // The list becomes JSON text: a list of a and b is stored as ["a","b"] and getListString
        // reads it back in the same order.
        preferences.edit().putString(key, JSONArray(list).toString()).apply()
    }
}
