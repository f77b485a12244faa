/*
 * Shows a currency converter in which one amount in the home currency is spread over a list of
 * favourite fiat and crypto rows, each showing its equivalent. Rates come from the activity's
 * cache, or are fetched through the view model when that cache is empty. The flow is: build rows
 * from the rates, bind them to the adapter, then let a text watcher on the main field recompute
 * every row as the user types. The flag isMainSumChange, set by the overlay click and cleared on
 * focus loss, decides whether the watcher recomputes all rows or only copies back the row sum last
 * reported through onSetPosition.
 */
package kz.ab.exchangerateuniversal.ui.converter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.yandex.metrica.YandexMetrica
import com.yandex.mobile.ads.banner.AdSize
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import github.nisrulz.recyclerviewhelper.RVHItemTouchHelperCallback
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fragment_converter_new.*
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.ConverterModel
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

class ConverterFragment : Fragment(), ConverterAdapter.Callback {
    private lateinit var viewModel: ConverterViewModel
    /**
     * Created only once the rows are built, so the text watcher returns early while this is null.
     */
    var adapter: ConverterAdapter? = null
    /**
     * True while the user is typing in the main amount field. False while row edits drive that
     * field.
     */
    var isMainSumChange = false
    private lateinit var mActivity: MainActivity
    /**
     * Set to -1 and never updated in this class.
     */
    var rwPosition = -1
    /**
     * Together with currentCode, holds the last row sum and code reported through onSetPosition,
     * which the watcher copies into the matching row.
     */
    var currentItemSum = ""
    var currentCode: String? = ""
    /**
     * Only the rows whose code is in favCurrency. allConverterItems holds every rate row.
     */
    var mConverterItems: MutableList<ConverterModel> = ArrayList()
    private var favCurrency: List<String>? = ArrayList()
    var exchangeRates: List<ExchangerateModel> = ArrayList()
    var crypto: List<CryptoModel> = ArrayList()
    var allConverterItems: MutableList<ConverterModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assumes the host is MainActivity, which holds the shared rate caches, names and current
        // country.
        mActivity = context as MainActivity
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_converter, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        mActivity.hideKeyboard()
        if (id == R.id.action_edit) {
            try {
                view?.findNavController()?.navigate(R.id.action_navigation_converter_to_converterFavoriteFragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
        if (id == R.id.action_share) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            var shareContent = getString(R.string.s_exchange_rates) + '\n'
            // The share text opens with the main amount and the current country code. A line "=sum
            // code" follows for each shown row, and the store link built from the package name
            // comes last.
            shareContent += etMainSum.text.toString() + " " + mActivity.currentCountry + ":" + "\n"
            for (model in mConverterItems) {
                shareContent += """=${model.sum} ${model.code}
"""
            }
            shareContent += "\n" + Constant.shareUrl + mActivity.packageName
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title")
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
            startActivity(Intent.createChooser(shareIntent, ""))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Rebuilds the activity's menu so this fragment's edit and share items do not stay after
        // it is gone.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Scoped to this fragment, so the fetched rates live as long as the fragment does.
        viewModel = ViewModelProvider(this)[ConverterViewModel::class.java]
        return inflater.inflate(R.layout.fragment_converter_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports a fixed analytics event each time the view is created.
        YandexMetrica.reportEvent("Конвертер валют")
        initViews()
        setBanner()
    }

    private fun initViews() {
        // The main currency has to be set first, because the saved favourites and the rate URL are
        // both keyed by mActivity.currentCountry, which setMainCurrency reads from storage.
        setMainCurrency()
        setEtSumBehavior()
        favCurrency = Constant.getSavedConverterCurrencies(mActivity, mActivity.currentCountry)
        exchangeRates = mActivity.exchangeRates
        crypto = mActivity.crypto
        if (exchangeRates.isEmpty()) {
            val url = "https://currency-rates.example/api/NB/${mActivity.currentCountry}.json"
            viewModel.getRates(url)
            // This observer only caches the rates. The rows are built solely in the crypto
            // observer, so they use whatever exchange rates have arrived by then.
            viewModel.ratesLiveData.observe(viewLifecycleOwner) { rates: List<ExchangerateModel> ->
                mActivity.exchangeRates = rates
                exchangeRates = rates
            }
            viewModel.cryptoLiveData.observe(viewLifecycleOwner) { rates: List<CryptoModel> ->
                mActivity.crypto = rates
                crypto = rates
                createConverterModel()
            }
        } else {
            // Rates are already cached on the activity, so the rows are built at once with no
            // fetch.
            createConverterModel()
        }
    }

    private fun setBanner() {
        banner_ad_view.setAdUnitId("AD_UNIT_ID_PLACEHOLDER")
        banner_ad_view.setAdSize(AdSize.FULL_SCREEN)
        banner_ad_view.setBannerAdEventListener(BannerAdYandexAdsEventListener())
        // The banner stays as the layout sets it until the listener's onAdLoaded makes it visible.
        banner_ad_view?.loadAd(AdRequest.Builder().build())
    }

    /**
     * Rebuilds both row lists from scratch and resets every sum, and the main field, to "0". The
     * clears stop a repeated crypto delivery from adding duplicate rows.
     */
    private fun createConverterModel() {
        etMainSum.setText("0")
        allConverterItems.clear()
        mConverterItems.clear()
        for (i in exchangeRates.indices) {
            val converterModel = ConverterModel()
            converterModel.code = exchangeRates[i].code
            // The per-unit rate is the quoted value divided by its lot size. For example, value
            // "4,25" with amount "100" gives 0.0425 and is stored as "0.0425". String.format
            // follows the default locale, so the separator may be a comma.
            val value = String.format("%.4f",
                exchangeRates[i].value!!.replace(',', '.').toDouble()
                        / exchangeRates[i].amount!!.replace(',', '.').toDouble())
            converterModel.value = value
            converterModel.fullname = mActivity.names?.get(exchangeRates[i].code)
            converterModel.imageres = "https://www.currency-rates.example/img/" + exchangeRates[i].code + ".png"
            converterModel.sum = "0"
            allConverterItems.add(converterModel)
            // A row joins the shown list only when its code is among the saved favourites. If
            // favCurrency is null, no row is shown.
            if (favCurrency?.contains(exchangeRates[i].code!!) == true) {
                mConverterItems.add(converterModel)
            }
        }
        for (i in crypto.indices) {
            val converterModel = ConverterModel()
            converterModel.code = crypto[i].code
            // crypto rates are quoted in USD, converted here to the local currency
            val value =
                String.format(
                    "%.4f",
                    (crypto[i].value!!.replace(',', '.').toDouble()
                            / (crypto[i].amount?.replace(',', '.')?.toDouble() ?: 1.0)
                            ) * (getUSDValue()?.replace(',', '.')?.toDouble() ?: 1.0)
                )
            converterModel.value = value
            converterModel.fullname = crypto[i].name
            converterModel.imageres = crypto[i].urlImage
            converterModel.sum = "0"
            allConverterItems.add(converterModel)
            if (favCurrency?.contains(crypto[i].code!!) == true) {
                mConverterItems.add(converterModel)
            }
        }
        setAdapter()
    }

    private fun setAdapter() {
        // favCurrency must be non-null here. The adapter also gets the main field and this
        // fragment as its Callback, which is how onSetPosition and onRemoveItem reach this class.
        adapter = ConverterAdapter(mConverterItems, favCurrency!!, etMainSum, mActivity, this, mActivity.currentCountry)
        val callback: ItemTouchHelper.Callback = RVHItemTouchHelperCallback(
            adapter!!, true,
            true, true
        )
        rvConverter.layoutManager = LinearLayoutManager(mActivity)
        // The row list is put on a LinearLayoutManager, and ItemTouchHelper with the library
        // callback enables drag and swipe gestures on it.
        rvConverter.setHasFixedSize(true)
        rvConverter.adapter = adapter
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(rvConverter)
    }

    /**
     * Returns the rate of the first "USD" row. If no such row exists it returns "1", so crypto
     * values stay in USD. A null USD value also counts as 1.0 in the caller.
     */
    private fun getUSDValue(): String? {
        for (i in exchangeRates.indices) {
            if (exchangeRates[i].code == "USD") {
                return exchangeRates[i].value
            }
        }
        return "1"
    }

    private fun setMainCurrency() {
        mActivity.currentCountry = TinyDB(mActivity).getString(Constant.CURRENT_COUNTRY)
        // Country names are parsed only once and then kept on the activity for later views.
        if (mActivity.names == null || mActivity.names!!.isEmpty()) {
            mActivity.names = Constant.parseNames()
        }
        Glide.with(mActivity)
            .load("https://www.currency-rates.example/img/" + mActivity.currentCountry + ".png")
            .into(imgCurrency)
        txtCode.text = mActivity.currentCountry
        // Falls back to an empty label when the code has no known name.
        txtName.text = mActivity.names?.get(mActivity.currentCountry) ?: ""
    }

    private fun setEtSumBehavior() {
        // The flag is set before focusing, so the focus listener and watcher that fire next treat
        // the input as a main-sum edit. Hiding the overlay exposes the field.
        viewToClick.setOnClickListener {
            isMainSumChange = true
            viewToClick.visibility = View.INVISIBLE
            etMainSum.setText("0")
            etMainSum.requestFocus()
            val editable = etMainSum.text
            if (editable != null) etMainSum.setSelection(editable.length)
            try {
                val input = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                input.showSoftInput(etMainSum, InputMethodManager.SHOW_IMPLICIT)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        etMainSum.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                etMainSum.setTextColor(ContextCompat.getColor(mActivity, R.color.black))
                viewToClick.visibility = View.VISIBLE
                isMainSumChange = false
            } else {
                // Focus gained without the overlay click, for example while a row is being edited,
                // leaves the text untouched.
                if (isMainSumChange) {
                    etMainSum.setText("0")
                    etMainSum.setTextColor(ContextCompat.getColor(mActivity, R.color.colorGreen))
                    val editable: Editable? = etMainSum.getText()
                    if (editable != null) {
                        etMainSum.setSelection(editable.length)
                    }
                    try {
                        val input = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        input.showSoftInput(etMainSum, InputMethodManager.SHOW_IMPLICIT)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // HIDE KEYBOARD AFTER CLICKING "OK" AT THE KEYBOARD
        etMainSum.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        try {
                            val input =
                                mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            input.hideSoftInputFromWindow(etMainSum.windowToken, 0)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return@setOnKeyListener true
                    }
                    else -> {}
                }
            }
            false
        }
        etMainSum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Text set before the rows exist, such as the "0" in createConverterModel, is
                // ignored here.
                if (adapter == null) return
                val df = DecimalFormat("##0.0000")
                // Green marks a user-typed main amount, and black marks a value driven by a row.
                if (isMainSumChange) {
                    etMainSum.setTextColor(ContextCompat.getColor(mActivity, R.color.colorGreen))
                } else {
                    etMainSum.setTextColor(ContextCompat.getColor(mActivity, R.color.black))
                }
                for (i in 0 until adapter!!.getItemCount()) {
                    // Drops a leading zero unless a decimal point follows, so "05" becomes "5"
                    // while "0.5" stays. The setText re-enters this watcher with the shortened
                    // text.
                    if (isMainSumChange && etMainSum.text.toString().length > 1) {
                        if (etMainSum.text.toString().substring(0, 1) == "0") {
                            if (etMainSum.text.toString()
                                    .substring(1, 2) != "."
                            ) {
                                etMainSum.setText(etMainSum.text.toString().substring(1))
                                etMainSum.setSelection(etMainSum.text!!.length)
                            }
                        }
                    }
                    // This branch is taken only when a row drives the sum. Then only the row
                    // matching currentCode takes the reported sum.
                    if (!isMainSumChange && (isMainSumChange || currentCode == mConverterItems[i].code)) {
                        if (!isMainSumChange && currentCode == mConverterItems[i].code) {
                            mConverterItems[i].sum = currentItemSum
                            // The adapter's onBind flag gates every notify, so no row is refreshed
                            // while it is true or null.
                            if (adapter!!.onBind != null) {
                                if (!adapter!!.onBind!!) {
                                    adapter!!.notifyItemChanged(i)
                                }
                            }
                        }
                    } else {
                        if (etMainSum.getText().toString() != "") {
                            if (etMainSum.getText().toString() != "0") {
                                // The amount is divided by the row's per-unit rate, e.g. 1000 /
                                // 450.0000 gives "2.2222", and a lone decimal separator reads
                                // as 0. The DecimalFormat output may use a comma for the locale,
                                // so it is changed back to a dot.
                                val sum: String = df.format(
                                    (etMainSum.text.toString().replace(',', '.').toDoubleOrNull() ?: 0.0)
                                            / mConverterItems[i].value!!.replace(',', '.').toDouble()
                                ).replace(',', '.')
                                mConverterItems[i].sum = sum
                            } else {
                                mConverterItems[i].sum = "0"
                            }
                        } else {
                            // An emptied field is put back to "0", which runs the watcher again,
                            // and every row then shows "0".
                            etMainSum.setText("0")
                            etMainSum.setSelection(etMainSum.getText()!!.length)
                            mConverterItems[i].sum = "0"
                        }
                        if (adapter!!.onBind != null) {
                            if (!adapter!!.onBind!!) {
                                // Posted rather than called directly, so each row refresh runs
                                // after the current text change finishes.
                                rvConverter.post { adapter!!.notifyItemChanged(i) }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Stored values are read on the next main-field change while isMainSumChange is false.
     */
    override fun onSetPosition(sum: String, code: String) {
        currentItemSum = sum
        currentCode = code
    }

    override fun onRemoveItem(position: Int) {
        // Only the shown list loses the row. allConverterItems and the saved favourites are not
        // changed here.
        mConverterItems.removeAt(position)
        if (adapter != null) {
            adapter!!.notifyItemRemoved(position)
        }
    }

    private inner class BannerAdYandexAdsEventListener : BannerAdEventListener {
        override fun onAdLoaded() {
            banner_ad_view.visibility = View.VISIBLE
        }

        /**
         * Load failures and the other ad events are ignored, so a failed banner keeps its initial
         * visibility.
         */
        override fun onAdFailedToLoad(adRequestError: AdRequestError) {}
        override fun onAdClicked() {}
        override fun onLeftApplication() {}
        override fun onReturnedToApplication() {}
        override fun onImpression(impressionData: ImpressionData?) {}
    }
}
