/*
 * Plain title/value pair of nullable strings, both null unless set.
 */
package kz.ab.exchangerateuniversal.model.settings

data class SettingsMainModel (
    var title: String? = null,
    var value: String? = null,
)
