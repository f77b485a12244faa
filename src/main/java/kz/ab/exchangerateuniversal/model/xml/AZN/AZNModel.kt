/*
 * Top-level wrapper holding exactly one non-null ValCurs rate document.
 */
package kz.ab.exchangerateuniversal.model.xml.AZN

data class AZNModel(
    val ValCurs: ValCurs
)
