/*
 * Shows a bottom sheet that lists country codes, each with its display name, a flag image and a
 * checkmark on the current choice. A search field narrows the list by display name. newInstance
 * stores the current code and the full list in the arguments bundle. onViewCreated reads that
 * bundle and builds the adapter, and each search rebuilds the adapter from the same bundle. A
 * tapped row's code goes to the Listener found in onAttach, and then the sheet closes.
 */
package kz.ab.exchangerateuniversal.ui.home

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale
import kz.ab.exchangerateuniversal.R

class CountryListDialogFragment : BottomSheetDialogFragment() {

    private var mListener: Listener? = null
    private lateinit var adapter: ItemAdapter
    /**
     * Holds the list currently shown, which is the full list or the last filter result; the row
     * click handler reads its codes by position.
     */
    private var countries : MutableList<String> = mutableListOf()
    /**
     * Each code is compared by exact string equality with this value to decide which row gets the
     * checkmark.
     */
    private var currentCountry : String? = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_country_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The non-null assertion throws unless the fragment was built through newInstance or given
        // a "countries" list some other way.
        countries = arguments?.getStringArrayList("countries")!!
        currentCountry = arguments?.getString(ARG_COUNTRY)
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        adapter = ItemAdapter(countries)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter

        requireView().findViewById<TextInputEditText>(R.id.etSearch)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val value = s.toString()
                    filterCountries(value)
                }

            })

    }

    /**
     * Always restarts from the full argument list, so filters never stack. Case is ignored on both
     * sides, so typing "ab" keeps any code whose region display name contains "ab" in any case. An
     * empty search keeps everything. A code shorter than two characters makes substring throw; the
     * exception is printed and the adapter is not replaced.
     */
    private fun filterCountries(value: String) {
        try {
            countries = arguments?.getStringArrayList("countries")!!
            // Match the search text against the display name of the country code prefix
            countries = countries.filter {
                Locale(
                    "",
                    it.substring(0, 2)
                ).displayCountry.lowercase().contains(value.lowercase(Locale.getDefault()))
            }.toMutableList()
            // A fresh adapter is attached instead of notifying the old one of changes.
            requireView().findViewById<RecyclerView>(R.id.list).layoutManager =
                LinearLayoutManager(context)
            adapter = ItemAdapter(countries)
            requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.fragment_country_list_dialog_item,
                parent,
                false
            )
        ) {
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val viewLine: View = itemView.findViewById(R.id.viewLine)
        val imgCountry: ImageView = itemView.findViewById(R.id.imgCountry)
        val imgCheckmark: ImageView = itemView.findViewById(R.id.imgCheckmark)

    }

    /**
     * Binds one code per row from an immutable snapshot of the list taken when the adapter was
     * created.
     */
    private inner class ItemAdapter(
        private val mValues: List<String>
    ) :
        RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {

            val inflater = LayoutInflater.from(parent.context)
            return ViewHolder(inflater, parent)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val countryCode =  mValues[position]
            // Only the first two characters are used as the region for the display name, in the
            // device's default locale.
            holder.txtName.text = Locale("",
                countryCode.substring(0,2)).displayCountry

            // Hides the divider under the last row only.
            if (position == itemCount-1) {
                holder.viewLine.visibility = View.GONE
            } else {
                holder.viewLine.visibility = View.VISIBLE
            }

            if (mValues[position] == currentCountry) {
                holder.imgCheckmark.visibility = View.VISIBLE
            } else {
                holder.imgCheckmark.visibility = View.GONE
            }

            // context is null once the fragment is detached, so the flag load is skipped then.
            context?.let {
                Glide.with(it)
                    .load(
                        "https://www.flag-images.example/img/${mValues[position]}.png"
                    )
                    .into(holder.imgCountry)
            }

            // With no listener, a tap does nothing and the sheet stays open.
            holder.itemView.setOnClickListener {

                mListener?.let {

                    // Reads the fragment's list rather than mValues. This gives the same code
                    // because every adapter is built from the list just assigned to countries.
                    val country = countries[position]
                    it.onCountryItemClicked(country)
                    dismiss()
                }
            }
        }

        override fun getItemCount(): Int {

            return mValues.size
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Peek height is in pixels; the state set above opens the sheet fully expanded anyway.
        dialog.behavior.peekHeight = 1000
        return dialog
    }

    interface Listener {
        fun onCountryItemClicked(code: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment is preferred over the host context. Either cast throws
        // ClassCastException if the chosen object does not implement Listener.
        mListener = parentFragment as Listener?
            ?: context as Listener?
    }

    override fun onDetach() {
        // Cleared so no callback reaches a host the fragment has left.
        mListener = null
        super.onDetach()
    }

    companion object {

        /**
         * Both values go into the arguments bundle, so they are kept when the fragment is
         * recreated.
         */
        fun newInstance(currentCountry: String, countries: ArrayList<String>): CountryListDialogFragment =
            CountryListDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_COUNTRY, currentCountry)
                    putStringArrayList("countries", countries)
                }
            }
    }
}

/**
 * Top-level so callers and the fragment share one argument key.
 */
const val ARG_COUNTRY = "country"
