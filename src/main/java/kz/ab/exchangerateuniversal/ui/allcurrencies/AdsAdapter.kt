/*
 * Shows a mixed list of native ads in a RecyclerView, where each item is either a Google Mobile
 * Ads NativeAd or a Yandex native ad. getItemViewType picks the type from the runtime class of the
 * item, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item and
 * holder back to that type, so the three must agree. Google ads are filled asset by asset into a
 * NativeAdView, while Yandex ads go into a template banner view styled for the light or dark
 * theme.
 */
package kz.ab.exchangerateuniversal.ui.allcurrencies

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.UnifiedNativeAdViewHolder
import kz.ab.exchangerateuniversal.utils.isDarkThemeOn

/**
 * The list is held as given and read by position, so any change to it needs the usual adapter
 * notifications.
 */
class AdsAdapter(
    private val mNativeAds: List<Any>,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes from getItemViewType; onCreateViewHolder only checks for AD_YANDEX_TYPE and
     * treats any other code as a Google ad.
     */
    private val AD_YANDEX_TYPE = 2
    private val AD_TYPE = 1

    /**
     * Only wraps the inflated layout; binding looks up the banner view by id each time.
     */
    private class YandexViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.fragment_ad_unified_detail_native,
                parent,
                false
            )
        )

    /**
     * For example, viewType 1 falls to the else branch and gets a UnifiedNativeAdViewHolder built
     * on the ad_detail_unified layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == AD_YANDEX_TYPE) {
            val inflater = LayoutInflater.from(parent.context)
            viewHolder = YandexViewHolder(inflater, parent)
        } else {
            val adUnified = LayoutInflater.from(parent.context).inflate(
                R.layout.ad_detail_unified,
                parent, false
            )
            viewHolder = UnifiedNativeAdViewHolder(adUnified)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder was created for the same view type, so these casts match. Any item that is
        // not a Google NativeAd takes the Yandex branch and must be the Yandex ad class, or the
        // cast throws.
        if (getItemViewType(position) == AD_TYPE) {
            val nativeAd = mNativeAds[position] as NativeAd
            populateNativeAdView(nativeAd, (holder as UnifiedNativeAdViewHolder).adView)
        } else {
            // Built fresh on every bind. Only the banner background and title colors depend on the
            // theme; body and call-to-action styling are the same in both branches.
            val appearance = NativeTemplateAppearance.Builder()
            val nativeAd = mNativeAds[position] as com.yandex.mobile.ads.nativeads.NativeAd
            if (context.isDarkThemeOn()) {
                appearance.withBannerAppearance(
                    BannerAppearance.Builder()
                        .setBackgroundColor(Color.parseColor("#1b1b1b")).build()
                )
                appearance.withTitleAppearance(
                    TextAppearance.Builder()
                        .setTextColor(Color.WHITE)
                        .build()
                )
                appearance.withBodyAppearance(
                    TextAppearance.Builder()
                        .setTextColor(Color.parseColor("#ADAFB1"))
                        .build()
                )
                appearance.withCallToActionAppearance(
                    ButtonAppearance.Builder()
                        .setTextAppearance(
                            TextAppearance.Builder()
                                .setTextColor(Color.WHITE)
                                .setTextSize(16f)
                                .build()
                        )
                        .setNormalColor(Color.parseColor("#007AFF"))
                        .setPressedColor(Color.parseColor("#007AFF"))
                        .setBorderColor(Color.parseColor("#007AFF"))
                        .setBorderWidth(0f)
                        .build()
                )
            } else {
                appearance.withBannerAppearance(
                    BannerAppearance.Builder()
                        .setBackgroundColor(Color.WHITE).build()
                )
                appearance.withTitleAppearance(
                    TextAppearance.Builder()
                        .setTextColor(Color.BLACK)
                        .build()
                )
                appearance.withBodyAppearance(
                    TextAppearance.Builder()
                        .setTextColor(Color.parseColor("#ADAFB1"))
                        .build()
                )
                appearance.withCallToActionAppearance(
                    ButtonAppearance.Builder()
                        .setTextAppearance(
                            TextAppearance.Builder()
                                .setTextColor(Color.WHITE)
                                .setTextSize(16f)
                                .build()
                        )
                        .setNormalColor(Color.parseColor("#007AFF"))
                        .setPressedColor(Color.parseColor("#007AFF"))
                        .setBorderColor(Color.parseColor("#007AFF"))
                        .setBorderWidth(0f)
                        .build()
                )
            }
            // Appearance is applied before the ad is set, and visibility is forced on for each
            // bind of a reused view.
            val holderNative = holder.itemView
                .findViewById<NativeBannerView>(R.id.native_ad_view)
            holderNative.applyAppearance(appearance.build())
            holderNative.setAd(nativeAd)
            holderNative.visibility = View.VISIBLE
        }
    }

    /**
     * Only the Google NativeAd class maps to AD_TYPE; every other item, whatever its type, is
     * reported as AD_YANDEX_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mNativeAds[position] is NativeAd) {
            AD_TYPE
        } else {
            AD_YANDEX_TYPE
        }
    }

    /**
     * Each optional asset is hidden when the ad lacks it and shown otherwise, since a recycled
     * view may keep the visibility left by a previous ad. The headline is treated as always
     * present, and the cast fails if adView or its headline view is null.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView?) {
        (adView?.headlineView as TextView).text = nativeAd.headline
        if (nativeAd.body == null) {
            adView.bodyView?.visibility = View.GONE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView?.visibility = View.GONE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }
        val icon = nativeAd.icon
        if (icon == null) {
            adView.iconView?.visibility = View.GONE
            // The view2 element is hidden and shown together with the icon.
            adView.findViewById<View>(R.id.view2).visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                icon.drawable
            )
            adView.iconView?.visibility = View.VISIBLE
            adView.findViewById<View>(R.id.view2).visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView?.visibility = View.GONE
        } else {
            adView.priceView?.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView?.visibility = View.GONE
        } else {
            adView.storeView?.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        // The Double rating is converted to Float for the RatingBar.
        if (nativeAd.starRating == null) {
            adView.starRatingView?.visibility = View.GONE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView?.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView?.visibility = View.GONE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView?.visibility = View.VISIBLE
        }
        // The media view is looked up and assigned on each bind before media content is set, so
        // setMediaContent has a target.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        if (nativeAd.mediaContent == null) {
            adView.mediaView?.visibility = View.GONE
        } else {
            adView.mediaView?.setMediaContent(nativeAd.mediaContent!!)
            adView.mediaView?.visibility = View.VISIBLE
        }
        // Called after every asset view is filled, which registers the ad with this view for click
        // and impression tracking.
        adView.setNativeAd(nativeAd)
    }

    /**
     * One row per ad in the list.
     */
    override fun getItemCount(): Int {
        return mNativeAds.size
    }
}
