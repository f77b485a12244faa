package kz.ab.exchangerateuniversal.model.xml.KZT

/**
 * The date is held as a raw String with no format conversion applied.
 */
data class Rates(
    val copyright: String,
    val date: String,
    val item: List<Item>
)
