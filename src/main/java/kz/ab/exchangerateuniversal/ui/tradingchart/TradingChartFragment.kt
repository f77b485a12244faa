/*
 * Shows a currency-pair trading chart in a WebView. The page address is built from a base URL
 * fetched through the view model, plus a symbol made of the selected code and the stored country
 * currency, the default locale and a dark or white theme. onViewCreated starts two requests: the
 * URL observer loads the chart, and the pairs observer fills the list held in codes. The menu
 * shows a round flag for the selected code; tapping it opens a picker whose chosen position
 * returns through onItemClicked, which reloads the flag and the chart. The WebView client turns
 * the swipe-refresh indicator on while resources load and off when a page finishes.
 */
package kz.ab.exchangerateuniversal.ui.tradingchart

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.yandex.metrica.YandexMetrica

import java.util.ArrayList
import java.util.Locale

import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.ui.exchangers.ExchangersSortDialogFragment
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB
import kz.ab.exchangerateuniversal.utils.isDarkThemeOn

import okhttp3.ResponseBody

import org.json.JSONObject

class TradingChartFragment : Fragment(), ExchangersSortDialogFragment.Listener {

    /**
     * Set in onCreate by casting the context, so the fragment must be attached to a MainActivity
     * or that cast throws ClassCastException.
     */
    private lateinit var mActivity: MainActivity
    private lateinit var viewModel: TradingChartViewModel
    /**
     * Assigned in onPrepareOptionsMenu; the Glide callback in loadFlagIcon writes to it, so that
     * callback relies on the menu having been prepared first.
     */
    private lateinit var item: MenuItem
    /**
     * Replaced in onViewCreated by the list from getPairs, which is filled later when the pairs
     * response arrives; dialog positions index into it.
     */
    private var codes: List<String> = ArrayList<String>()
    /**
     * First half of the chart symbol and the name of the flag image; starts as USD until a code is
     * picked.
     */
    private var currentCode = "USD"
    /**
     * Base chart URL taken from the first response; it stays empty until then, and the refresh and
     * selection paths append their parameters to whatever value it holds.
     */
    private var url = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = context as MainActivity
        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not called.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Load currency names if they are missing
        if (mActivity.names == null || mActivity.names?.isEmpty()!!) {
            mActivity.names = Constant.parseNames()
        }
        // The name check above runs for every menu item, before the id is tested.
        if (id == R.id.action_change) {
            // Labels are built in the order of codes, so dialog position N matches codes[N]; a
            // code with no entry in names is shown as the code itself, e.g. "SEK".
            val currencies = ArrayList<String>()
            for (code in codes) {
                val name = mActivity.names?.get(code)
                currencies.add(name ?: code)
            }
            // This fragment implements the dialog's Listener, and onItemClicked maps the chosen
            // position back to codes.
            ExchangersSortDialogFragment.newInstance(
                currencies,
                "ex_currency_type"
            )
                .show(childFragmentManager, "dialog")
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Asks the activity to rebuild its options menu once this fragment goes away.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_tradingchart, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs on every menu preparation, so the flag is fetched again each time the menu is
        // rebuilt.
        item = menu.findItem(R.id.action_change)
        loadFlagIcon()
        super.onPrepareOptionsMenu(menu)
    }

    private fun loadFlagIcon() {
        // The image name follows currentCode, so it must be set before this call for the flag to
        // match the chart.
        Glide.with(this).load("https://www.fx-service.example/img/$currentCode.png")
            .apply(RequestOptions().circleCrop())
            .into(
                object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // The same image serves the pressed, checked and default states; the empty
                        // state set matches anything, so it is added last as the fallback.
                        val drawable = StateListDrawable()
                        drawable.addState(intArrayOf(android.R.attr.state_pressed), resource)
                        drawable.addState(intArrayOf(android.R.attr.state_checked), resource)
                        drawable.addState(intArrayOf(), resource)
                        item.icon = drawable
                        // The item is made visible only once an image arrives; if the load fails
                        // its visibility stays as the menu resource sets it.
                        item.setVisible(true)
                    }

                    // Nothing is done on clear, so the last icon set on the item stays in place.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so both requests and their LiveData belong to it.
        viewModel = ViewModelProvider(this).get(TradingChartViewModel::class.java)
        return inflater.inflate(R.layout.fragment_trading_chart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        YandexMetrica.reportEvent("График торгов")
        // Load the trading chart URL from the API;
        // the chart is shown in the webview
        val tinyDB = TinyDB(mActivity)
        // The stored country code is copied to the activity, which getPairs and the later URL
        // builders read from there.
        val country = tinyDB.getString("current_country")
        mActivity.currentCountry = country
        // For example currentCode "USD" and country "KZT" give "USDKZT".
        val symbol = "$currentCode${mActivity.currentCountry}"
        val locale = Locale.getDefault()
        val theme = if (requireContext().isDarkThemeOn()) "&theme=Dark" else "&theme=White"

        // The request is started before observing; the observer below still receives the value
        // once it is posted.
        viewModel.getTradingChartUrl("https://www.fx-service.example/api/trading/tradingchart.json")
        viewModel.urlLiveData.observe(viewLifecycleOwner) { response: ResponseBody? ->
            // A failed request posts null, and the chart is then not loaded.
            if (response == null) return@observe
            try {
                // The body is read once; if it is not JSON or has no "url" key, the exception is
                // printed and the chart stays unloaded.
                val json: JSONObject = JSONObject(response.string())
                url = json.getString("url")
                val wvTradingChart = requireView().findViewById<WebView>(R.id.wvTradingChart)
                // For example "<url>&symbol=FX_IDC:USDKZT&locale=en_US&theme=Dark", since
                // Locale.toString gives "en_US".
                startWebView(wvTradingChart, "$url&symbol=FX_IDC:$symbol&locale=$locale$theme")

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // SWIPE REFRESH LAYOUT
        val swipeTradingChartRefreshLayout =
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeTradingChartRefreshLayout)
        // A pull reloads the chart with a freshly built client and the same query parameters.
        swipeTradingChartRefreshLayout.setOnRefreshListener {
            val wvTradingChart =
                requireView().findViewById<WebView>(R.id.wvTradingChart)
            // This uses the current base currency, locale and theme as captured in onViewCreated,
            // together with the current url field.
            startWebView(wvTradingChart, "$url&symbol=FX_IDC:$currentCode${mActivity.currentCountry}&locale=$locale$theme")
        }

        // The returned list is empty at this point; because codes holds the same list object, the
        // keys added later by the observer become visible through codes.
        codes = getPairs()
    }

    /**
     * Returns at once with an empty list, which the observer fills with the response's top-level
     * keys in the order json.keys() yields them; only the keys are used, not their values.
     */
    private fun getPairs(): List<String> {
        val list = ArrayList<String>()
        viewModel.getTradingChartPairs("https://www.fx-service.example/api/trading/${mActivity.currentCountry}.json")
        // Each response this observer receives appends its keys to the same list without clearing
        // it first.
        viewModel.pairsLiveData.observe(viewLifecycleOwner) { response: ResponseBody? ->
            // A failed request posts null, and the list then stays empty.
            if (response == null) return@observe
            try {
                val json: JSONObject = JSONObject(response.string())
                val iterator = json.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    list.add(key)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    @Suppress("unused")
    private fun getCodes(): List<String> {
        val codes = ArrayList<String>()
        when (mActivity.currentCountry) {
            "AMD" -> codes.addAll(
                arrayListOf(
                    "USD",
                    "EUR",
                    "RUB",
                    "GBP",
                    "CNY",
                    "JPY",
                    "CHF",
                    "CAD",
                    "AUD",
                    "SEK"
                )
            )

            "AZN" -> codes.addAll(
                arrayListOf(
                    "USD",
                    "EUR",
                    "GBP",
                    "CNY",
                    "JPY",
                    "CHF",
                    "CAD"
                )
            )

            "BYN" -> codes.addAll(
                arrayListOf(
                    "USD",
                    "EUR",
                    "GBP",
                    "CNY",
                    "JPY",
                    "CHF",
                    "CAD"
                )
            )

            "GEL" -> codes.addAll(
                arrayListOf(
                    "USD",
                    "EUR",
                    "GBP",
                    "CNY",
                    "JPY",
                    "CHF",
                    "CAD"
                )
            )

            "KGS" -> codes.addAll(
                arrayListOf(
                    "USD",
                    "EUR",
                    "GBP",
                    "CNY",
                    "JPY",
                    "CHF",
                    "CAD"
                )
            )

            "KZT" -> codes.addAll(
                arrayListOf(
                    "USD",
                    "EUR",
                    "GBP",
                    "CNY",
                    "JPY",
                    "CHF",
                    "CAD"
                )
            )

            "MDL" -> codes.addAll(
                arrayListOf(
                    "USD",
                    "EUR",
                    "GBP",
                    "CNY",
                    "JPY",
                    "CHF",
                    "CAD"
                )
            )

            "MNT" -> codes.addAll(
                arrayListOf(
                    "USD",
                    "EUR",
                    "GBP",
                    "JPY",
                    "CHF",
                    "CAD"
                )
            )

            "PLN" -> codes.addAll(
                arrayListOf(
                    "USD",
                    "EUR",
                    "GBP",
                    "JPY",
                    "CHF",
                    "CAD"
                )
            )

            "RON" -> codes.addAll(
                arrayListOf(
                    "USD",
                    "EUR",
                    "GBP",
                    "JPY",
                    "CHF",
                    "CAD"
                )
            )

            "RUB" -> codes.addAll(
                arrayListOf(
                    "USD",
                    "EUR",
                    "GBP",
                    "CNY",
                    "JPY",
                    "CHF",
                    "AUD",
                    "CAD",
                    "BRL",
                    "MYR",
                    "PLN",
                    "SEK",
                    "SGD"
                )
            )

            "TJS" -> codes.addAll(
                arrayListOf(
                    "USD",
                    "EUR",
                    "GBP",
                    "CNY",
                    "JPY",
                    "CHF",
                    "CAD",
                    "AUD"
                )
            )

            "TMT" -> codes.addAll(
                arrayListOf(
                    "USD",
                    "EUR",
                    "GBP",
                    "CNY",
                    "JPY",
                    "CHF",
                    "CAD",
                    "AUD"
                )
            )

            "UAH" -> codes.addAll(
                arrayListOf(
                    "USD",
                    "EUR",
                    "GBP",
                    "CNY",
                    "JPY",
                    "CHF",
                    "CAD"
                )
            )

            "UZS" -> codes.addAll(
                arrayListOf(
                    "USD",
                    "EUR",
                    "GBP",
                    "CNY",
                    "JPY",
                    "CHF",
                    "CAD"
                )
            )

            else -> codes.addAll(arrayListOf("USD"))
        }
        return codes
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun startWebView(webView: WebView, url: String) {
        // A new client is set on every call, so its flag starts fresh for each load.
        webView.webViewClient = object : WebViewClient() {
            // Null before any page starts, false once a page starts, true after a link is
            // overridden or a page finishes; onLoadResource turns the indicator on only while it
            // is false.
            var isRedirected: Boolean? = null
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                view.loadUrl(url)
                // Update redirected = true if webView redirected when clicked
                isRedirected = true
                return false
            }

            override fun onPageStarted(
                view: WebView,
                url: String,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                // Resetting here means resources loaded between the start and the end of this page
                // turn the indicator on.
                isRedirected = false
            }

            override fun onPageFinished(view: WebView, url: String) {
                try {
                    // Web page load completed, stop the refresh indicator
                    isRedirected = true
                    val swipeTradingChartRefreshLayout =
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeTradingChartRefreshLayout)
                    swipeTradingChartRefreshLayout?.isRefreshing = false
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            override fun onLoadResource(view: WebView, url: String) {
                // show swipe refresh layout while the page is loading
                if (isRedirected != null && !isRedirected!!) {
                    val swipeTradingChartRefreshLayout =
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeTradingChartRefreshLayout)
                    swipeTradingChartRefreshLayout?.isRefreshing = true
                }
            }
        }
        // Initialise the webView

        webView.settings.domStorageEnabled = true
        // The chart page is loaded with JavaScript and DOM storage enabled and with the built-in
        // zoom controls on.
        webView.settings.javaScriptEnabled = true
        webView.settings.builtInZoomControls = true
        webView.loadUrl(url)
    }

    override fun onItemClicked(position: Int) {
        // Position must lie within codes, which has the same order as the dialog labels; a
        // position past its end throws IndexOutOfBoundsException.
        currentCode = codes[position]
        loadFlagIcon()
        // For example picking "EUR" while the country is "KZT" gives "EURKZT".
        val symbol = "$currentCode${mActivity.currentCountry}"
        val locale = Locale.getDefault()
        val theme = if (requireContext().isDarkThemeOn()) "&theme=Dark" else "&theme=White"
        val wvTradingChart =
            requireView().findViewById<WebView>(R.id.wvTradingChart)
        startWebView(wvTradingChart, "$url&symbol=FX_IDC:$symbol&locale=$locale$theme")
    }

    /**
     * Sort choices from the shared dialog have no effect on this screen.
     */
    override fun onSortTypeClicked(position: Int) = Unit
}
