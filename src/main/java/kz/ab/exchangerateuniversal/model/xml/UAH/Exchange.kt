/*
 * Wraps the mutable list of Currency records that makes up one UAH rate set.
 */
package kz.ab.exchangerateuniversal.model.xml.UAH

data class Exchange(
    val currency: MutableList<Currency>
)
