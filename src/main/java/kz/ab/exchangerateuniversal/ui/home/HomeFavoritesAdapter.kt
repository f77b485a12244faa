/*
 * Shows one mixed list whose element types decide each row: a String becomes a group title, an Int
 * becomes a filter header with two toggle buttons, and anything else is cast to FavoritesModel and
 * drawn as a currency row with a star. Tapping a currency row saves or removes the favorite
 * through Constant. The store is chosen by whether the callback is a HomeFavoriteFragment or a
 * ConverterFavoriteFragment. With isAll true the row flips its star in place; with isAll false it
 * removes the favorite and calls back. The header buttons report the chosen list mode through the
 * same HeaderClick callback.
 */
package kz.ab.exchangerateuniversal.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentFavoriteGroupItemBinding
import kz.ab.exchangerateuniversal.databinding.FragmentHomeRateItemBinding
import kz.ab.exchangerateuniversal.model.FavoritesModel
import kz.ab.exchangerateuniversal.ui.converter.ConverterFavoriteFragment
import kz.ab.exchangerateuniversal.utils.Constant

/**
 * Positions index straight into rates, so its order is the display order and its size is the item
 * count.
 */
class HomeFavoritesAdapter(private val rates: List<Any>, private val callback: HeaderClick, private val isAll: Boolean, private val names: Map<String, String>, private val currentCountry: String, private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Value 0 is the type returned for every element that is neither a String nor an Int.
     */
    private var CONTENT_TYPE = 0
    private val TITLE_TYPE = 1
    private val HEADER_TYPE = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // TITLE_TYPE has no case of its own and falls to the else branch, which builds the
        // data-bound title row.
        val viewHolder: RecyclerView.ViewHolder = when (viewType) {
            CONTENT_TYPE -> {
                val inflater = LayoutInflater.from(parent.context)
                FavoritesViewHolder(inflater, parent)
            }
            HEADER_TYPE -> {
                val inflater = LayoutInflater.from(parent.context)
                FavoritesHeaderViewHolder(inflater, parent)
            }
            else -> {
                val binding = DataBindingUtil.inflate<FragmentFavoriteGroupItemBinding>(LayoutInflater.from(parent.context), R.layout.fragment_favorite_group_item, parent, false)
                TitleViewHolder(binding)
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == CONTENT_TYPE) {
            // Any element that is not a String, an Int or a FavoritesModel fails this cast with a
            // ClassCastException.
            val model = rates[position] as FavoritesModel

            holder.itemView.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.txtName).apply {
                text = model.name
            }

            // isFav is nullable, and null draws the empty star just like false.
            if(model.isFav == true) {
                holder.itemView.findViewById<ImageView>(R.id.imgStar).apply {
                    setImageResource(R.drawable.ic_star_filled)
                }
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgStar).apply {
                    setImageResource(R.drawable.ic_star)
                }
            }

            // The listener is set again on every bind, so a recycled view always acts on the model
            // bound last.
            holder.itemView.setOnClickListener {
                if (isAll) {
                    // In the full list a tap toggles the favorite state in place
                    if (model.isFav == true) {
                        // If the callback is neither fragment type, nothing is stored, but isFav
                        // still flips on the model below.
                        if(callback is HomeFavoriteFragment) {
                            // Home favorites mark interbank rates with a prefix, so a code "USD"
                            // with isIB true is stored as "IB_USD". The converter store always
                            // uses the bare code.
                            Constant.removeFavoriteCurrency(context, currentCountry, if(model.isIB == true) "IB_${model.code}" else model.code)
                        } else if(callback is ConverterFavoriteFragment) {
                            Constant.removeFavoriteConverterCurrency(context, currentCountry, model.code)
                        }

                        model.isFav = false
                    } else {
                        if(callback is HomeFavoriteFragment) {
                            Constant.saveFavoriteCurrency(context, currentCountry, if(model.isIB == true) "IB_${model.code}" else model.code)
                        } else if(callback is ConverterFavoriteFragment) {
                            Constant.saveFavoriteConverterCurrency(context, currentCountry, model.code)
                        }

                        model.isFav = true
                    }

                    // The holder's current adapter position is read at click time because the
                    // position captured at bind time may be stale by then.
                    notifyItemChanged(holder.bindingAdapterPosition)
                } else {
                    // In the favorites list a tap removes the item and reloads the list
                    if(callback is HomeFavoriteFragment) {
                        Constant.removeFavoriteCurrency(context, currentCountry, if(model.isIB == true) "IB_${model.code}" else model.code)
                    } else if(callback is ConverterFavoriteFragment) {
                        Constant.removeFavoriteConverterCurrency(context, currentCountry, model.code)
                    }

                    // The model object is changed in place, so it is the same object rates holds.
                    model.isFav = false
                    // Passes false, the same value the btnOpened header button sends.
                    callback.onHeaderClick(false)
                }
            }
        } else if (getItemViewType(position) == HEADER_TYPE) {
            // Only the isAll case sets the backgrounds here. Otherwise the buttons keep the
            // layout's backgrounds or those left by earlier clicks.
            if (isAll) {
                holder.itemView.findViewById<Button>(R.id.btnClosed).apply {
                    setBackgroundResource(R.drawable.round_button_switch)
                }

                holder.itemView.findViewById<Button>(R.id.btnOpened).apply {
                    setBackgroundResource(R.color.transparent)
                }
            }

            // Each button highlights itself and clears the other before notifying the callback, so
            // the header changes at once. btnOpened sends false and btnClosed sends true.
            holder.itemView.findViewById<Button>(R.id.btnOpened).setOnClickListener {
                holder.itemView.findViewById<Button>(R.id.btnOpened).apply {
                    setBackgroundResource(R.drawable.round_button_switch)
                }

                holder.itemView.findViewById<Button>(R.id.btnClosed).apply {
                    setBackgroundResource(R.color.transparent)
                }

                callback.onHeaderClick(false)
            }
            holder.itemView.findViewById<Button>(R.id.btnClosed).setOnClickListener {
                holder.itemView.findViewById<Button>(R.id.btnClosed).apply {
                    setBackgroundResource(R.drawable.round_button_switch)
                }

                holder.itemView.findViewById<Button>(R.id.btnOpened).apply {
                    setBackgroundResource(R.color.transparent)
                }

                callback.onHeaderClick(true)
            }
        } else {
            val model = rates[position] as String
            // This cast holds because TITLE_TYPE views always come from the else branch that
            // creates a TitleViewHolder.
            val titleViewHolder = holder as TitleViewHolder
            titleViewHolder.recyclerviewFavoriteGroupBinding.txtTitle.text = model
        }
    }

    override fun getItemCount(): Int {
        return rates.size
    }

    // Strings are group titles, Ints mark the filter header, everything else is a currency item
    override fun getItemViewType(position: Int): Int {
        // For example, listOf(1, "Group", model) yields HEADER_TYPE, TITLE_TYPE and CONTENT_TYPE
        // in that order.
        return if (rates[position] is String) {
            TITLE_TYPE
        } else if (rates[position] is Int) {
            HEADER_TYPE
        } else
            CONTENT_TYPE
    }

    inner class FavoritesViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_favorite_item, parent, false))

    inner class HomeRatesViewHolder(val recyclerviewRateBinding: FragmentHomeRateItemBinding) : RecyclerView.ViewHolder(recyclerviewRateBinding.root)

    inner class TitleViewHolder(val recyclerviewFavoriteGroupBinding: FragmentFavoriteGroupItemBinding) : RecyclerView.ViewHolder(recyclerviewFavoriteGroupBinding.root)

    inner class FavoritesHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_favorites_filter_header, parent, false))

    /**
     * The header sends true for btnClosed, which is the button highlighted when isAll is true. It
     * sends false for btnOpened.
     */
    interface HeaderClick {
        fun onHeaderClick(isAll: Boolean)
    }
}
