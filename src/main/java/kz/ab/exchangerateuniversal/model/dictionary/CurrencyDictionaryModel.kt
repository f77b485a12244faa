package kz.ab.exchangerateuniversal.model.dictionary

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Root model Gson decodes; its single "dict" field stays null when absent.
 */
data class CurrencyDictionaryModel(
    @SerializedName("dict")
    @Expose
    var dict: Dict? = null
)
