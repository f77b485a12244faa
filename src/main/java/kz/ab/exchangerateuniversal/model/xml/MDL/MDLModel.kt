/*
 * Wraps one ValCurs as the root object of the MDL model.
 */
package kz.ab.exchangerateuniversal.model.xml.MDL

data class MDLModel(
    val ValCurs: ValCurs
)
