package kz.ab.exchangerateuniversal.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One interbank rate. isIB is not in the answer: the home list sets it on the rates it shows.
 */
data class ExchangerateIBModel(
    @SerializedName("code")
    @Expose
    var code: String = "",
    @SerializedName("value")
    @Expose
    var value: String? = null,
    @SerializedName("change")
    @Expose
    var change: String? = null,
    @SerializedName("date")
    @Expose
    var date: String? = null,
    var isIB: Boolean? = null,
)
