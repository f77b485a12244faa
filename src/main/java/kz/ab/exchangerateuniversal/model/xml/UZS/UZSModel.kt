/*
 * Wraps a single CBUCurr, which holds the currency entries.
 */
package kz.ab.exchangerateuniversal.model.xml.UZS

data class UZSModel(
    val CBU_Curr: CBUCurr
)
