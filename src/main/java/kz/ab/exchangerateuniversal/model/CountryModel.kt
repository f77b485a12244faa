package kz.ab.exchangerateuniversal.model

/**
 * A currency code with the display name of its country.
 */
data class CountryModel(
    var code: String? = null,
    var name: String? = null,
)
