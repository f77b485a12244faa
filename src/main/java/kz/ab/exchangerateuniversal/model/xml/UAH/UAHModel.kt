/*
 * Top-level wrapper holding one Exchange, the root of the UAH rate data.
 */
package kz.ab.exchangerateuniversal.model.xml.UAH

data class UAHModel(
    val exchange: Exchange
)
