package kz.ab.exchangerateuniversal.model.cryptohistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A coin's price history; data stays null when the answer has no "Data" list.
 */
data class CryptoHistoryModel(
    @SerializedName("Data")
    @Expose
    var data: List<Datum>? = null,
) {
    /**
     * One point: time in seconds since the epoch and the highest price in that period.
     */
    data class Datum(
        @SerializedName("time")
        @Expose
        var time: Long? = null,
        @SerializedName("high")
        @Expose
        var high: Double? = null,
    )
}
