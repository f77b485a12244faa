/*
 * Shows a bottom-sheet list and sends the tapped position to one of two listener callbacks. The
 * callback is chosen by the "type" argument, which newInstance stores next to the items. The base
 * class lists the items and dismisses the sheet before onPicked runs.
 */
package kz.ab.exchangerateuniversal.ui.exchangers

import android.os.Bundle
import kz.ab.exchangerateuniversal.ui.settings.ListDialogFragment

class ExchangersSortDialogFragment : ListDialogFragment() {

    override fun onPicked(position: Int) {
        // listener() is null only when neither a parent fragment nor a context is attached, and
        // then the tap does nothing. A "type" other than the two below reaches no callback.
        val listener = listener<Listener>() ?: return
        // "ex_type" lists the sort types, "ex_currency_type" the currencies.
        when (arguments?.getString("type")) {
            "ex_type" -> listener.onSortTypeClicked(position)
            "ex_currency_type" -> listener.onItemClicked(position)
        }
    }

    interface Listener {
        fun onItemClicked(position: Int)
        fun onSortTypeClicked(position: Int)
    }

    companion object {

        /**
         * The type string decides the callback in onPicked. Any value besides "ex_type" or
         * "ex_currency_type" leaves a tap doing nothing but dismissing the sheet.
         */
        fun newInstance(items: ArrayList<String>, type: String): ExchangersSortDialogFragment =
            ExchangersSortDialogFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("items", items)
                    putString("type", type)
                }
            }
    }
}
