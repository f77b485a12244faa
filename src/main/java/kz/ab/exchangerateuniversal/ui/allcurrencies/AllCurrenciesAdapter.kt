/*
 * A RecyclerView adapter that shows one mixed list of exchange-rate rows and native ad rows. Each
 * item in mRates is either an ExchangerateModel or a NativeAd. getItemViewType picks the row type
 * from the item's runtime class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the item again by position. Rate rows read MainActivity's isArchiveOn
 * flag twice: at bind time to show the group icon, and at click time to allow navigation to the
 * chart screen. Ad rows are filled by populateNativeAdView, which hides the view of each missing
 * asset before handing the ad to its NativeAdView.
 */
package kz.ab.exchangerateuniversal.ui.allcurrencies

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.UnifiedNativeAdViewHolder
import kz.ab.exchangerateuniversal.databinding.FragmentAllcurrenciesItemBinding
import kz.ab.exchangerateuniversal.model.ExchangerateModel

/**
 * mRates mixes rates and ads. names and symbols are keyed by currency code, and currentCountry is
 * the key used to look up the symbol printed after each converted value.
 */
class AllCurrenciesAdapter(private val mRates: MutableList<Any>, private val names: Map<String, String>, private val symbols: Map<String, String>, private val currentCountry: String, private val context: Context ): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * These are the view type ids returned by getItemViewType: 0 for ExchangerateModel items and 1
     * for everything else.
     */
    private var RATES_TYPE=0
    private val AD_TYPE=1
    /**
     * The cast runs when the adapter is built, so a context that is not a MainActivity throws
     * ClassCastException at that point.
     */
    private var mActivity=context as MainActivity


    /**
     * The holder keeps its binding so that onBindViewHolder can set the layout's rate variable
     * directly.
     */
    inner class RatesViewHolder(val recyclerviewRateBinding: FragmentAllcurrenciesItemBinding):RecyclerView.ViewHolder(recyclerviewRateBinding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        /**
         * Any viewType other than RATES_TYPE gets the ad layout and an ad holder.
         */
        if (viewType == RATES_TYPE) {
            val binding: FragmentAllcurrenciesItemBinding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.context),R.layout.fragment_allcurrencies_item,parent, false)
            viewHolder = RatesViewHolder(binding)
        } else {
            val adLayoutView: View  = LayoutInflater.from(parent.context).inflate(R.layout.ad_allcur_unified, parent, false)
            viewHolder = UnifiedNativeAdViewHolder(adLayoutView)
        }
        return viewHolder
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == RATES_TYPE) {
            // This cast holds because getItemViewType returns RATES_TYPE only for
            // ExchangerateModel items.
            val rate = mRates[position] as ExchangerateModel


            ((holder as RatesViewHolder).recyclerviewRateBinding).rate=rate

            // Visibility is set in both branches because a recycled holder keeps whatever state
            // its previous row left.
            if(mActivity.isArchiveOn){
                holder.itemView.findViewById<ImageView>(R.id.imgGroup).visibility=View.VISIBLE
            }else{
                holder.itemView.findViewById<ImageView>(R.id.imgGroup).visibility=View.GONE
            }


            // When symbols has no entry for the code, the raw code is used instead. For example,
            // amount 1, code XYZ with no symbol and value 450 give "1 XYZ = 450 " followed by
            // symbols[currentCountry], which the string template prints as "null" if that key is
            // missing.
            val rateCode=symbols[rate.code] ?: rate.code

            holder.itemView.findViewById<TextView>(R.id.txtValue).text="${rate.amount} ${rateCode} = ${rate.value} ${symbols[currentCountry]}"

            holder.itemView.findViewById<TextView>(R.id.txtName).text=names[rate.code]
            // A non-empty change shows the text and the arrow. A null or empty change hides both
            // with INVISIBLE, so the row keeps its space.
            if(rate.change!=null&&rate.change!!.isNotEmpty()){
                holder.itemView.findViewById<TextView>(R.id.txtChange).visibility=View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility=View.VISIBLE
                    // The first character of the change tells its direction
                    when{
                        // A leading "-" gives red text and a down arrow, and a leading "+" gives
                        // green text and an up arrow. Anything else, such as "0.00", gives a green
                        // checkmark. clearColorFilter is needed because a recycled ImageView may
                        // still carry the checkmark's green tint.
                        rate.change?.substring(0,1)=="-"->{
                            holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(Color.parseColor("#C13838"))
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.ic_down)
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex).clearColorFilter()
                        }
                        rate.change?.substring(0,1)=="+"->{
                            holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(
                                ResourcesCompat.getColor(context.resources, R.color.colorGreen, context.theme))
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.ic_up)
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex).clearColorFilter()
                        }
                        else->{
                            holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(
                                ResourcesCompat.getColor(context.resources, R.color.colorGreen, context.theme))
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.ic_checkmark)
                                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setColorFilter(ResourcesCompat.getColor(context.resources, R.color.colorGreen, context.theme))
                        }
                    }
            }else{
                holder.itemView.findViewById<TextView>(R.id.txtChange).visibility=View.INVISIBLE
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility=View.INVISIBLE
            }

            // The listener is replaced on every bind, and isArchiveOn is read when the row is
            // tapped, not when it is bound.
            holder.itemView.setOnClickListener {
                if(mActivity.isArchiveOn){

                    val bundle= Bundle()
                    bundle.putString("coin_code", rate.code)
                    bundle.putString("coin_name", names[rate.code])
                    try {


                        // The navigation action depends on the current destination. From
                        // allCurrenciesFragment its own action is used, and from any other
                        // destination the archive action is used. If navigate throws, for example
                        // because the action is not defined for the current destination, the
                        // exception is printed and the tap does nothing.
                        if(holder.itemView.findNavController().currentDestination!=null&&holder.itemView.findNavController().currentDestination!!.id==R.id.allCurrenciesFragment){
                            holder.itemView.findNavController().navigate(R.id.action_allCurrenciesFragment_to_allCurrenciesChartFragment, bundle)
                        }else{
                            holder.itemView.findNavController().navigate(R.id.action_archiveFragment_to_allCurrenciesChartFragment, bundle)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        } else {
            // Every item that is not an ExchangerateModel is cast to NativeAd here, so an item of
            // any other type would throw.
            val model = mRates[position] as NativeAd
            val adHolder = holder as UnifiedNativeAdViewHolder
            populateNativeAdView(model, adHolder.adView)
        }
    }

    override fun getItemCount(): Int {
        return mRates.size
    }

    /**
     * The row type is decided per position from the item's class, which lets ads sit anywhere in
     * the list.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mRates[position]) {
            is ExchangerateModel -> {
                RATES_TYPE
            }
            else -> {
                AD_TYPE
            }
        }
    }

    /**
     * Each optional asset follows the same rule: a null value hides its view, otherwise the value
     * is shown. The headline has no such check, so adView and its headline view must be non-null,
     * since the cast to TextView fails on null.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView?) {

        // Set other ad assets.
        (adView?.headlineView as TextView).setText(nativeAd.headline)

        if (nativeAd.body == null) {
            adView?.bodyView?.visibility = View.GONE
        } else {
            adView?.bodyView?.visibility = View.VISIBLE
            (adView?.bodyView as TextView).setText(nativeAd.body)
        }

        if (nativeAd.callToAction == null) {
            adView?.callToActionView?.visibility = View.GONE
        } else {
            adView?.callToActionView?.visibility = View.VISIBLE
            (adView?.callToActionView as TextView).setText(nativeAd.callToAction)
        }

        val icon= nativeAd.icon
        if (icon == null) {
            adView?.iconView?.visibility = View.GONE
            // The view with id view2 is hidden together with the icon, and the !! below requires
            // it to be present whenever an icon exists.
            adView?.findViewById<View>(R.id.view2)?.visibility = View.GONE
        } else {
            (adView?.iconView as ImageView).setImageDrawable(icon.drawable)
            adView?.iconView?.visibility = View.VISIBLE
            adView?.findViewById<View>(R.id.view2)!!.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView?.priceView?.visibility = View.GONE
        } else {
            adView?.priceView?.visibility = View.VISIBLE
            (adView?.priceView as TextView).setText(nativeAd.price)
        }

        if (nativeAd.store == null) {
            adView?.storeView?.visibility = View.GONE
        } else {
            adView?.storeView?.visibility = View.VISIBLE
            (adView?.storeView as TextView).setText(nativeAd.store)
        }

        if (nativeAd.starRating == null) {
            adView?.starRatingView?.visibility = View.GONE
        } else {
            (adView?.starRatingView as RatingBar).setRating(nativeAd.starRating!!.toFloat())
            adView?.starRatingView?.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView?.advertiserView?.visibility = View.GONE
        } else {
            (adView?.advertiserView as TextView).setText(nativeAd.advertiser)
            adView?.advertiserView?.visibility = View.VISIBLE
        }

        // Assign native ad object to the native view.
        adView?.setNativeAd(nativeAd)

    }
}
