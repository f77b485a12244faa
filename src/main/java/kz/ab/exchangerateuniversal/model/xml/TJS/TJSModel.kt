/*
 * Top-level wrapper holding one ValCurs, the root of the TJS rate data.
 */
package kz.ab.exchangerateuniversal.model.xml.TJS

data class TJSModel(
    val ValCurs: ValCurs
)
