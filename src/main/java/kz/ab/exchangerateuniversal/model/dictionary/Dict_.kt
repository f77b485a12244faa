/*
 * Inner dictionary entry that Gson decodes: lists under "key" and "string", each left null when
 * the JSON omits it.
 */
package kz.ab.exchangerateuniversal.model.dictionary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Dict_(
    @SerializedName("key")
    @Expose
    var key: List<String>? = null,
    @SerializedName("string")
    @Expose
    var string: List<String>? = null,

    )
