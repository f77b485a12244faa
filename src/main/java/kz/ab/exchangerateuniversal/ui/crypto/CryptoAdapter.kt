/*
 * Adapts a mixed list of CryptoModel rows and NativeAd items for a RecyclerView. getItemViewType
 * classifies each element by its runtime class, and onCreateViewHolder and onBindViewHolder branch
 * on that same type, so each element is cast to the holder made for it. A crypto row shows the
 * bound model, the value with a dollar sign and a change coloured by its sign. Clicking a crypto
 * row navigates to the charts screen with the coin name and code. An ad row is filled by
 * populateNativeAdView, which hides views for missing assets before handing the ad to its view.
 */
package kz.ab.exchangerateuniversal.ui.crypto

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.UnifiedNativeAdViewHolder
import kz.ab.exchangerateuniversal.databinding.FragmentCryptoItemBinding
import kz.ab.exchangerateuniversal.model.CryptoModel

/**
 * mCrypto should hold only CryptoModel and NativeAd elements, because any other element is
 * classified as an ad and then cast to NativeAd when bound.
 */
class CryptoAdapter(
        private val mCrypto: List<Any>,
        private val context: Context
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view type codes are 0 for a crypto row and 1 for an ad row. getItemViewType returns
     * them, and the create and bind methods compare against them.
     */
    private var CRYPTO_TYPE: Int = 0
    private val AD_TYPE = 1

    @Override
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val holder:ViewHolder
        // viewType comes from getItemViewType, so any value other than CRYPTO_TYPE gets the ad
        // layout.
        if (viewType === CRYPTO_TYPE) {

                val recyclerviewCryptoBinding: FragmentCryptoItemBinding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.fragment_crypto_item, parent, false
                    )

            holder = CryptoViewHolder(recyclerviewCryptoBinding)
        }else{
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.ad_crypto_unified, parent, false)
            // The ad layout is wrapped in UnifiedNativeAdViewHolder, whose adView is filled during
            // binding.
            holder = UnifiedNativeAdViewHolder(view)
        }

            return holder

    }


    @Override
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The type is derived again from the element so that the holder cast matches the holder
        // created for this position.
        if (getItemViewType(position) == CRYPTO_TYPE) {
            val crypto = mCrypto[position] as CryptoModel
            val cryptoHolder = holder  as CryptoViewHolder

            cryptoHolder.recyclerviewCryptoBinding.rate = crypto
            // The value is followed by " $", so a value of "42000" shows as "42000 $".
            cryptoHolder.itemView.findViewById<TextView>(R.id.txtValue).text = crypto.value + " $"

            val change= crypto.change
            // An empty change is excluded before substring(0, 1), which would throw on an empty
            // string. For example, "-2.5" turns red, while "+1.2" and "0.0" both turn green. The
            // change view's visibility is set on every bind, so a recycled row never keeps a
            // previous state.
            if (change != null&&change.isNotEmpty()) {
                cryptoHolder.itemView.findViewById<TextView>(R.id.txtChange).visibility=View.VISIBLE
                when (change.substring(0, 1)) {
                    "-" -> {
                        cryptoHolder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(Color.parseColor("#C13838"))
                    }
                    "+" -> {
                        cryptoHolder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(Color.parseColor("#38C17F"))
                    }
                    else -> {
                        cryptoHolder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(Color.parseColor("#38C17F"))
                    }
                }
            }
            else {
                // INVISIBLE hides the change text but keeps its space in the layout.
                cryptoHolder.itemView.findViewById<TextView>(R.id.txtChange).visibility=View.INVISIBLE
            }

            // The listener captures this row's crypto, and the "coin_name" and "coin_code" keys
            // carry its name and code to the charts destination.
            cryptoHolder.itemView.setOnClickListener {

                val bundle = Bundle()
                bundle.putString("coin_name", crypto.name)
                bundle.putString("coin_code", crypto.code)

                // If navigate throws, for example when the action is unknown from the current
                // destination, the exception is printed and the click does nothing.
                try {
                    cryptoHolder.itemView.findNavController().navigate(R.id.action_cryptoFragment_to_chartsFragment, bundle
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


        }
        else {


            // An element that is not a CryptoModel reached this branch, so it is cast to NativeAd
            // and bound through the ad holder's view.
            val nativeAd = mCrypto[position] as NativeAd
            val adHolder = holder as UnifiedNativeAdViewHolder
            val adView = adHolder.adView
            populateNativeAdView(nativeAd, adView)

        }

    }
    /**
     * Classification depends only on the runtime class of the element, and any element that is not
     * a CryptoModel counts as an ad.
     */
    override fun getItemViewType(position: Int): Int {

        return if (mCrypto[position] is CryptoModel) {
            CRYPTO_TYPE
        } else {
            AD_TYPE
        }
    }



    /**
     * The count includes ad items as well as crypto rows.
     */
    override fun getItemCount(): Int =
        mCrypto.size



    /**
     * The holder keeps the generated binding so onBindViewHolder can set its rate variable.
     */
    class CryptoViewHolder(val recyclerviewCryptoBinding: FragmentCryptoItemBinding) : ViewHolder(recyclerviewCryptoBinding.root) {
    }

    /**
     * Populates a [NativeAdView] object with data from a given
     * [NativeAd].
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView?) {
        (adView?.headlineView as TextView).text = nativeAd.headline

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.body == null) {
            adView?.bodyView?.visibility = View.GONE
        } else {
            adView?.bodyView?.visibility = View.VISIBLE
            (adView?.bodyView as TextView).text = nativeAd.body
        }

        // Each optional asset follows the same pattern: GONE when null, otherwise VISIBLE and
        // filled. Because both branches set visibility, a recycled ad view never shows assets left
        // over from an earlier ad.
        if (nativeAd.callToAction == null) {
            adView?.callToActionView?.visibility = View.GONE
        } else {
            adView?.callToActionView?.visibility = View.VISIBLE
            (adView?.callToActionView as TextView).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView?.iconView?.visibility = View.GONE
            // The view2 element is hidden together with the icon and shown again with it in the
            // other branch.
            adView?.findViewById<View>(R.id.view2)?.visibility = View.GONE

        } else {
            (adView?.iconView as ImageView).setImageDrawable(
                    nativeAd.icon!!.drawable)
            adView?.iconView?.visibility = View.VISIBLE
            adView!!.findViewById<View>(R.id.view2).visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView?.priceView?.visibility = View.GONE
        } else {
            adView?.priceView?.visibility = View.VISIBLE
            (adView?.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView?.storeView?.visibility = View.GONE
        } else {
            adView?.storeView?.visibility = View.VISIBLE
            (adView?.storeView as TextView).text = nativeAd.store
        }

        // A present star rating is converted to Float before being assigned to the RatingBar.
        if (nativeAd.starRating == null) {
            adView?.starRatingView?.visibility = View.GONE
        } else {
            (adView?.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView?.starRatingView?.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView?.advertiserView?.visibility = View.GONE
        } else {
            (adView?.advertiserView as TextView).text = nativeAd.advertiser
            adView?.advertiserView?.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView?.setNativeAd(nativeAd)
    }


}
