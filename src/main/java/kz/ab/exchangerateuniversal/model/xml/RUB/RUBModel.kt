/*
 * Wraps one RUB ValCurs as root, the same shape as MDLModel but a separate type.
 */
package kz.ab.exchangerateuniversal.model.xml.RUB

data class RUBModel(
    val ValCurs: ValCurs
)
