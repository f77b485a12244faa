/*
 * Binds each ResourcesModel in the given list to a row inflated through data binding, one row per
 * element. onCreateViewHolder inflates the item layout and keeps its binding on the holder.
 * onBindViewHolder hands the model to that binding, then sets the value text by hand and shows or
 * hides the change text and icon. The list is only read here, so getItemCount and every bind
 * follow the list the fragment passed in.
 */
package kz.ab.exchangerateuniversal.ui.resources

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentResourcesItemBinding
import kz.ab.exchangerateuniversal.model.ResourcesModel

class ResourcesAdapter(private val mResources: List<ResourcesModel>, private val context: Context) : RecyclerView.Adapter<ResourcesAdapter.ResourcesViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourcesViewHolder {
        // The row is inflated with attachToParent false because RecyclerView attaches rows itself.
        val recyclerviewResourcesBinding = DataBindingUtil.inflate<FragmentResourcesItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.fragment_resources_item, parent, false)
        return ResourcesViewHolder(recyclerviewResourcesBinding)
    }

    override fun onBindViewHolder(holder: ResourcesViewHolder, position: Int) {
        // The position comes straight from the list, so it must lie in 0 until getItemCount.
        val rate = mResources[position]
        holder.recyclerviewResourcesBinding.rate = rate
        // The value gets " $" appended, so a value of "12.5" shows as "12.5 $".
        holder.itemView.findViewById<TextView>(R.id.txtValue).text = rate.value+" $"
        if (!rate.change.isNullOrEmpty()) {
            // Holders are recycled, so both views must be made VISIBLE again here; a row last
            // bound to an item with no change would otherwise stay hidden.
            holder.itemView.findViewById<TextView>(R.id.txtChange).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility = View.VISIBLE
            // The sign of the change picks the colour and the icon
            when (rate.change?.substring(0, 1)) {
                "-" -> {
                    holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(Color.parseColor("#C13838"))
                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.ic_down)
                    // clearColorFilter removes the tint that the else branch may have left on a
                    // recycled row.
                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).clearColorFilter()
                }
                "+" -> {
                    holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(Color.parseColor("#38C17F"))
                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.ic_up)
                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).clearColorFilter()
                }
                else -> {
                    // Any other first character, such as in a change of "0.00" with no sign, lands
                    // here: the text uses the same colour string as "+" and the checkmark is
                    // tinted with it.
                    holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(Color.parseColor("#38C17F"))
                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.ic_checkmark)
                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).setColorFilter(Color.parseColor("#38C17F"))
                }
            }
        } else {
            // A null or empty change hides both views with INVISIBLE, which still keeps their
            // space in the layout.
            holder.itemView.findViewById<TextView>(R.id.txtChange).visibility = View.INVISIBLE
            holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility = View.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        return mResources.size
    }

    /**
     * The binding's root becomes itemView, which onBindViewHolder searches with findViewById.
     */
    inner class ResourcesViewHolder(val recyclerviewResourcesBinding: FragmentResourcesItemBinding) : RecyclerView.ViewHolder(
        recyclerviewResourcesBinding.root
    )

}
