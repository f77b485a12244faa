/*
 * Gson fills an exchange office and its nested Currency list from JSON by the @SerializedName
 * keys. name defaults to an empty string and every other field, including the list, defaults to
 * null.
 */
package kz.ab.exchangerateuniversal.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One exchange office with its buy and sell prices, one Currency entry per currency code.
 */
data class ExchangersModel(
    @SerializedName("name")
    @Expose
    var name: String = "",
    @SerializedName("url")
    @Expose
    var url: String? = null,
    @SerializedName("time")
    @Expose
    var time: String? = null,
    @SerializedName("contacts")
    @Expose
    var contacts: String? = null,
    @SerializedName("currency")
    @Expose
    var currency: List<Currency>? = null,
) {
    /**
     * Buy and sell prices are kept as strings, so any arithmetic on them needs parsing first.
     */
    data class Currency(
        @SerializedName("code")
        @Expose
        var code: String? = null,
        @SerializedName("buy")
        @Expose
        var buy: String? = null,
        @SerializedName("sell")
        @Expose
        var sell: String? = null,
    )
}
