/*
 * Wraps the Rates record as the root of the KZT model.
 */
package kz.ab.exchangerateuniversal.model.xml.KZT

data class KZTModel(
    val rates: Rates
)
