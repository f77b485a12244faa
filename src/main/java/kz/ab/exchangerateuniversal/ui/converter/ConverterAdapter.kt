/*
 * Shows converter rows in a RecyclerView, where each row's editable amount is tied to a shared
 * main-sum EditText. Binding fills in the code, name, circular image and amount. A per-holder
 * TextWatcher sends user edits back: it reports the raw text and code through
 * Callback.onSetPosition, then writes the row amount times the row value into etMainSum.
 * Swipe-dismiss and drag-move arrive through the RVHAdapter hooks and change converterItems in
 * place. A dismiss also drops the code from favCurrency and from the favorites saved for
 * currentCountry.
 */
package kz.ab.exchangerateuniversal.ui.converter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import github.nisrulz.recyclerviewhelper.RVHAdapter
import java.text.DecimalFormat
import java.util.Collections
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.model.ConverterModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

class ConverterAdapter(
    private val converterItems: MutableList<ConverterModel>,
    val favCurrency: List<String>,
    private val etMainSum: EditText,
    private val context: Context,
    private val callback: Callback,
    private val currentCountry: String
) :
    RecyclerView.Adapter<ConverterViewHolder>(), RVHAdapter {
    /**
     * Set to true while onBindViewHolder writes the amount, so watchers from an earlier bind skip
     * that setText. Watchers read it with !!, and it is first set by the first bind, which comes
     * before any watcher exists.
     */
    var onBind: Boolean?=null
    var tinydb: TinyDB
    private val mCallback: Callback
    /**
     * Interface to notify the adapter's owner about item changes
     */
    interface Callback {
        /**
         * fun to remove item
         * @param position the position of the item
         */
        fun onRemoveItem(position: Int)
        /**
         * Gets the edited row's text exactly as typed and that row's currency code, on every user
         * edit that passes the onBind check.
         */
        fun onSetPosition(sum: String, code: String)
    }

    init {
        tinydb = TinyDB(context)
        mCallback = callback
    }

    override fun onItemDismiss(position: Int, direction: Int) {
        remove(position)
    }

    /**
     * The swap is applied to the list and notified here, and the method then returns false.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        swap(fromPosition, toPosition)
        return false
    }

    private fun remove(position: Int) {
        (favCurrency as MutableCollection<String>).remove(converterItems[position].code)
        Constant.removeFavoriteConverterCurrency(
            context,
            currentCountry,
            converterItems[position].code
        )
        converterItems.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows from position onward, because each of them moved up by one index.
        notifyItemRangeChanged(position, itemCount)
    }

    private fun swap(firstPosition: Int, secondPosition: Int) {
        Collections.swap(converterItems, firstPosition, secondPosition)
        notifyItemMoved(firstPosition, secondPosition)
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): ConverterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ConverterViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(
        @NonNull holder: ConverterViewHolder,
        position: Int
    ) {
        onBind=true
        holder.txtCode.setText(converterItems[position].code)
        holder.txtName.setText(converterItems[position].fullname)
        Glide.with(context).load(converterItems[position].imageres).circleCrop().into(holder.imgCurrency)
        // When the row's stored sum is "0" and the main field is non-zero, the row value is
        // derived as main sum divided by the row rate; e.g. main "100", rate "0,5" gives "200.00".
        if (converterItems[position].sum == "0" && etMainSum.text.toString() != "0") {
            val format =
                DecimalFormat("##0.00")
            var valueFromEditText = etMainSum.text.toString()
            valueFromEditText = valueFromEditText.replace(',', '.')
            var sum = valueFromEditText.toDouble()
            var rateText = converterItems[position].value
            rateText =
                rateText!!.replace(',', '.')
            val rate = rateText.toDouble()
            val result = sum / rate
            var tmp = format.format(result)
            // DecimalFormat follows the default locale and may produce a comma, so it is swapped
            // for a dot to keep the text parseable by the watcher.
            tmp = tmp.replace(',', '.')
            holder.etSum.setText(tmp)
        } else {
            // A stored sum other than "0", or a main field equal to "0", is shown unchanged.
            holder.etSum.setText(converterItems[position].sum)
        }
        // From here on, text changes count as user edits.
        this.onBind=false
        // The watcher of an earlier bind is dropped, so a recycled holder has one watcher, and it
        // reads the row's current position when it fires.
        holder.watcher?.let { holder.etSum.removeTextChangedListener(it) }
        holder.watcher = object : TextWatcher {
            override fun onTextChanged(
                sequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Skips changes that come from the setText calls made during binding.
                if(!onBind!!){
                    val activity = context as MainActivity
                    // bindingAdapterPosition is read when the watcher fires, so a row that moved
                    // after binding still resolves to its current item.
                    mCallback.onSetPosition(holder.etSum.text.toString(), converterItems[holder.bindingAdapterPosition].code)
                    val format =
                        DecimalFormat("##0.00")
                    // Drop a leading zero unless it starts a decimal fraction
                    if (holder.etSum.text.toString().length > 1) {
                        if (holder.etSum.text.toString().substring(0, 1) == "0") {
                            if (holder.etSum.text.toString().substring(1, 2) != ".") {
                                // This setText fires the watcher again with the trimmed text, and
                                // that inner call updates etMainSum. For example, "05" becomes
                                // "5", while "0.5" and "0" are left as they are.
                                holder.etSum.setText(holder.etSum.text.toString().substring(1))
                                holder.etSum.setSelection(holder.etSum.text.length)
                            }
                        }
                    }
                    if (holder.etSum.text.toString() != "") {
                        if (holder.etSum.text.toString() != "0") {
                            // A lone decimal separator reads as 0.
                            var sum: Double =
                                holder.etSum.text.toString().replace(',', '.').toDoubleOrNull() ?: 0.0
                            // The row value is multiplied, not divided, so value works as the
                            // factor between this row and the main sum.
                            val rate = converterItems[holder.bindingAdapterPosition].value!!.replace(',', '.').toDouble()
                            // Example: row text "2" with value "0,5" gives 2 × 0.5 = 1, which is
                            // formatted as "1.00" for the main field.
                            sum *= rate
                            var tmp: String = format.format(sum)
                            tmp = tmp.replace(',', '.')
                            etMainSum.setText(tmp)
                        } else {
                            etMainSum.setText("0")
                        }
                    } else {
                        // An emptied field is reset to "0". That setText fires the watcher again,
                        // which then takes the "0" branch.
                        holder.etSum.setText("0")
                        holder.etSum.setSelection(holder.etSum.text.length)
                        etMainSum.setText("0")
                    }
                }

            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {}
        }
        // The watcher is attached only after the bound text is written, so it does not see that
        // write.
        holder.etSum.addTextChangedListener(holder.watcher)
    }

    override fun getItemCount(): Int {
        return converterItems.size
    }
}
