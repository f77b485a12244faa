/*
 * Lists the names given to newInstance in a bottom sheet. A tap passes the row's position to the
 * host's onItemClicked. Build it only through newInstance, because the base class requires the
 * "items" argument.
 */
package kz.ab.exchangerateuniversal.ui.settings

import android.os.Bundle

class ItemListDialogFragment : ListDialogFragment() {

    override fun onPicked(position: Int) {
        listener<Listener>()?.onItemClicked(position)
    }

    interface Listener {
        fun onItemClicked(position: Int)
    }

    companion object {

        fun newInstance(items: ArrayList<String>): ItemListDialogFragment =
            ItemListDialogFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("items", items)
                }
            }
    }
}
