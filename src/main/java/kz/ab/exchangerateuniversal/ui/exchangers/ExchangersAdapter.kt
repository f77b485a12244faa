/*
 * Renders one RecyclerView list that mixes exchanger entries with two kinds of native ads,
 * choosing each row's kind from the runtime class of its list element. getItemViewType maps each
 * element to a type code. onCreateViewHolder inflates the layout and holder for that code, and
 * onBindViewHolder casts the element again and fills the row, so the three must stay in agreement.
 * Exchanger rows show up to three buy/sell pairs, load a logo chosen from the exchanger's URL
 * host, and on tap navigate to a detail screen with a Bundle of that exchanger's data. The context
 * passed in must be a MainActivity, because onCreateViewHolder casts it.
 */
package kz.ab.exchangerateuniversal.ui.exchangers

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance
import java.net.MalformedURLException
import java.net.URL
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.UnifiedNativeAdViewHolder
import kz.ab.exchangerateuniversal.databinding.FragmentExchangersItemBinding
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.utils.isDarkThemeOn

/**
 * Takes the mixed item list, a map from country key to the symbol appended after every rate, the
 * current country key, and the context used for casting, theme checks and Glide. If symbols has no
 * entry for currentCountry, the lookup yields null, and string concatenation prints it as the text
 * "null" after each rate.
 */
@Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class ExchangersAdapter(mExchangers: List<Any>, symbols: Map<String, String>, currentCountry: String, context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * All three overrides index into this list, and getItemCount reports its size, so every
     * position they receive is within it.
     */
    private val mExchangers: List<Any> = mExchangers
    private var mActivity: MainActivity? = null
    /**
     * The three type codes are 0, 1 and 2. AD_TYPE is never matched by name in onCreateViewHolder
     * or onBindViewHolder; it reaches the else branch in both.
     */
    private val AD_TYPE: Int = 1
    private val AD_NATIVE_TYPE: Int = 2
    private val EXCHANGER_TYPE: Int = 0
    private val symbols: Map<String, String> = symbols
    private val currentCountry = currentCountry
    private  val context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Throws ClassCastException when the adapter was built with any context that is not a
        // MainActivity.
        this.mActivity = context as MainActivity
        return when(viewType) {
            EXCHANGER_TYPE -> {
                val recyclerviewExchangersBinding: FragmentExchangersItemBinding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.fragment_exchangers_item,
                        parent,
                        false
                    )
                // The holder keeps the binding so onBindViewHolder can assign its rate variable.
                ExchangersViewHolder(recyclerviewExchangersBinding)
            }
            AD_NATIVE_TYPE -> {
                val inflater = LayoutInflater.from(parent.context)
                // The inflated layout must contain native_ad_view, which onBindViewHolder looks up
                // for every Yandex ad row.
                NativeViewHolder(
                    inflater,
                    parent
                )
            }
            else -> {
                // Reached for AD_TYPE. UnifiedNativeAdViewHolder exposes the adView that
                // populateNativeAdView fills.
                val adView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ad_list_unified, parent, false)
                UnifiedNativeAdViewHolder(adView)
            }
        }
    }

    /**
     * The branch is chosen from the item at position, not from the holder, so a holder of the
     * wrong class for that item would fail at the casts below.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)) {
            EXCHANGER_TYPE -> {
                val model: ExchangersModel = mExchangers[position] as ExchangersModel
                (holder as ExchangersViewHolder).recyclerviewExchangersBinding.rate = model
                holder.itemView.findViewById<TextView>(R.id.txtExchangerName).text = model.name

                // A model.url that is not a valid absolute URL, or none, gives an empty host, and
                // no logo loads.
                val url = try { URL(model.url) } catch (e: MalformedURLException) { null }
                val host = url?.host ?: ""
                val subDomain: String = host.substringAfter("www.").substringBefore(".")
                // Runs on every bind, so a recycled row asks Glide for the logo of its new
                // exchanger in the same ImageView.
                Glide.with(context)
                    .load("https://www.exchange-logos.example/img/$currentCountry/$subDomain" + ".png")
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgExchanger))
                // Rows are picked by list index, not by currency code: index 0 fills the USD row,
                // 1 the EUR row and 2 the RUB row. For a two-entry list, USD and EUR show and RUB
                // is hidden. Each GONE branch is needed because holders are recycled and would
                // otherwise keep an earlier exchanger's rows visible.
                if (model.currency != null) {
                    if (model.currency!!.size > 0) {
                        holder.itemView.findViewById<LinearLayout>(R.id.usdView).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.txtBuyUSD).text = model.currency!![0].buy + " " + symbols[currentCountry]
                        holder.itemView.findViewById<TextView>(R.id.txtSellUSD).text = model.currency!![0].sell + " " + symbols[currentCountry]
                    }
                    else
                        holder.itemView.findViewById<LinearLayout>(R.id.usdView).visibility = View.GONE
                }
                else
                    holder.itemView.findViewById<LinearLayout>(R.id.usdView).visibility = View.GONE

                if (model.currency != null) {
                    if (model.currency!!.size > 1) {
                        holder.itemView.findViewById<LinearLayout>(R.id.eurView).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.txtBuyEUR).text = model.currency!![1].buy + " " + symbols[currentCountry]
                        holder.itemView.findViewById<TextView>(R.id.txtSellEUR).text = model.currency!![1].sell + " " + symbols[currentCountry]
                    }
                    else
                        holder.itemView.findViewById<LinearLayout>(R.id.eurView).visibility = View.GONE
                }
                else
                    holder.itemView.findViewById<LinearLayout>(R.id.eurView).visibility = View.GONE

                if (model.currency != null) {
                    if (model.currency!!.size > 2) {
                        holder.itemView.findViewById<LinearLayout>(R.id.rubView).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.txtBuyRUB).text = model.currency!![2].buy + " " + symbols[currentCountry]
                        holder.itemView.findViewById<TextView>(R.id.txtSellRUB).text = model.currency!![2].sell + " " + symbols[currentCountry]
                    }
                    else
                        holder.itemView.findViewById<LinearLayout>(R.id.rubView).visibility = View.GONE
                }
                else
                    holder.itemView.findViewById<LinearLayout>(R.id.rubView).visibility = View.GONE


                // The listener captures this bind's model, so a recycled row navigates with the
                // exchanger it currently shows.
                holder.itemView.setOnClickListener {
                    val b = Bundle()
                    b.putString("BankName", model.name)
                    b.putString("Date", model.time)
                    b.putString("Tel", model.contacts)
                    b.putString("URL", model.url)

                    val code: ArrayList<String> = ArrayList()
                    val buy: ArrayList<String> = ArrayList()
                    val sell: ArrayList<String> = ArrayList()
                    // A null currency list gives no rows, as above. A null code throws at the !!
                    // below, and a missing buy or sell is passed on as "".
                    for (currency in model.currency.orEmpty()) {
                        // Drops a RUB entry only when its code matches case-sensitively and buy is
                        // exactly the string "0". A buy of "0.0" or "" is kept.
                        if (currency.code.equals("RUB", false) and (currency.buy == "0"))
                            continue
                        else {
                            code.add(currency.code!!)
                            buy.add(currency.buy ?: "")
                            sell.add(currency.sell ?: "")
                        }
                    }

                    // The three lists stay parallel: entry i of Code, Buy and Sell describe the
                    // same currency, because each kept currency adds to all three in one step.
                    b.putStringArrayList("Code", code)
                    b.putStringArrayList("Buy", buy)
                    b.putStringArrayList("Sell", sell)

                    try {
                        // Any exception from navigation is printed and swallowed, so the tap then
                        // does nothing.
                        holder.itemView.findNavController().navigate(R.id.action_navigation_exchangers_to_detailExchangersFragment, b)
                    }
                    catch (ex: java.lang.Exception) {ex.printStackTrace()}
                }
            }
            // Any element that is neither an ExchangersModel nor a Google NativeAd arrives here
            // and must be a Yandex NativeAd, or this cast throws.
            AD_NATIVE_TYPE -> {
                val ad: NativeAd = mExchangers[position] as NativeAd
                // The two themes differ only in the banner background and title colour. Body text
                // and call-to-action styling are the same in both branches.
                val nAppearance: NativeTemplateAppearance = if (context.isDarkThemeOn()) {
                    NativeTemplateAppearance.Builder()
                        .withBannerAppearance(
                            BannerAppearance.Builder()
                                .setBackgroundColor(Color.parseColor("#1b1b1b"))
                                .build()
                        )
                        .withTitleAppearance(
                            TextAppearance.Builder()
                                .setTextColor(Color.WHITE)
                                .build()
                        )
                        .withBodyAppearance(
                            TextAppearance.Builder()
                                .setTextColor(Color.parseColor("#ADAFB1"))
                                .build()
                        ).withCallToActionAppearance(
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
                        .build()
                } else {
                    NativeTemplateAppearance.Builder()
                        .withBannerAppearance(
                            BannerAppearance.Builder()
                                .setBackgroundColor(Color.WHITE)
                                .build()
                        )
                        .withTitleAppearance(
                            TextAppearance.Builder()
                                .setTextColor(Color.BLACK)
                                .build()
                        )
                        .withBodyAppearance(
                            TextAppearance.Builder()
                                .setTextColor(Color.parseColor("#ADAFB1"))
                                .build()
                        ).withCallToActionAppearance(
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
                        .build()
                }
                // Each of the three calls looks up the same native_ad_view in the row: first it is
                // styled, then given the ad, then made visible.
                holder.itemView.findViewById<NativeBannerView>(R.id.native_ad_view).applyAppearance(nAppearance)
                holder.itemView.findViewById<NativeBannerView>(R.id.native_ad_view).setAd(ad)
                holder.itemView.findViewById<NativeBannerView>(R.id.native_ad_view).visibility = View.VISIBLE
            }
            else  -> {
                    // AD_TYPE branch: the element is a Google native ad, and the holder was built
                    // by the else branch of onCreateViewHolder.
                    val nativeAd: com.google.android.gms.ads.nativead.NativeAd = mExchangers.get(position) as com.google.android.gms.ads.nativead.NativeAd
                    val adHolder = holder as UnifiedNativeAdViewHolder
                    val adView: com.google.android.gms.ads.nativead.NativeAdView? = adHolder.adView
                    populateNativeAdView(nativeAd, adView)
                }
            }
    }

    /**
     * Order matters: the two explicit checks come first, and every other element, whatever its
     * class, is reported as AD_NATIVE_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mExchangers[position] is ExchangersModel) EXCHANGER_TYPE
        else if (mExchangers[position] is com.google.android.gms.ads.nativead.NativeAd) AD_TYPE
        else AD_NATIVE_TYPE
    }

    /**
     * Exposes the data binding so onBindViewHolder can set its rate and read the views inside it.
     */
    inner class ExchangersViewHolder (
        val recyclerviewExchangersBinding: FragmentExchangersItemBinding
        ) : RecyclerView.ViewHolder(recyclerviewExchangersBinding.root)

    /**
     * Carries no fields of its own. Binding finds native_ad_view through itemView.
     */
    private inner class NativeViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
        inflater.inflate(
            R.layout.fragment_ad_unified_exchanger, parent, false
        )
    )

    override fun getItemCount(): Int {
        return mExchangers.size
    }

    /**
     * Fills a Google NativeAdView from the ad. The headline is written unconditionally, so adView
     * and its headlineView must be non-null. Each optional asset is hidden when the ad lacks it
     * and shown when present, which also resets views left over from a recycled row.
     */
    private fun populateNativeAdView(nativeAd: com.google.android.gms.ads.nativead.NativeAd, adView: com.google.android.gms.ads.nativead.NativeAdView?) {
        (adView?.headlineView as TextView).text = nativeAd.headline

        if (nativeAd.body == null)
            adView?.bodyView?.visibility = View.GONE
        else {
            adView?.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.callToAction == null)
            adView?.callToActionView?.visibility = View.GONE
        else {
            adView?.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }

        // The icon and view2 are shown or hidden together, so the extra view never appears without
        // an icon.
        if (nativeAd.icon == null) {
            adView?.iconView?.visibility = View.GONE
            adView?.findViewById<View>(R.id.view2)?.visibility = View.GONE
        }
        else {
            (adView?.iconView as ImageView).setImageDrawable(
                nativeAd.icon?.drawable
            )
            adView.iconView?.visibility = View.VISIBLE
            adView.findViewById<View>(R.id.view2)?.visibility = View.VISIBLE
        }

        if (nativeAd.price == null)
            adView?.priceView?.visibility = View.GONE
        else {
            adView?.priceView?.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null)
            adView?.storeView?.visibility = View.GONE
        else {
            adView?.storeView?.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }

        if (nativeAd.starRating == null)
            adView?.starRatingView?.visibility = View.GONE
        else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating?.toFloat()!!
            adView.starRatingView?.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null)
            adView?.advertiserView?.visibility = View.GONE
        else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView?.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView?.setNativeAd(nativeAd)
    }
}
