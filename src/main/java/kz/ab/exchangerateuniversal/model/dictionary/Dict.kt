/*
 * Gson fills this from a "dict" node: a list of "key" strings plus nested Dict_ entries, either
 * possibly null.
 */
package kz.ab.exchangerateuniversal.model.dictionary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Dict(
    @SerializedName("key")
    @Expose
    var key: List<String>? = null,
    @SerializedName("dict")
    @Expose
    var dict: List<Dict_>? = null,
)
