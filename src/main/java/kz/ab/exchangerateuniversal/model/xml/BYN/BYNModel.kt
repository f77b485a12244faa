/*
 * Wraps a single DailyExRates record as the root of the BYN rates model.
 */
package kz.ab.exchangerateuniversal.model.xml.BYN

data class BYNModel(
    val DailyExRates: DailyExRates
)
