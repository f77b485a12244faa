/*
 * One UAH rate record; all five fields, rate included, stay unparsed strings.
 */
package kz.ab.exchangerateuniversal.model.xml.UAH

data class Currency(
    val cc: String,
    val exchangedate: String,
    val r030: String,
    val rate: String,
    val txt: String
)
