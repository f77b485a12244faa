package kz.ab.exchangerateuniversal.model

/**
 * A converter row: value is the rate per one unit, sum the amount shown in the row and imageres
 * the icon URL.
 */
data class ConverterModel(
    var code: String = "",
    var value: String? = null,
    var fullname: String? = null,
    var imageres: String? = null,
    var sum: String? = null,
)
