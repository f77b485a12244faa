package kz.ab.exchangerateuniversal.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kz.ab.exchangerateuniversal.R

/** A bottom-sheet list of names: a tap dismisses it and reports the row's position. */
abstract class ListDialogFragment : BottomSheetDialogFragment() {

    /**
     * The names shown. The "items" argument is required: `!!` throws if the fragment was built
     * without `newInstance`.
     */
    open fun items(): List<String> = arguments?.getStringArrayList("items")!!

    /** Called with the tapped row's position. */
    abstract fun onPicked(position: Int)

    /** The listener: a parent fragment takes precedence over the activity. */
    protected inline fun <reified T> listener(): T? = (parentFragment ?: context) as T?

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates here. The list is filled in onViewCreated, once the view exists.
        return inflater.inflate(R.layout.fragment_item_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        // items() is read here, so a missing "items" argument throws when the view is created.
        requireView().findViewById<RecyclerView>(R.id.list).adapter = ItemAdapter(items())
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

    /**
     * The list is fixed for the dialog's lifetime, so bound positions stay valid.
     */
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

            // Replaces any listener left on a recycled row.
            holder.itemView.setOnClickListener {
                // Dismissed before the callback, which may rebuild the host.
                dismiss()
                // The position comes from the bind. It stays correct only because the list never
                // changes while shown.
                onPicked(position)
            }
        }

        override fun getItemCount(): Int {
            return mValues.size
        }
    }
}
