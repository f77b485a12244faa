package kz.ab.exchangerateuniversal.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One national-bank rate. Gson fills it from the rates and archive lists; the archive parser
 * builds it empty and sets the fields. time is only sent by the chart archive.
 */
data class ExchangerateModel(
    @SerializedName("code")
    @Expose
    var code: String = "",
    @SerializedName("value")
    @Expose
    var value: String? = null,
    @SerializedName("change")
    @Expose
    var change: String? = null,
    @SerializedName("amount")
    @Expose
    var amount: String? = null,
    @SerializedName("date")
    @Expose
    var date: String? = null,
    @SerializedName("time")
    @Expose
    var time: String? = null,
)
