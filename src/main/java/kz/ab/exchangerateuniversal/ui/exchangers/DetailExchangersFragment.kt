/*
 * Shows one exchange point's buy and sell rates as a list and converts a sum the user types into
 * each currency at those rates. onCreateView must run first: it copies the argument bundle into
 * parallel lists (code, buy, sell) and seeds buySum and sellSum from buy and sell. initViews then
 * fills the header, and builds the list once the currency symbol table is cached on the host
 * MainActivity, fetching it through HomeViewModel if needed. updateAdapter overwrites buySum and
 * sellSum, which the adapter reads by reference. A loaded native ad appends an empty row to all
 * five lists and rebuilds the adapter.
 */
package kz.ab.exchangerateuniversal.ui.exchangers

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.yandex.metrica.YandexMetrica
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import java.net.MalformedURLException
import java.net.URL
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.ui.home.HomeViewModel
import kz.ab.exchangerateuniversal.utils.Ads
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

/**
 * Implements the native ad load listener so the fallback loader in loadNativeAd reports its result
 * to onAdLoaded and onAdFailedToLoad below.
 */
class DetailExchangersFragment : Fragment(), NativeAdLoadListener {

    /**
     * Kept as a field because the ad callback reads isLoading to decide whether more ads are still
     * pending before a row is inserted.
     */
    private var adLoader: AdLoader? = null
    private lateinit var viewModel: HomeViewModel

    private lateinit var mActivity: MainActivity
    private lateinit var mView: View
    private var nativeAdLoader: NativeAdLoader? = null

    /**
     * Holds ad objects from both ad loaders; the adapter gets this same list, so ads added later
     * are visible to it after the next rebuild.
     */
    private val mNativeAds = mutableListOf<Any>()
    /**
     * code, buy and sell are parallel lists with the same index per row; an empty code marks an ad
     * row, which sharing skips.
     */
    var code: ArrayList<String>? = arrayListOf()
    private var buy: ArrayList<String>? = arrayListOf()
    private var sell: ArrayList<String>? = arrayListOf()
    /**
     * Values the list shows; they start equal to the buy and sell rates and become converted
     * amounts once a sum is typed.
     */
    private var buySum: ArrayList<String>? = arrayListOf()
    private var sellSum: ArrayList<String>? = arrayListOf()
    var bankName: String? = ""
    var tel: String? = ""
    var url: String? = ""
    private var date: String? = ""
    /**
     * Counts failures of the first ad loader; it is only incremented, so this instance retries at
     * most three times in total.
     */
    private var retryCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be MainActivity, since symbols, names, currentCountry and rewardedOn are
        // read from it throughout.
        mActivity = context as MainActivity
        // Needed for onCreateOptionsMenu to be called with this fragment's menu.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        inflater.inflate(R.menu.menu_detail_exchangers, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_web) {
            try{
                // Any failure to start the view intent, such as no app that can open the link, is
                // caught and only logged.
                startActivity( Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }catch (e: Exception){
                e.printStackTrace()
            }
            return true
        } else if (item.itemId == R.id.action_call) {
            val callIntent = Intent(Intent.ACTION_CALL)
            callIntent.data = Uri.parse("tel:$tel")
            // ACTION_CALL needs CALL_PHONE granted; without it the permission is requested with
            // code 1 and this tap places no call, so the item must be chosen again after granting.
            if (ActivityCompat.checkSelfPermission(
                    mActivity,
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    mActivity, arrayOf(Manifest.permission.CALL_PHONE),
                    1
                )
                return super.onOptionsItemSelected(item)
            }
            try{
                startActivity(callIntent)
            }catch (e: Exception){
                e.printStackTrace()
            }
            return true
        } else if (item.itemId == R.id.action_share) {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            val mainCurrency: String?
            val symbols = mActivity.symbols
            // The symbol of the user's stored country currency; it is null when the table or the
            // key is absent.
            mainCurrency = symbols?.get(mActivity.currentCountry)
            var shareBody = bankName + ":\n"
            // Each rate row adds a line, e.g. code USD, buy 470.5, sell 472 and symbol T give
            // "USD: 470.5 T - 472 T" followed by a newline and four spaces; ad rows with an empty
            // code are left out.
            for (i in code!!.indices) {
                if (code!![i] != "") {
                    shareBody =
                        shareBody + code!![i] + ": " + buy!![i] + " " + mainCurrency + " - " + sell!![i] + " " + mainCurrency + "\n    "
                }
            }
            // The share text ends with a store link built from this app's package name.
            shareBody = shareBody + "\n" + Constant.shareUrl + mActivity.packageName
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title")
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(sharingIntent, ""))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Makes the activity rebuild its options menu so this fragment's items go away with it.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so symbolsLiveData belongs to this screen and not to the home
        // screen.
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        mView = inflater.inflate(R.layout.fragment_detail_exchangers, container, false)
        if (arguments != null) {
            bankName = requireArguments().getString("BankName")
            tel = requireArguments().getString("Tel")
            url = requireArguments().getString("URL")
            date = requireArguments().getString("Date")
            // The bundle must carry Buy and Sell lists, since the loops below dereference them
            // with !!.
            code = requireArguments().getStringArrayList("Code")
            buy = requireArguments().getStringArrayList("Buy")
            sell = requireArguments().getStringArrayList("Sell")
            // Copies the values rather than the list objects, so updateAdapter can replace sums
            // while buy and sell keep the rates used for dividing.
            for (i in buy!!.indices) {
                buySum?.add(buy!![i])
            }
            for (i in sell!!.indices) {
                sellSum?.add(sell!![i])
            }
        }
        return mView
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        YandexMetrica.reportEvent("Детальная информация обменники")
        val tinyDB = TinyDB(mActivity)
        // Reloads the stored country into the activity before initViews, since the header, logo
        // path and adapter all read currentCountry.
        mActivity.currentCountry = tinyDB.getString("current_country")
        initViews()
    }

    private fun initViews() {
        requireView().findViewById<TextView>(R.id.txtName).text = bankName
        setDate()
        setLogo()
        setMainCurrency()
        setEtSumBehavior()
        // The symbol table is cached on the activity; only when it is absent is it requested, and
        // then the list and ads wait for the observer below.
        if (mActivity.symbols == null || mActivity.symbols!!.isEmpty()) {
            viewModel.getSymbols("https://www.rates-data.example/api/Currency.json")
        } else {
            initRV()
            if (mActivity.rewardedOn) loadNative(requireContext())
        }
        // An answer held before this view observes was read already; it is handed again while the
        // view is only started and is ignored then, while a new one is used.
        val heldSymbols = viewModel.symbolsLiveData.value
        viewModel.symbolsLiveData.observe(viewLifecycleOwner) { responseBody ->

            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED || responseBody !== heldSymbols) {

                // A null answer falls back to the symbol table shipped with the app, so the list
                // is still built when the request fails.
                if (responseBody != null)
                    mActivity.symbols = Constant.parseSymbols(responseBody.string())
                else
                    mActivity.symbols = Constant.parseLocalSymbols(requireContext())

                // Each accepted answer rebuilds the adapter and, with rewardedOn, starts another
                // ad load.
                initRV()
                if (mActivity.rewardedOn) loadNative(
                    requireContext()
                )
            }
        }
    }

    private fun initRV() {
        // Names are parsed once and cached on the activity; setMainCurrency uses the same cache.
        if (mActivity.names == null || mActivity.names!!.isEmpty()) {
            mActivity.names = Constant.parseNames()
        }
        requireView().findViewById<RecyclerView>(R.id.rvDetailExchanger).layoutManager =
            LinearLayoutManager(mActivity)
        // A new adapter is built on each call, including after every inserted ad row; it needs
        // mActivity.symbols set, which both paths in initViews ensure before calling.
        requireView().findViewById<RecyclerView>(R.id.rvDetailExchanger).adapter =
            DetailExchangersAdapter(
                code,
                buySum,
                sellSum,
                mActivity.symbols!!,
                mActivity.names!!,
                mActivity.currentCountry,
                mNativeAds,
                mActivity
            )
    }

    private fun setLogo() {
        // An empty or missing url gives an empty domain, and no logo loads.
        val domain = try { URL(url).host } catch (e: MalformedURLException) { "" }
        Glide.with(mActivity)
            .load(
                "https://www.rates-data.example/img/" + mActivity.currentCountry + "/" + domain.substringAfter(
                    "www."
                ).substringBefore(".") + ".png"
            )
            .into(requireView().findViewById<ImageView>(R.id.imgLogo))
    }

    private fun setDate() {
        val sdf =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        // Example: a time of 09:30:00 in the incoming text shows as 15:30 on a device set to
        // GMT+6, with the day first and dots between parts.
        val sdfToShow = SimpleDateFormat("dd.MM.yyyy', 'HH:mm", Locale.getDefault())
        // Incoming dates are read as GMT and shown in the device time zone. If the date is missing
        // or parsing fails, the date field keeps its layout text.
        sdf.timeZone = TimeZone.getTimeZone("Etc/GMT")
        sdfToShow.timeZone = TimeZone.getDefault()
        var d: Date? = null
        d = try {
            // A null date is parsed as an empty string, so it takes the same ParseException path
            // as a malformed one.
            sdf.parse(date ?: "")
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
        if (d != null) {
            requireView().findViewById<TextView>(R.id.txtDate).text = sdfToShow.format(d)
        }
    }

    /**
     * Loads native ads from the first provider; each delivered ad is stored, and a row is inserted
     * only once the loader reports nothing more loading.
     */
    fun loadNative(context: Context) {
        adLoader = AdLoader.Builder(context, Ads.getNativeAdsId(context))
            .forNativeAd { nativeAd ->
                Log.e("onAdLoaded", "Loaded")
                mNativeAds.add(nativeAd)
                // adLoader is assigned before loadAd is called, so it is set when this callback
                // runs.
                val loading: Boolean = adLoader?.isLoading!!
                if (!loading) {
                    insertAds(mNativeAds)
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e("adError", """${adError.message}
${adError.responseInfo}""")

                    Log.e(
                        "MainActivity",
                        "The previous native ad failed to load. Attempting to load another."
                    )
                    // A retry happens only while the loader still reports loading and this is at
                    // most the third failure; a fourth failure, or any failure once loading has
                    // stopped, goes to the fallback.
                    retryCount = retryCount + 1
                    adLoader?.let {
                        if (it.isLoading) {
                            if (retryCount <= 3){
                                it.loadAd(AdRequest.Builder().build())
                                // Leaves onAdFailedToLoad so the fallback loader is not started
                                // alongside the retry.
                                return
                            }
                        }
                    }
                    // Fall back to the Yandex native ad
                    loadNativeAd()
                }
            })
            .build()
        adLoader!!.loadAd(AdRequest.Builder().build())
    }

    /**
     * Starts the fallback ad request with this fragment as listener and automatic image loading;
     * the result arrives in onAdLoaded or onAdFailedToLoad at the end.
     */
    private fun loadNativeAd() {
        nativeAdLoader = NativeAdLoader(mActivity)
        nativeAdLoader?.setNativeAdLoadListener(this)
        val adRequestConfiguration =
            NativeAdRequestConfiguration.Builder(Ads.getNativeBlockAdsId(mActivity))
                .setShouldLoadImagesAutomatically(true)
                .build()
        nativeAdLoader?.loadAd(adRequestConfiguration)
    }

    /**
     * Fills the header with the flag image, code and name of the stored country currency; the name
     * is blank when the names table has no entry for it.
     */
    private fun setMainCurrency() {
        val tinyDB = TinyDB(mActivity)
        mActivity.currentCountry = tinyDB.getString("current_country")
        if (mActivity.names == null || mActivity.names!!.isEmpty()) {
            mActivity.names = Constant.parseNames()
        }
        Glide.with(mActivity)
            .load("https://www.rates-data.example/img/" + mActivity.currentCountry + ".png")
            .into(requireView().findViewById<ImageView>(R.id.imgCurrency))
        requireView().findViewById<TextView>(R.id.txtCode).text = mActivity.currentCountry
        requireView().findViewById<TextView>(R.id.txtCurrencyName).text =
            mActivity.names?.get(mActivity.currentCountry) ?: ""
    }

    /**
     * viewToClick covers the sum field while it is unfocused; tapping it hides the cover, resets
     * the sum to "0" in green, puts the cursor at the end and shows the keyboard.
     */
    private fun setEtSumBehavior() {

        requireView().findViewById<View>(R.id.viewToClick).setOnClickListener {
            requireView().findViewById<View>(R.id.viewToClick).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatEditText>(R.id.etMainSum).setTextColor(
                ContextCompat.getColor(mActivity, R.color.colorGreen)
            )
            // Setting the text fires afterTextChanged, so updateAdapter("0") zeroes every row's
            // sums.
            requireView().findViewById<AppCompatEditText>(R.id.etMainSum)
                .setText("0")
            requireView().findViewById<RecyclerView>(R.id.rvDetailExchanger).adapter?.notifyDataSetChanged()

            requireView().findViewById<AppCompatEditText>(R.id.etMainSum).requestFocus()
            if (requireView().findViewById<AppCompatEditText>(R.id.etMainSum).text != null)
                requireView().findViewById<AppCompatEditText>(R.id.etMainSum)
                    .setSelection(requireView().findViewById<AppCompatEditText>(R.id.etMainSum).text!!.length)
            try {
                val imm = mActivity.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.showSoftInput(
                    requireView().findViewById(R.id.etMainSum),
                    InputMethodManager.SHOW_IMPLICIT
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Enter on key down hides the keyboard and consumes the event; every other key returns
        // false and reaches the field as usual.
        requireView().findViewById<AppCompatEditText>(R.id.etMainSum).setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        try {
                            val imm =
                                mActivity.getSystemService(
                                    Context.INPUT_METHOD_SERVICE
                                ) as InputMethodManager
                            imm.hideSoftInputFromWindow(
                                requireView().findViewById<AppCompatEditText>(R.id.etMainSum).windowToken,
                                0
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
        // Losing focus restores black text and the cover; gaining focus repeats the same reset as
        // a tap on the cover.
        requireView().findViewById<AppCompatEditText>(R.id.etMainSum).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    requireView().findViewById<AppCompatEditText>(R.id.etMainSum).setTextColor(
                        ContextCompat.getColor(mActivity, R.color.black)
                    )
                    requireView().findViewById<View>(R.id.viewToClick).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<View>(R.id.viewToClick).visibility = View.INVISIBLE
                    requireView().findViewById<AppCompatEditText>(R.id.etMainSum)
                        .setText("0")
                    requireView().findViewById<AppCompatEditText>(R.id.etMainSum).setTextColor(
                        ContextCompat.getColor(mActivity, R.color.colorGreen)
                    )
                    if (requireView().findViewById<AppCompatEditText>(R.id.etMainSum).text != null)
                        requireView().findViewById<AppCompatEditText>(R.id.etMainSum)
                            .setSelection(
                                requireView().findViewById<AppCompatEditText>(
                                    R.id.etMainSum
                                ).text!!.length
                            )
                    try {
                        val imm =
                            mActivity.getSystemService(
                                Context.INPUT_METHOD_SERVICE
                            ) as InputMethodManager
                        imm.showSoftInput(
                            requireView().findViewById(R.id.etMainSum),
                            InputMethodManager.SHOW_IMPLICIT
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        requireView().findViewById<AppCompatEditText>(R.id.etMainSum)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Example: typing 05 strips the zero, and the inner setText fires this method
                // again with 5; the outer call then runs with 05, which converts to the same 5.0,
                // so the sums match. Input 0.5 is kept.
                override fun afterTextChanged(editable: Editable) {
                    val mainSum = editable.toString()
                    requireView().findViewById<AppCompatEditText>(R.id.etMainSum).setTextColor(
                        ContextCompat.getColor(mActivity, R.color.colorGreen)
                    )
                    // Strip a leading zero unless it starts a decimal fraction
                    if (mainSum.length > 1) {
                        if (mainSum.substring(0, 1) == "0" && mainSum.substring(1, 2) != ".") {
                            requireView().findViewById<AppCompatEditText>(R.id.etMainSum).setText(
                                requireView().findViewById<AppCompatEditText>(R.id.etMainSum).text.toString()
                                    .substring(1)
                            )
                            requireView().findViewById<AppCompatEditText>(R.id.etMainSum)
                                .setSelection(
                                    requireView().findViewById<AppCompatEditText>(
                                        R.id.etMainSum
                                    ).text!!.length
                                )
                        }
                    }
                    updateAdapter(mainSum)
                }
            })
    }

    private fun updateAdapter(sum: String) {
        // Rates are divided into the sum and shown with four decimals, e.g. sum 1000 at buy 470
        // gives 2.1277 and at sell 475 gives 2.1053.
        val df = DecimalFormat("##0.0000")
        for (i in buy!!.indices) {
            // An empty field is set back to "0", which fires afterTextChanged and zeroes every row
            // through the "0" branch; when buy is empty this loop does not run and the field stays
            // empty.
            if (sum != "") {
                if (sum != "0") {
                    // Rows without a readable buy and sell rate, such as the ad row, keep their
                    // previous buySum and sellSum values. A lone decimal separator reads as 0.
                    if (buy!![i].replace(',', '.').toDoubleOrNull() != null && sell!![i].replace(',', '.').toDoubleOrNull() != null) {
                        val sumDouble = sum.replace(',', '.').toDoubleOrNull() ?: 0.0
                        val buyRate = buy!![i].replace(',', '.').toDouble()
                        buySum!![i] = df.format(sumDouble / buyRate)
                        val sellRate = sell!![i].replace(',', '.').toDouble()
                        sellSum!![i] = df.format(sumDouble / sellRate)
                    }
                } else {
                    // A sum of exactly "0" zeroes every row, ad rows included, without parsing any
                    // rate.
                    buySum!![i] = "0"
                    sellSum!![i] = "0"
                }
            } else {
                requireView().findViewById<AppCompatEditText>(R.id.etMainSum)
                    .setText("0")
                if (requireView().findViewById<AppCompatEditText>(R.id.etMainSum).text != null)
                    requireView().findViewById<AppCompatEditText>(R.id.etMainSum).setSelection(
                        requireView().findViewById<AppCompatEditText>(R.id.etMainSum).text!!.length
                    )
                buySum!![i] = "0"
                sellSum!![i] = "0"
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvDetailExchanger).adapter?.notifyDataSetChanged()
    }

    /**
     * Each call appends exactly one empty row to all five lists, keeping them the same length for
     * the adapter.
     */
    private fun insertAds(mNativeAds: List<Any>) {
        if (mNativeAds.isEmpty()) {
            return
        }
        // Append an empty row that the adapter fills with a native ad
        val index = code!!.size
        code!!.add(index, "")
        buy!!.add(index, "")
        sell!!.add(index, "")
        buySum!!.add(index, "")
        sellSum!!.add(index, "")
        // An ad can arrive after the fragment is detached; the lists still grow then, but the list
        // is not rebuilt.
        if (isAdded) {
            initRV()
        }
    }

    /**
     * Handled like an ad from the first loader: stored, then one ad row is appended.
     */
    override fun onAdLoaded(nativeAd: com.yandex.mobile.ads.nativeads.NativeAd) {
        mNativeAds.add(nativeAd)
        insertAds(mNativeAds)
    }

    /**
     * A failed fallback request adds no row, so the list shows rates only.
     */
    override fun onAdFailedToLoad(adRequestError: AdRequestError) {}
}
