/*
 * Shows the exchange rates for the country saved in TinyDB as a pull-to-refresh RecyclerView list,
 * with native ads placed between the rows. If the activity already holds rates, they are shown at
 * once; otherwise symbols are fetched first, and their observer then asks for the rates, since the
 * adapter is only built once symbols exist. Each rates result is stored on MainActivity, refills
 * the shared row list and rebuilds the adapter, which may request native ads that insertAds then
 * adds to that same list. A separate archive request for today's date only toggles the activity's
 * isArchiveOn flag.
 */
package kz.ab.exchangerateuniversal.ui.allcurrencies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.yandex.metrica.YandexMetrica
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB
import okhttp3.ResponseBody

class AllCurrenciesFragment : Fragment() {

    /**
     * The rates last shown, taken either from the activity cache or from the latest non-null
     * ratesLiveData value.
     */
    var exchangeRates: List<ExchangerateModel> = ArrayList()
    private lateinit var viewModel: AllCurrenciesViewModel
    private lateinit var mActivity: MainActivity
    /**
     * Mixed rows of ExchangerateModel and NativeAd; this same list object is handed to the
     * adapter, so later insertions appear once the adapter is notified.
     */
    var list = mutableListOf<Any>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assumes the host is MainActivity; any other host throws ClassCastException here.
        mActivity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Scoped to this fragment, so the view model outlives a recreated view.
        viewModel =
            ViewModelProvider(this)[AllCurrenciesViewModel::class.java]
        return inflater.inflate(R.layout.fragment_all_currencies, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        YandexMetrica.reportEvent("Все курсы валют")

        // Read before initViews because every request URL there is built from the country.
        mActivity.currentCountry = TinyDB(mActivity).getString("current_country")

        initViews()
    }

    private fun initViews() {
        val datecalendar: Calendar = Calendar.getInstance()
        val form = "dd.MM.yyyy"
        val sdf = SimpleDateFormat(form, Locale.US)
        // Gives a zero-padded day.month.year string; Locale.US keeps the digits ASCII for the
        // query string.
        val formattedDate = sdf.format(datecalendar.time)
        viewModel.getUnifiedArchiveRates("https://www.kursyvalut.info/api/archive/${mActivity.currentCountry}.php?date=${formattedDate}")
        viewModel.ratesArchiveLiveData.observe(viewLifecycleOwner) {
            // Results reach only a started view: a fragment in the back stack has no view, so it
            // never touches the list or the activity state.
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                // Acts only when the flag changes: a non-empty archive sets it true, and null or
                // empty sets it false; rows are then rebound so they see the new value.
                if (mActivity.isArchiveOn != !it.isNullOrEmpty()) {
                    mActivity.isArchiveOn = !it.isNullOrEmpty()
                    if (requireView().findViewById<RecyclerView>(R.id.rvAllCurrencies).adapter != null) requireView().findViewById<RecyclerView>(
                        R.id.rvAllCurrencies
                    ).adapter!!.notifyDataSetChanged()
                } else return@observe
            } else return@observe
        }
        // Cached rates skip the network; otherwise the spinner runs until the chained
        // symbols-then-rates requests finish.
        if (mActivity.exchangeRates.isNotEmpty()) {
            exchangeRates = mActivity.exchangeRates
            list.clear()
            list.addAll(exchangeRates)
            setAdapter()
        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeAllCurrenciesRefreshLayout).isRefreshing = true
            mActivity.currentCountry = TinyDB(mActivity).getString("current_country")
            viewModel.getSymbols("https://www.kursyvalut.info/api/Currency.json")
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeAllCurrenciesRefreshLayout)
            .setOnRefreshListener {
                // Pull-to-refresh reloads rates only and keeps the symbols already parsed.
                viewModel.getRates("https://kursyvalut.info/api/NB/${mActivity.currentCountry}.json")
            }

        viewModel.nativeAdsLiveData.observe(viewLifecycleOwner) {
            insertAds(it)
        }
        viewModel.symbolsLiveData.observe(viewLifecycleOwner) { responseBody: ResponseBody? ->
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                if (responseBody != null) {
                    // A null body or a parse failure both fall back to the bundled local symbols,
                    // so symbols are set on every started result.
                    try {
                        mActivity.symbols = Constant.parseSymbols(responseBody.string())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mActivity.symbols = Constant.parseLocalSymbols(requireContext())
                    }
                } else {
                    mActivity.symbols = Constant.parseLocalSymbols(requireContext())
                }

                // Requested only after symbols are set, because setAdapter builds no adapter while
                // symbols are null.
                viewModel.getRates("https://kursyvalut.info/api/NB/${mActivity.currentCountry}.json")
            } else return@observe
        }
        // The spinner is stopped on every result; a failed request posts null, which leaves the
        // list and the activity's rates as they are.
        viewModel.ratesLiveData.observe(viewLifecycleOwner) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeAllCurrenciesRefreshLayout)
                .isRefreshing = false
            if (it != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                mActivity.exchangeRates = it
                exchangeRates = it
                list.clear()
                list.addAll(exchangeRates)
                setAdapter()
            } else return@observe
        }
    }

    // Places up to four native ads at fixed positions among the rates.
    private fun insertAds(nativeAdsList: List<NativeAd>) {
        if ((nativeAdsList?.isNotEmpty() == true) && list.isNotEmpty()) {
            // Each insertion shifts later rows by one, so the positions are checked in order; with
            // 40 rates, the ad at 8 moves the original row 16 to 17, where the second ad goes. The
            // type check means a repeat call on an unchanged list adds nothing.
            if (list.size > 8 && list[8] is ExchangerateModel) {
                list.add(8, nativeAdsList[0])
                requireView().findViewById<RecyclerView>(R.id.rvAllCurrencies).adapter?.notifyItemInserted(8)
            }
            if (list.size > 17 && nativeAdsList.size > 1 && list[17] is ExchangerateModel) {
                list.add(17, nativeAdsList[1])
                requireView().findViewById<RecyclerView>(R.id.rvAllCurrencies).adapter?.notifyItemInserted(17)
            }
            if (list.size > 25 && nativeAdsList.size > 2 && list[25] is ExchangerateModel) {
                list.add(25, nativeAdsList[2])
                requireView().findViewById<RecyclerView>(R.id.rvAllCurrencies).adapter?.notifyItemInserted(25)
            }
            if (list.size > 33 && nativeAdsList.size > 3 && list[33] is ExchangerateModel) {
                list.add(33, nativeAdsList[3])
                requireView().findViewById<RecyclerView>(R.id.rvAllCurrencies).adapter?.notifyItemInserted(33)
            }
        }
    }
    private fun setAdapter() {
        with(requireView().findViewById<RecyclerView>(R.id.rvAllCurrencies)){
            // Names are parsed once and kept on the activity for later adapters.
            if (mActivity.names.isNullOrEmpty()) mActivity.names = Constant.parseNames()
            layoutManager = LinearLayoutManager (requireContext())
            hasFixedSize()
            // With symbols still null, the adapter becomes null and the list shows nothing.
            adapter = mActivity.symbols?.let {
                AllCurrenciesAdapter(
                    list,
                    mActivity.names!!,
                    it,
                    mActivity.currentCountry,
                    mActivity
                )
            }
            // Every adapter rebuild requests native ads when rewardedOn is set, and their result
            // reaches insertAds through nativeAdsLiveData.
            if (mActivity.rewardedOn) viewModel.loadNative(mActivity)
        }
    }
}
