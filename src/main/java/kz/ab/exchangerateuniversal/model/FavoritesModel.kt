package kz.ab.exchangerateuniversal.model

/**
 * A row of the favourites editor. code is the key saved in the favourites list; a null isFav
 * counts as not saved.
 */
data class FavoritesModel(
    var code: String = "",
    var name: String? = null,
    var isFav: Boolean? = null,
    var isIB: Boolean? = null,
)
