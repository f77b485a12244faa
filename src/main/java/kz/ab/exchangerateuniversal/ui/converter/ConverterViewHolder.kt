/*
 * Holds one converter row and wires its input behaviour. A click overlay covers the sum field:
 * tapping it hides the overlay, resets the sum to "0" and focuses the field. Focus changes switch
 * the text colour, bring the overlay back and show the keyboard, while Enter hides the keyboard.
 * The drag helper callbacks only print messages.
 */
package kz.ab.exchangerateuniversal.ui.converter

import android.content.Context
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import github.nisrulz.recyclerviewhelper.RVHViewHolder

import kz.ab.exchangerateuniversal.R

class ConverterViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_converter_new_item, parent, false)), RVHViewHolder {

    internal val imgCurrency: ImageView = itemView.findViewById(R.id.imgCurrency)
    internal val txtCode: TextView = itemView.findViewById(R.id.txtCode)
    internal val etSum: EditText = itemView.findViewById<AppCompatEditText>(R.id.etSum)
    internal val txtName: TextView = itemView.findViewById(R.id.txtName)
    internal val viewToClick: View = itemView.findViewById(R.id.viewToClick)
    internal var watcher: TextWatcher? = null

    /**
     * Colour resource ids, resolved on each focus change, so reassigning them affects the next
     * change.
     */
    internal var colorGreen = R.color.colorGreen
    internal var colorBlack = R.color.black

    val context: Context

    init {
        context = itemView.context

        // After setText("0") the length is 1, so the cursor lands after the zero.
        viewToClick.setOnClickListener {
            viewToClick.visibility = View.INVISIBLE
            etSum.setText("0")
            etSum.requestFocus()
            etSum.setSelection(etSum.text.length)
        }
        etSum.setOnClickListener {
            etSum.requestFocus()
            etSum.setSelection(etSum.text.length)
        }
        // Restoring the overlay on focus loss means the next tap goes through the overlay again
        // and resets the sum.
        etSum.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                etSum.setTextColor(
                    ContextCompat.getColor(
                        context, colorBlack)
                )
                viewToClick.visibility = View.VISIBLE
            } else {
                etSum.setTextColor(
                    ContextCompat.getColor(
                        context, colorGreen))
                etSum.setSelection(etSum.text.length)
                // A failed service lookup or cast is printed and swallowed, so the keyboard is
                // simply not shown.
                try {
                    val inputMethodManager: InputMethodManager = context.getSystemService(
                        Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(etSum, InputMethodManager.SHOW_IMPLICIT)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Only the key-down of Enter is consumed; every other key returns false and reaches the
        // field normally.
        etSum.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if ((event.action == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                // hide the keyboard when Enter is pressed
                try {
                    val inputMethodManager: InputMethodManager = context.getSystemService(
                        Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(etSum.windowToken, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@OnKeyListener true
            }
            false
        })
    }


    /**
     * Drag helper callbacks; both only write to standard output.
     */
    override fun onItemSelected(actionstate: Int) {
        println("Item is selected")
    }

    override fun onItemClear() {
        println("Item is unselected")
    }
}
