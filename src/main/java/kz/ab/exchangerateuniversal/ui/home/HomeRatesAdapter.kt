/*
 * Builds the home-screen rows of a RecyclerView from one mixed list, where each element's runtime
 * class picks the row: String headers, exchanger, crypto, resource and IB rate models, Google and
 * Yandex native ads, and plain exchange-rate models as the fallback. getItemViewType maps each
 * element to one of the integer type constants, onCreateViewHolder inflates the layout and holder
 * for that integer, and onBindViewHolder derives the type again for the same position, casts the
 * element back and fills the views. Rate-like rows share one rule for their change string: its
 * first character picks an arrow or checkmark icon and a colour, and a null or empty change hides
 * both views. Several rows attach click listeners that pack row data into a Bundle and navigate
 * through the Navigation component, printing and ignoring any navigation failure.
 */
package kz.ab.exchangerateuniversal.ui.home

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
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import com.yandex.mobile.ads.nativeads.template.appearance.BannerAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.NativeTemplateAppearance
import com.yandex.mobile.ads.nativeads.template.appearance.TextAppearance
import java.net.URL
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.UnifiedNativeAdViewHolder
import kz.ab.exchangerateuniversal.databinding.FragmentHomeCryptoItemBinding
import kz.ab.exchangerateuniversal.databinding.FragmentHomeIbItemBinding
import kz.ab.exchangerateuniversal.databinding.FragmentHomeRateGroupItemBinding
import kz.ab.exchangerateuniversal.databinding.FragmentHomeRateItemBinding
import kz.ab.exchangerateuniversal.databinding.FragmentHomeResourceItemBinding
import kz.ab.exchangerateuniversal.databinding.ItemMainExchangerBinding
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateIBModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.utils.isDarkThemeOn

/**
 * The list, symbol map and country are only read, on every bind, so the list must stay as it was
 * given unless the adapter is told of changes. The context must be a MainActivity, because the
 * mActivity initializer casts it while the adapter is constructed.
 */
class HomeRatesAdapter(
    private val rates: List<Any>,
    private val symbols: Map<String, String>,
    private val currentCountry: String,
    private val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type ids: getItemViewType returns them and both other callbacks compare against them,
     * so each must stay distinct. CONTENT_TYPE is also the fallback for any element that no other
     * check claims.
     */
    private var CONTENT_TYPE = 0

    /**
     * No branch of onCreateViewHolder tests this value; it reaches the title layout through the
     * final else there, as would any id not listed.
     */
    private val TITLE_TYPE = 1

    private val EXCHANGER_TYPE = 2

    private val CRYPTO_TYPE = 3

    private val RESOURCE_TYPE = 4

    private val IB_TYPE = 5

    /**
     * Google native ads and Yandex native ads get separate ids because they use different holders,
     * layouts and binding code.
     */
    private val AD_TYPE = 6

    private val AD_YANDEX_TYPE = 7

    /**
     * Cast once here, so it throws at construction if context is not a MainActivity. Only the
     * rate-row click listener reads it, and it reads isArchiveOn at tap time, so a change to that
     * flag takes effect without rebinding.
     */
    private var mActivity = context as MainActivity


    /**
     * RecyclerView calls this only with ids that getItemViewType has produced, and
     * onBindViewHolder later casts the holder to the class created here for the same id, so a new
     * row type needs a branch in all three methods.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == CONTENT_TYPE) {
            // Data-binding inflation returns the generated binding, which the holder keeps so
            // onBindViewHolder can set its rate variable directly.
            val recyclerviewRateBinding: FragmentHomeRateItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.fragment_home_rate_item, parent, false
            )
            HomeRatesViewHolder(recyclerviewRateBinding)
        } else if (viewType == AD_TYPE) {
            // Plain inflation: UnifiedNativeAdViewHolder receives this view and exposes the adView
            // that populateNativeAdView fills.
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.ad_unified, parent, false)
            UnifiedNativeAdViewHolder(view)
        } else if (viewType == AD_YANDEX_TYPE) {
            val inflater: LayoutInflater = LayoutInflater.from(parent.context)
            // The holder inflates its own layout; onBindViewHolder later finds the
            // NativeBannerView inside it by id.
            YandexViewHolder(inflater, parent)
        } else if (viewType == IB_TYPE) {
            val recyclerviewIBBinding: FragmentHomeIbItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.fragment_home_ib_item, parent, false
            )
            IBViewHolder(recyclerviewIBBinding)
        } else if (viewType == CRYPTO_TYPE) {
            val recyclerviewCryptoBinding: FragmentHomeCryptoItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.fragment_home_crypto_item, parent, false
            )
            HomeCryptoViewHolder(recyclerviewCryptoBinding)
        } else if (viewType == RESOURCE_TYPE) {
            val recyclerviewResourcesBinding: FragmentHomeResourceItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.fragment_home_resource_item, parent, false
            )
            HomeResourcesViewHolder(recyclerviewResourcesBinding)
        } else if (viewType == EXCHANGER_TYPE) {
            val recyclerviewExchangersBinding: ItemMainExchangerBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_main_exchanger, parent, false
            )
            ExchangersViewHolder(recyclerviewExchangersBinding)
        } else {
            // Reached for TITLE_TYPE and for any id without its own branch.
            val recyclerviewRateGroupBinding: FragmentHomeRateGroupItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.fragment_home_rate_group_item, parent, false
            )
            TitleViewHolder(recyclerviewRateGroupBinding)
        }
    }

    /**
     * Each branch calls getItemViewType again for the position, so the element's runtime class
     * decides the branch, and the holder cast inside it holds only because onCreateViewHolder
     * built that holder class for the same id. Branches set both the shown and hidden states of
     * their views, because holders are recycled between positions of the same type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Looked up once per bind from the current country; a country missing from the map gives
        // an empty symbol, and values then end in only a space.
        val symbol: String = symbols[currentCountry] ?: ""

        if (getItemViewType(position) == CONTENT_TYPE) {
            // Reached for every element that no earlier check in getItemViewType claims, so an
            // element of any other class would fail this cast.
            val rateModel: ExchangerateModel = rates[position] as ExchangerateModel
            val recyclerviewRateBinding: FragmentHomeRateItemBinding =
                (holder as HomeRatesViewHolder).recyclerviewRateBinding
            recyclerviewRateBinding.rate = rateModel

            // Worked example: value 450.3 with symbol "S" shows "450.3 S"; when currentCountry is
            // "UZS" the symbol is left off and the text is "450.3 " with the space kept.
            val value: String? =
                rateModel.value.toString() + " " +
                        if (currentCountry != "UZS") symbol else ""
            holder.itemView.findViewById<TextView>(R.id.txtValue).text = value

            // A null change and an empty change both hide the change text and icon; INVISIBLE
            // keeps their space, so the row layout does not shift between items.
            if (rateModel.change != null) {
                val percent: String = rateModel.change as String
                if (!percent.isEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.txtChange).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility =
                        View.VISIBLE

                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).clearColorFilter()
                    // The non-empty check above guarantees that substring(0, 1) has a character to
                    // take. "-0.42%" gets the down arrow, "+1.10%" the up arrow, and anything
                    // else, such as "0.00%", falls to the tinted checkmark.
                    when (percent.substring(0, 1)) {
                        "-" -> {
                            holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(
                                Color.parseColor(
                                    "#C13838"
                                )
                            )
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                                .setImageResource(
                                    R.drawable.ic_down
                                )
                        }
                        "+" -> {
                            holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(
                                ResourcesCompat.getColor(context.resources, R.color.colorGreen, context.theme)
                            )
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                                .setImageResource(
                                    R.drawable.ic_up
                                )
                        }
                        else -> {
                            holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(
                                ResourcesCompat.getColor(context.resources, R.color.colorGreen, context.theme)
                            )
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                                .setImageResource(
                                    R.drawable.ic_checkmark
                                )
                            // Only the checkmark gets a tint; it is cleared above on every bind,
                            // so an arrow bound later into this holder keeps its own colour.
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setColorFilter(
                                ResourcesCompat.getColor(context.resources, R.color.colorGreen, context.theme)
                            )
                        }
                    }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.txtChange).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility =
                        View.INVISIBLE
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.txtChange).visibility = View.INVISIBLE
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility = View.INVISIBLE
            }
            
            // The lambda captures this bind's rateModel, and each rebind sets a new listener, so a
            // recycled row opens its current item and not an earlier one.
            holder.itemView.setOnClickListener {

                // While the flag is off the tap is ignored; the flag is read on each tap, not at
                // bind time.
                if (!mActivity.isArchiveOn) return@setOnClickListener

                val bundle = Bundle()
                // Both keys carry the code, so the chart screen gets no separate display name for
                // these rows.
                bundle.putString("coin_code", rateModel.code)
                bundle.putString("coin_name", rateModel.code)
                // navigate throws if the view has no NavController or the action is not valid from
                // the current destination; the exception is only printed, so the tap simply has no
                // effect.
                try {
                    holder.itemView.findNavController().navigate(
                        R.id.action_navigation_home_to_allCurrenciesChartFragment,
                        bundle
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        } else if (getItemViewType(position) == AD_TYPE) {
            // The holder's adView is passed as it is; populateNativeAdView needs it to be
            // non-null.
            val admobAd: NativeAd = rates[position] as NativeAd
            val adView: NativeAdView? =
                (holder as UnifiedNativeAdViewHolder).adView
            populateNativeAdView(admobAd, adView)

        } else if (getItemViewType(position) == AD_YANDEX_TYPE) {
            // Named in full because the imported Google NativeAd already owns the short name.
            val yandexAd = rates[position] as com.yandex.mobile.ads.nativeads.NativeAd
            // Built again on every bind from the theme in force at that moment, so a theme switch
            // shows on the next bind without recreating the adapter.
            var appearance: NativeTemplateAppearance

            // The two appearances differ only in banner background and title colour; body colour
            // and the call-to-action text, fill and zero-width border are the same in both.
            if (context.isDarkThemeOn()) {

                // Black theme yandex

                appearance =
                    NativeTemplateAppearance.Builder()
                        .withBannerAppearance(
                            BannerAppearance.Builder()
                                .setBackgroundColor(
                                    Color.parseColor(
                                        "#1b1b1b"
                                    )
                                ).build()
                        )
                        .withTitleAppearance(
                            TextAppearance.Builder()
                                .setTextColor(Color.WHITE).build()
                        )
                        .withBodyAppearance(
                            TextAppearance.Builder()
                                .setTextColor(
                                    Color.parseColor(
                                        "#ADAFB1"
                                    )
                                ).build()
                        )
                        .withCallToActionAppearance(
                            ButtonAppearance
                                .Builder()
                                .setTextAppearance(
                                    TextAppearance.Builder()
                                        .setTextColor(Color.WHITE).setTextSize(16f).build()
                                )
                                .setNormalColor(
                                    Color.parseColor(
                                        "#007AFF"
                                    )
                                )
                                .setPressedColor(
                                    Color.parseColor(
                                        "#007AFF"
                                    )
                                )
                                .setBorderColor(
                                    Color.parseColor(
                                        "#007AFF"
                                    )
                                )
                                .setBorderWidth(
                                    0f
                                ).build()
                        )
                        .build()
            } else {

                // White theme yandex

                appearance =
                    NativeTemplateAppearance.Builder()
                        .withBannerAppearance(
                            BannerAppearance.Builder()
                                .setBackgroundColor(
                                    Color.WHITE

                                ).build()
                        )
                        .withTitleAppearance(
                            TextAppearance.Builder()
                                .setTextColor(Color.BLACK).build()
                        )
                        .withBodyAppearance(
                            TextAppearance.Builder()
                                .setTextColor(
                                    Color.parseColor(
                                        "#ADAFB1"
                                    )
                                ).build()
                        )
                        .withCallToActionAppearance(
                            ButtonAppearance.Builder()
                                .setTextAppearance(
                                    TextAppearance.Builder()
                                        .setTextColor(Color.WHITE).setTextSize(16f).build()
                                )
                                .setNormalColor(
                                    Color.parseColor(
                                        "#007AFF"
                                    )
                                )
                                .setPressedColor(
                                    Color.parseColor(
                                        "#007AFF"
                                    )
                                )
                                .setBorderColor(
                                    Color.parseColor(
                                        "#007AFF"
                                    )
                                )
                                .setBorderWidth(
                                    0f
                                )
                                .build()
                        )
                        .build()
            }

            // Found by id in the layout the holder inflated; the appearance is applied before
            // setAd, and the view is made visible after both on every bind.
            val nativeAdView =
                holder.itemView.findViewById<NativeBannerView>(R.id.native_ad_view)
            nativeAdView.apply {
                applyAppearance(appearance)
                setAd(yandexAd)
                visibility = View.VISIBLE
            }

        } else if (getItemViewType(position) == IB_TYPE) {
            // Bound like a CONTENT_TYPE row, with the same value text and the same change rules,
            // but no click listener is attached, so these rows do nothing when tapped.
            val rateModel: ExchangerateIBModel = rates[position] as ExchangerateIBModel
            val recyclerviewIBBinding: FragmentHomeIbItemBinding =
                (holder as IBViewHolder).recyclerviewIBBinding
            recyclerviewIBBinding.rate = rateModel

            val value: String? =
                rateModel.value.toString() + " " +
                        if (currentCountry != "UZS") symbol else ""
            holder.itemView.findViewById<TextView>(R.id.txtValue).text = value

            if (rateModel.change != null) {
                val percent: String = rateModel.change as String
                if (!percent.isEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.txtChange).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility =
                        View.VISIBLE

                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).clearColorFilter()
                    // Positive and neutral colours come from the colorGreen resource resolved with
                    // the context theme, as in the rate row; the crypto and resource rows use a
                    // fixed hex colour instead.
                    when (percent.substring(0, 1)) {
                        "-" -> {
                            holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(
                                Color.parseColor(
                                    "#C13838"
                                )
                            )
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                                .setImageResource(
                                    R.drawable.ic_down
                                )
                        }
                        "+" -> {
                            holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(
                                ResourcesCompat.getColor(context.resources, R.color.colorGreen, context.theme)
                            )
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                                .setImageResource(
                                    R.drawable.ic_up
                                )
                        }
                        else -> {
                            holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(
                                ResourcesCompat.getColor(context.resources, R.color.colorGreen, context.theme)
                            )
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                                .setImageResource(
                                    R.drawable.ic_checkmark
                                )
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setColorFilter(
                                ResourcesCompat.getColor(context.resources, R.color.colorGreen, context.theme)
                            )
                        }
                    }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.txtChange).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility =
                        View.INVISIBLE
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.txtChange).visibility = View.INVISIBLE
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility = View.INVISIBLE
            }
        } else if (getItemViewType(position) == EXCHANGER_TYPE) {
            // Exchanger rows show the name, a logo and up to three currency blocks, and open a
            // detail screen when tapped.
            val rateModel: ExchangersModel = rates[position] as ExchangersModel
            val recyclerviewExchangersBinding: ItemMainExchangerBinding =
                (holder as ExchangersViewHolder).recyclerviewExchangersBinding

            // After the binding variable is set, the name, logo and currency blocks are also
            // filled by hand through findViewById.
            recyclerviewExchangersBinding.rate = rateModel

            holder.itemView.findViewById<TextView>(R.id.txtExchangerName).text = rateModel.name

            val urlModel = URL(rateModel.url).host
            val urlExchanger = urlModel.substringAfter("www.").substringBefore(".")

            // Glide loads the logo asynchronously from a fixed image host, under a path built from
            // the current country and that name, into imgExchanger, tied to the context's
            // lifecycle.
            Glide.with(context)
                .load("https://www.rates.example/img/$currentCountry/$urlExchanger.png")
                .into(holder.itemView.findViewById(R.id.imgExchanger))

            // Entries are placed by index: the first fills the usdView block, the second eurView
            // and the third rubView, with no check of each entry's code, so the list must come in
            // that order. A null list, or one with fewer entries, hides the missing blocks with
            // GONE, which removes their space.
            val listCurrency = rateModel.currency

            if (listCurrency != null && listCurrency.size > 0) {
                holder.itemView.findViewById<LinearLayout>(R.id.usdView).visibility = View.VISIBLE
                // Example: buy 470.5 and sell 475 with symbol "S" show "470.5 S" and "475 S"; for
                // "UZS" the symbol is left off.
                holder.itemView.findViewById<TextView>(R.id.txtBuyUSD).text =
                    listCurrency[0].buy.toString() + " " + if (currentCountry != "UZS") symbol else ""
                holder.itemView.findViewById<TextView>(R.id.txtSellUSD).text =
                    listCurrency[0].sell.toString() + " " + if (currentCountry != "UZS") symbol else ""
            } else holder.itemView.findViewById<LinearLayout>(R.id.usdView).visibility = View.GONE

            if (listCurrency != null && listCurrency.size > 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.eurView).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.txtBuyEUR).text =
                    listCurrency[1].buy.toString() + " " + if (currentCountry != "UZS") symbol else ""
                holder.itemView.findViewById<TextView>(R.id.txtSellEUR).text =
                    listCurrency[1].sell.toString() + " " + if (currentCountry != "UZS") symbol else ""
            } else holder.itemView.findViewById<LinearLayout>(R.id.eurView).visibility = View.GONE

            if (listCurrency != null && listCurrency.size > 2) {
                holder.itemView.findViewById<LinearLayout>(R.id.rubView).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.txtBuyRUB).text =
                    listCurrency[2].buy.toString() + " " + if (currentCountry != "UZS") symbol else ""
                holder.itemView.findViewById<TextView>(R.id.txtSellRUB).text =
                    listCurrency[2].sell.toString() + " " + if (currentCountry != "UZS") symbol else ""
            } else holder.itemView.findViewById<LinearLayout>(R.id.rubView).visibility = View.GONE

            // The Bundle is built at tap time from the model this bind captured, so it reflects
            // the item the row currently shows.
            holder.itemView.setOnClickListener {

                val bundle = Bundle()
                bundle.putString("BankName", rateModel.name)
                bundle.putString("Date", rateModel.time)
                bundle.putString("Tel", rateModel.contacts)
                bundle.putString("URL", rateModel.url)

                // Three parallel lists: index i of Code, Buy and Sell describes the same currency,
                // so an entry must be added to or skipped in all three together, as the loop does.
                val listCode = arrayListOf<String>()
                val listBuy = arrayListOf<String>()
                val listSell = arrayListOf<String>()

                // As in the item bind, a missing currency list or field is tolerated: the list
                // counts as empty and a missing code, buy or sell is passed as "".
                val currencyListAll = rateModel.currency ?: listOf()

                for (currency in currencyListAll) {
                    // Only an entry whose code is "RUB" and whose buy is exactly the string "0" is
                    // dropped; "0.0" or a zero RUB sell passes. Example: USD 470/475 and RUB
                    // "0"/5.2 give Code [USD], Buy [470], Sell [475].
                    if (!(currency.code == "RUB" && currency.buy == "0")) {
                        listCode.add(currency.code ?: "")
                        listBuy.add(currency.buy ?: "")
                        listSell.add(currency.sell ?: "")
                    }
                }

                bundle.putStringArrayList(
                    "Code", ArrayList(
                        listCode
                    )
                )

                bundle.putStringArrayList(
                    "Buy", ArrayList(
                        listBuy
                    )
                )

                bundle.putStringArrayList(
                    "Sell", ArrayList(
                        listSell
                    )
                )

                // Handled like the rate row: a navigation exception is printed and the tap has no
                // effect.
                try {
                    holder.itemView.findNavController().navigate(
                        R.id.action_navigation_home_to_detailExchangersFragment,
                        bundle
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        } else if (getItemViewType(position) == CRYPTO_TYPE) {
            // Crypto rows follow the rate-row layout and change rules but are priced in USD and
            // always open a chart on tap.
            val rateModel: CryptoModel = rates[position] as CryptoModel
            val recyclerviewCryptoBinding: FragmentHomeCryptoItemBinding? =
                (holder as HomeCryptoViewHolder).recyclerviewCryptoBinding
            recyclerviewCryptoBinding?.rate = rateModel

            // The symbol always comes from the "USD" entry of the map, whatever currentCountry is
            // and without the "UZS" rule; a missing entry leaves the value followed by a space.
            holder.itemView.findViewById<TextView>(R.id.txtValue).text =
                rateModel.value.toString() + " " + (symbols.get("USD") ?: "")

            if (rateModel.change != null) {
                // Kept in a local nullable so isNullOrEmpty can smart-cast it; after that check
                // substring(0, 1) has a character to take.
                val percentStr: String? = rateModel.change
                if (!percentStr.isNullOrEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.txtChange).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility =
                        View.VISIBLE

                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).clearColorFilter()
                    // Same sign rules as the rate rows, but the positive and neutral colour,
                    // including the checkmark tint, is a fixed hex value and not the themed
                    // colorGreen resource.
                    when (percentStr.substring(0, 1)) {
                        "-" -> {
                            holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(
                                Color.parseColor(
                                    "#C13838"
                                )
                            )
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                                .setImageResource(
                                    R.drawable.ic_down
                                )
                        }
                        "+" -> {
                            holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(
                                Color.parseColor(
                                    "#38C17F"
                                )
                            )
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                                .setImageResource(
                                    R.drawable.ic_up
                                )
                        }
                        else -> {
                            holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(
                                Color.parseColor(
                                    "#38C17F"
                                )
                            )
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                                .setImageResource(
                                    R.drawable.ic_checkmark
                                )
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setColorFilter(
                                Color.parseColor(
                                    "#38C17F"
                                )
                            )
                        }
                    }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.txtChange).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility =
                        View.INVISIBLE
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.txtChange).visibility = View.INVISIBLE
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility = View.INVISIBLE
            }

            // Unlike the rate row, this listener does not check isArchiveOn and always tries to
            // open the chart, passing the coin's name and code under separate keys.
            holder.itemView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("coin_name", rateModel.name)
                bundle.putString("coin_code", rateModel.code)
                try {
                    holder.itemView.findNavController()
                        .navigate(R.id.action_navigation_home_to_chartsFragment, bundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        } else if (getItemViewType(position) == RESOURCE_TYPE) {
            // Bound like a crypto row, with the same USD symbol, change rules and colours, but no
            // click listener, so tapping does nothing.
            val rateModel: ResourcesModel = rates[position] as ResourcesModel
            val recyclerviewResourcesBinding: FragmentHomeResourceItemBinding? =
                (holder as HomeResourcesViewHolder).recyclerviewResourcesBinding
            recyclerviewResourcesBinding?.rate = rateModel

            holder.itemView.findViewById<TextView>(R.id.txtValue).text =
                rateModel.value.toString() + " " + (symbols.get("USD") ?: "")

            if (rateModel.change != null) {
                val percentStr: String? = rateModel.change
                if (!percentStr.isNullOrEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.txtChange).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility =
                        View.VISIBLE

                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).clearColorFilter()
                    when (percentStr.substring(0, 1)) {
                        "-" -> {
                            holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(
                                Color.parseColor(
                                    "#C13838"
                                )
                            )
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                                .setImageResource(
                                    R.drawable.ic_down
                                )
                        }
                        "+" -> {
                            holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(
                                Color.parseColor(
                                    "#38C17F"
                                )
                            )
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                                .setImageResource(
                                    R.drawable.ic_up
                                )
                        }
                        else -> {
                            holder.itemView.findViewById<TextView>(R.id.txtChange).setTextColor(
                                Color.parseColor(
                                    "#38C17F"
                                )
                            )
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                                .setImageResource(
                                    R.drawable.ic_checkmark
                                )
                            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setColorFilter(
                                Color.parseColor(
                                    "#38C17F"
                                )
                            )
                        }
                    }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.txtChange).visibility =
                        View.INVISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility =
                        View.INVISIBLE
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.txtChange).visibility = View.INVISIBLE
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).visibility = View.INVISIBLE
            }

        } else {
            // A title element is the String itself; it goes straight into the binding's generated
            // txtTitle view.
            val title: String = rates[position] as String
            val recyclerviewRateGroupBinding: FragmentHomeRateGroupItemBinding? =
                (holder as TitleViewHolder).recyclerviewRateGroupBinding
            recyclerviewRateGroupBinding?.txtTitle?.text = title
        }
    }

    /**
     * Checks run in order and the first match wins; any element that matches none,
     * ExchangerateModel included, falls to CONTENT_TYPE. onBindViewHolder calls this again per
     * position, so an element must not change class between creation and binding unless the
     * adapter is notified.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            rates[position] is String -> {
                TITLE_TYPE
            }
            rates[position] is ExchangersModel -> {
                EXCHANGER_TYPE
            }
            rates[position] is CryptoModel -> {
                CRYPTO_TYPE
            }
            rates[position] is ResourcesModel -> {
                RESOURCE_TYPE
            }
            rates[position] is ExchangerateIBModel -> {
                IB_TYPE
            }
            rates[position] is NativeAd -> {
                AD_TYPE
            }
            rates[position] is com.yandex.mobile.ads.nativeads.NativeAd -> {
                AD_YANDEX_TYPE
            }
            else -> {
                CONTENT_TYPE
            }
        }
    }


    /**
     * One row per element: headers and ads sit in the same list as the rates, so positions count
     * them too.
     */
    override fun getItemCount(): Int {
        return rates.size
    }

    /**
     * Each data-bound holder keeps its generated binding so onBindViewHolder can set the binding's
     * rate variable; other views are still looked up by id on itemView.
     */
    inner class HomeRatesViewHolder(val recyclerviewRateBinding: FragmentHomeRateItemBinding) :
        RecyclerView.ViewHolder(recyclerviewRateBinding.root)

    inner class IBViewHolder(val recyclerviewIBBinding: FragmentHomeIbItemBinding) :
        RecyclerView.ViewHolder(recyclerviewIBBinding.root)

    inner class TitleViewHolder(val recyclerviewRateGroupBinding: FragmentHomeRateGroupItemBinding) :
        RecyclerView.ViewHolder(recyclerviewRateGroupBinding.root)

    inner class ExchangersViewHolder(val recyclerviewExchangersBinding: ItemMainExchangerBinding) :
        RecyclerView.ViewHolder(recyclerviewExchangersBinding.root)

    inner class HomeCryptoViewHolder(val recyclerviewCryptoBinding: FragmentHomeCryptoItemBinding) :
        RecyclerView.ViewHolder(recyclerviewCryptoBinding.root)

    inner class HomeResourcesViewHolder(val recyclerviewResourcesBinding: FragmentHomeResourceItemBinding) :
        RecyclerView.ViewHolder(recyclerviewResourcesBinding.root)

    /**
     * Keeps no binding or view fields; the NativeBannerView is looked up by id on each bind.
     */
    private inner class YandexViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_ad_unified_home, parent, false))

    /**
     * Fills each asset view from the Google native ad and then registers the ad with the view.
     * adView must be non-null and its headline view must be a TextView, or the first cast fails;
     * the later !! rely on the same. For each optional asset, null hides its view with GONE and a
     * value fills and shows it, so a recycled holder never keeps an earlier ad's asset.
     */
    private fun populateNativeAdView(
        nativeAd: NativeAd,
        adView: NativeAdView?
    ) {

        (adView?.headlineView as TextView).text = nativeAd.headline

        if (nativeAd.body == null) {
            adView!!.bodyView?.visibility = View.GONE
        } else {
            adView!!.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView!!.callToActionView?.visibility = View.GONE
        } else {
            adView!!.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }

        /**
         * The icon is read once into a local so the null check and the drawable access use the
         * same value.
         */
        val icon = nativeAd.icon
        /**
         * view2 is hidden and shown together with the icon, so it never appears without one.
         */
        if (icon == null) {
            adView!!.iconView?.visibility = View.GONE
            adView.findViewById<View>(R.id.view2).visibility = View.GONE
        } else {
            (adView?.iconView as ImageView).setImageDrawable(
                icon.drawable
            )
            adView?.iconView?.visibility = View.VISIBLE
            adView!!.findViewById<View>(R.id.view2)?.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView!!.priceView?.visibility = View.GONE
        } else {
            adView!!.priceView?.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView!!.storeView?.visibility = View.GONE
        } else {
            adView!!.storeView?.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }

        /**
         * starRating is a Double in the Google SDK; it is converted to Float for the RatingBar.
         */
        if (nativeAd.starRating == null) {
            adView!!.starRatingView?.visibility = View.GONE
        } else {
            (adView!!.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView?.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView!!.advertiserView?.visibility = View.GONE
        } else {
            (adView!!.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView?.visibility = View.VISIBLE
        }

        /**
         * Called last, after every asset view has been filled and its visibility set.
         */
        adView!!.setNativeAd(nativeAd)
    }

}
