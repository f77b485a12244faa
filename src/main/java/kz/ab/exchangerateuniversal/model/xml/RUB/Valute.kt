/*
 * Same six string fields as the MDL Valute, so Nominal and Value need parsing before numeric use.
 */
package kz.ab.exchangerateuniversal.model.xml.RUB

data class Valute(
    val CharCode: String,
    val ID: String,
    val Name: String,
    val Nominal: String,
    val NumCode: String,
    val Value: String
)
