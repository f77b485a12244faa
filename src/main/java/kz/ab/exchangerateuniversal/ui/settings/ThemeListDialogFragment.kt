package kz.ab.exchangerateuniversal.ui.settings

import android.os.Bundle

/**
 * A bottom-sheet list of the names given to newInstance. A tap dismisses it and passes the row's
 * position to the host's onThemeClicked. The position indexes the list handed to newInstance.
 */
class ThemeListDialogFragment : ListDialogFragment() {

    override fun onPicked(position: Int) {
        listener<Listener>()?.onThemeClicked(position)
    }

    interface Listener {
        fun onThemeClicked(position: Int)
    }

    companion object {

        fun newInstance(items: ArrayList<String>): ThemeListDialogFragment =
            ThemeListDialogFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("items", items)
                }
            }
    }
}
