/*
 * Fills a RecyclerView list of currency rates from three parallel lists (code, buy and sell),
 * where each index describes one currency, and can swap the last row for a native ad.
 * getItemViewType picks the row kind, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it. Currency rows get text and a Glide image, Google ads go through
 * populateNativeAdView, and Yandex ads get a template appearance that depends on the theme. Only
 * the first element of mNativeAds is ever read, and its runtime class decides which ad network's
 * row is built. code must be non-null because getItemCount dereferences it, and buy and sell must
 * cover every bound currency index.
 */
package kz.ab.exchangerateuniversal.ui.exchangers

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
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
 * Index i of code, buy and sell describes one currency. names is looked up by that code, and
 * symbols is looked up by currentCountry for the unit printed after each rate.
 */
class DetailExchangersAdapter(
        private var code:                   ArrayList<String>? = arrayListOf(),
        private var buy:                    ArrayList<String>? = arrayListOf(),
        private var sell:                   ArrayList<String>? = arrayListOf(),
        private val symbols:                Map<String, String>,
        private val names:                  Map<String, String>,
        private val currentCountry:         String,
        private val mNativeAds:             List<Any>,
        private val context:                Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * View type values returned by getItemViewType; the exchanger value 0 is used for every row
     * that is not the ad slot.
     */
    private val AD_TYPE: Int = 1
    private var EXCHANGER_TYPE: Int = 0
    private val AD_YANDEX_TYPE: Int = 2

    /**
     * Any view type other than the exchanger and Yandex values falls through to the Google unified
     * ad layout, so AD_TYPE needs no branch of its own.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == EXCHANGER_TYPE) {
                val inflater = LayoutInflater.from(parent.context)
                DetailExchangersViewHolder(inflater, parent)
            } else if (viewType == AD_YANDEX_TYPE) {
                val inflater = LayoutInflater.from(parent.context)
                YandexViewHolder(inflater, parent)
            } else {
                val unifiedNativeLayoutView = LayoutInflater.from(
                                parent.context).inflate(R.layout.ad_detail_unified, parent, false)
                UnifiedNativeAdViewHolder(unifiedNativeLayoutView)
            }

    /**
     * Holder for the Yandex ad row with no cached views; onBindViewHolder finds the
     * NativeBannerView through itemView on each bind.
     */
    private inner class YandexViewHolder internal constructor(inflater: LayoutInflater, parent: ViewGroup) :
            androidx.recyclerview.widget.RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_ad_unified_detail_native,
                    parent, false)){}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // Currency row: the text views are found again through itemView, while the image goes into
        // the holder's cached imgCurrency.
        if (getItemViewType(position) == EXCHANGER_TYPE) {
            val exchangerHolder = holder as DetailExchangersViewHolder
            // The row shows the code, a comma, then the name mapped to that code.
            holder.itemView.findViewById<TextView>(R.id.txtCode).text = code!![position] + ", " +
                        names[code!![position]]
            // The buy and sell lines append the symbol for currentCountry, so both rates are
            // labelled in that country's unit.
            holder.itemView.findViewById<TextView>(R.id.txtBuy).text = context.getString(R.string.s_buy) +
                        ": " + buy!![position] + " " + symbols[currentCountry]
            holder.itemView.findViewById<TextView>(R.id.txtSell).text = context.getString(R.string.s_sell) +
                        ": " + sell!![position] + " " + symbols[currentCountry]
            // Glide loads the currency image from a remote path built from the code and a .png
            // suffix.
            Glide.with(this.context).load("https://www.rates-host.example/img/" + code!![position] + ".png").into(exchangerHolder.imgCurrency)

        } else if (getItemViewType(position) == AD_TYPE) {
            val adHolder = holder as UnifiedNativeAdViewHolder
            // Only the first ad is used; the cast matches getItemViewType, which returns AD_TYPE
            // only when that element is a Google NativeAd.
            val nativeAd = mNativeAds[0] as NativeAd
            populateNativeAdView(nativeAd, adHolder.adView)
        } else {
            // This branch is reached only when the first ad is not a Google NativeAd; the cast
            // assumes it is a Yandex native ad and throws ClassCastException otherwise.
            val nativeAd= mNativeAds[0] as com.yandex.mobile.ads.nativeads.NativeAd

            val callToActionColor = Color.parseColor("#007AFF")
            val primaryDark =  Color.parseColor("#1b1b1b")
            val primaryLight = Color.WHITE
            val ternaryTextDark = Color.parseColor("#ADAFB1")

            val nativeTemplateAppearance: NativeTemplateAppearance
            // The dark and light appearances differ only in banner background and title color.
            // Body text and the call-to-action button share the same colors, size 16 text and zero
            // border width.
            if (context.isDarkThemeOn()) {
                nativeTemplateAppearance = NativeTemplateAppearance.Builder()
                        .withBannerAppearance(BannerAppearance.Builder()
                                .setBackgroundColor(primaryDark)
                                .build())
                        .withTitleAppearance(TextAppearance.Builder()
                                .setTextColor(primaryLight)
                                .build())
                        .withBodyAppearance(TextAppearance.Builder()
                                .setTextColor(ternaryTextDark)
                                .build())
                        .withCallToActionAppearance(ButtonAppearance.Builder()
                                .setTextAppearance(TextAppearance.Builder()
                                        .setTextColor(primaryLight)
                                        .setTextSize(16f)
                                        .build())
                                .setNormalColor(callToActionColor)
                                .setPressedColor(callToActionColor)
                                .setBorderColor(callToActionColor)
                                .setBorderWidth(0f)
                                .build())
                        .build()
            } else {
                nativeTemplateAppearance = NativeTemplateAppearance.Builder()
                        .withBannerAppearance(BannerAppearance.Builder()
                                .setBackgroundColor(primaryLight)
                                .build())
                        .withTitleAppearance(TextAppearance.Builder()
                            .setTextColor(Color.BLACK)
                            .build())
                        .withBodyAppearance(TextAppearance.Builder()
                            .setTextColor(ternaryTextDark)
                            .build())
                        .withCallToActionAppearance(ButtonAppearance.Builder()
                            .setTextAppearance(TextAppearance.Builder()
                                .setTextColor(primaryLight)
                                .setTextSize(16f)
                                .build())
                            .setNormalColor(callToActionColor)
                            .setPressedColor(callToActionColor)
                            .setBorderColor(callToActionColor)
                            .setBorderWidth(0f)
                            .build())
                        .build()
            }

            // The appearance is applied before the ad is set, and the view is made visible last.
            val nativeBannerView = holder.itemView.findViewById<NativeBannerView>(R.id.native_ad_view)
            nativeBannerView.applyAppearance(nativeTemplateAppearance)
            nativeBannerView.setAd(nativeAd)
            nativeBannerView.visibility = View.VISIBLE
        }
    }

    /**
     * The ad slot is the last position, and only when at least one ad is present. Example: with
     * five codes and one Google ad, positions 0 to 3 are currency rows and position 4 is an ad
     * row. With no ads, all five positions are currency rows.
     */
    override fun getItemViewType(position: Int): Int = if (code != null && position == code!!.size - 1 && mNativeAds.isNotEmpty()) {
        if (mNativeAds[0] is NativeAd) AD_TYPE else AD_YANDEX_TYPE
    } else {
        EXCHANGER_TYPE
    }

    /**
     * Copies each asset of a Google NativeAd into the matching child of the NativeAdView. A child
     * whose asset is null is hidden, and one with a value is shown and filled.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        (adView.headlineView as TextView).text = nativeAd.headline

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

        // view2 is shown and hidden together with the icon.
        if (nativeAd.icon == null) {
            adView.iconView?.visibility = View.GONE
            adView.findViewById<View>(R.id.view2).visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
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

        // starRating is a Double, converted to Float for the RatingBar.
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

        // The media view is looked up by id and assigned on every bind, before its content is set.
        adView.mediaView = adView.findViewById(R.id.ad_media)

        val mediaContent = nativeAd.mediaContent

        // A null mediaContent hides the media view; otherwise the value read above is passed to
        // it.
        if (nativeAd.mediaContent == null) {
            adView.mediaView?.visibility = View.GONE
        } else {
            adView.mediaView?.mediaContent = mediaContent
            adView.mediaView?.visibility = View.VISIBLE
        }

        // setNativeAd is called last, after every asset view has been filled or hidden.
        adView.setNativeAd(nativeAd)
    }

    /**
     * The count is the size of code, so the ad slot takes one of these positions rather than
     * adding a row; code must be non-null here.
     */
    override fun getItemCount(): Int = code!!.size
}
