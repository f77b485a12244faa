package kz.ab.exchangerateuniversal.ui.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.utils.Constant

class LanguageListDialogFragment : BottomSheetDialogFragment() {

    private var mListener: Listener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_item_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The codes of Constant's language map, shown by their names.
        val items = Constant.languages.keys.toList()
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = ItemAdapter(items)
    }

    private inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.fragment_item_list_dialog_item,
                parent,
                false
            )
        ) {
        val txtName: TextView = itemView.findViewById(R.id.txtName)
        val viewLine: View = itemView.findViewById(R.id.viewLine)
    }

    private inner class ItemAdapter(
        private val mValues: List<String>
    ) :
        RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.txtName.text = Constant.languages[mValues[position]]

            // Hides the separator on the last row only.
            holder.viewLine.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE

            holder.itemView.setOnClickListener {
                mListener?.let {
                    // Dismissed before the callback, which may rebuild the host.
                    dismiss()
                    it.onLanguageClicked(mValues[position])
                }
            }
        }

        override fun getItemCount(): Int {
            return mValues.size
        }
    }

    interface Listener {
        fun onLanguageClicked(locale: String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment takes precedence over the activity.
        mListener = parentFragment as Listener?
            ?: context as Listener?
    }

    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    companion object {

        fun newInstance(): LanguageListDialogFragment = LanguageListDialogFragment()
    }
}
