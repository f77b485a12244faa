package kz.ab.exchangerateuniversal.ui.exchangers

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kz.ab.exchangerateuniversal.R

/**
 * View Holder class responsible for displaying
 * currency at a specific position within the
 * RecyclerView.
 *
 * @param inflater An instance of LayoutInflater
 * @param parent The layout's parent.
 */
class DetailExchangersViewHolder(
        inflater:   LayoutInflater,
        parent:     ViewGroup
) : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_detailexchanger_item, parent, false))
{
    /** Variables to hold references to the widgets in the view **/
    internal val txtCode = itemView.findViewById<TextView>(R.id.txtCode)
    /**
     * These references are looked up once, when the holder is created, so binding does not have to
     * search the layout each time.
     */
    internal val txtBuy = itemView.findViewById<TextView>(R.id.txtBuy)
    internal val txtSell = itemView.findViewById<TextView>(R.id.txtSell)
    internal val imgCurrency = itemView.findViewById<ImageView>(R.id.imgCurrency)
}
