/*
 * Holds one entry's six fields, all strings, so any arithmetic on Nominal or Value must parse them
 * first.
 */
package kz.ab.exchangerateuniversal.model.xml.MDL

data class Valute(
    val CharCode: String,
    val ID: String,
    val Name: String,
    val Nominal: String,
    val NumCode: String,
    val Value: String
)
