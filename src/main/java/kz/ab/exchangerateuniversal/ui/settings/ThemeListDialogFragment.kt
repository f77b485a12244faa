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

class ThemeListDialogFragment : BottomSheetDialogFragment() {

    private var mListener: Listener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_item_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The "items" argument is required: `!!` throws if the fragment was built without
        // `newInstance`.
        val items = arguments?.getStringArrayList("items")!!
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
            holder.txtName.text = mValues[position]

            // Hides the separator on the last row only.
            holder.viewLine.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE

            holder.itemView.setOnClickListener {
                mListener?.let {
                    // Dismissed before the callback, which may rebuild the host.
                    dismiss()
                    it.onThemeClicked(position)
                }
            }
        }

        override fun getItemCount(): Int {
            return mValues.size
        }
    }

    interface Listener {
        fun onThemeClicked(position: Int)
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

        fun newInstance(items: ArrayList<String>): ThemeListDialogFragment =
            ThemeListDialogFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("items", items)
                }
            }
    }
}
