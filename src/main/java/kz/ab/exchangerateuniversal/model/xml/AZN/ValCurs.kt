/*
 * Rate document header: date, description and name, plus its ValType groups.
 */
package kz.ab.exchangerateuniversal.model.xml.AZN

data class ValCurs(
    val Date: String,
    val Description: String,
    val Name: String,
    val ValType: List<ValType>
)
