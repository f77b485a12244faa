package kz.ab.exchangerateuniversal.ui.settings

import kz.ab.exchangerateuniversal.utils.Constant

/** The languages of Constant's language map, shown by their names and reported by their codes. */
class LanguageListDialogFragment : ListDialogFragment() {

    /**
     * The rows show the map's values (names). onPicked maps a position back to a key (code).
     */
    override fun items(): List<String> = Constant.languages.values.toList()

    override fun onPicked(position: Int) {
        // This works because one map's keys and values iterate in the same order. Position 2 is
        // therefore the third key.
        listener<Listener>()?.onLanguageClicked(Constant.languages.keys.elementAt(position))
    }

    interface Listener {
        fun onLanguageClicked(locale: String)
    }

    companion object {

        /**
         * Needs no arguments because items() is overridden.
         */
        fun newInstance(): LanguageListDialogFragment = LanguageListDialogFragment()
    }
}
