/*
 * Holds a list of currency entries plus the element's content and name.
 */
package kz.ab.exchangerateuniversal.model.xml.UZS

data class CBUCurr(
    val CcyNtry: List<CcyNtry>,
    val content: String,
    val name: String
)
