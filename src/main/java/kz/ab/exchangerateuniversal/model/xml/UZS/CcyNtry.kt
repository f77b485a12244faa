/*
 * Holds one currency entry, with every field, including rate and nominal, kept as a raw string.
 */
package kz.ab.exchangerateuniversal.model.xml.UZS

data class CcyNtry(
    val Ccy: String,
    val CcyMnrUnts: String,
    val CcyNm_EN: String,
    val CcyNm_RU: String,
    val CcyNm_UZ: String,
    val CcyNm_UZC: String,
    val ID: String,
    val Nominal: String,
    val Rate: String,
    val content: String,
    val date: String
)
