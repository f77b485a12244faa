package kz.ab.exchangerateuniversal.model

/**
 * A settings row with a title and a drawable resource id for its icon.
 */
data class SettingsAdditionalModel(
    var title: String? = null,
    var image: Int? = null,
)
