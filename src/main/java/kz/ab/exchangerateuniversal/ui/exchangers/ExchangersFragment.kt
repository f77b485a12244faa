/*
 * Shows currency exchangers for the stored country in a RecyclerView, with in-feed native ads, a
 * name search and a two-step sort by currency price. Data comes through the fragment-scoped
 * ExchangersViewModel and is cached on MainActivity (symbols, names, exchangers), so a reopened
 * fragment reuses it without a request. On first load the symbols response is parsed before
 * exchangers are requested, because the adapter is only built when symbols exist. Search, sort and
 * load all clear and refill the shared field list and then call setAdapter, which builds a new
 * adapter and may request native ads; the ads are then inserted into that same list.
 */
package kz.ab.exchangerateuniversal.ui.exchangers

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.textfield.TextInputEditText
import com.yandex.metrica.YandexMetrica
import java.util.Locale
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB
import okhttp3.ResponseBody

class ExchangersFragment : Fragment(), ExchangersSortDialogFragment.Listener {
    private lateinit var viewModel: ExchangersViewModel
    /**
     * Last text typed in the search box. It is set to null on refresh and when a sort clears the
     * box.
     */
    var searchValue: String? = null
    /**
     * Working copy for the current screen. It is cleaned, filtered or sorted, while the full list
     * stays in mActivity.exchangers.
     */
    private var exchangers: List<ExchangersModel> = ArrayList()
    private lateinit var mActivity: MainActivity
    private var adapter: ExchangersAdapter? = null
    /**
     * One-shot switch. It is set just before the code itself clears the search box, so
     * afterTextChanged skips one filter pass.
     */
    var clearFilterFlag: Boolean = false
    /**
     * Set by the first sort dialog step and read by the second, so it must be set before
     * onItemClicked runs.
     */
    private var isBuy: Boolean = true
    /**
     * Mixed items: ExchangersModel entries plus inserted ad objects. The adapter gets this very
     * list, so ad insertion only needs a notifyItemInserted and no rebuild.
     */
    var list: MutableList<Any> = ArrayList()
    /**
     * Distinct currency codes in first-seen order. An index here equals a row position in the
     * currency sort dialog.
     */
    private var codes: MutableList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be MainActivity; any other context fails this cast.
        mActivity = context as MainActivity
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_exchangers, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_sort -> {
                // The order matters: index 0 is buy, which onSortTypeClicked turns into isBuy =
                // true.
                val list: MutableList<String> = ArrayList()
                list.add(getString(R.string.s_profitable_buy))
                list.add(getString(R.string.s_profitable_sell))

                try {
                    val newFragment =
                        ExchangersSortDialogFragment.newInstance(ArrayList(list), "ex_type")
                    newFragment.show(childFragmentManager, "dialog")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            R.id.action_search -> {
                // Toggles the search bar. Hiding it also hides the keyboard but keeps the typed
                // text and the filtered list.
                if (requireView().findViewById<LinearLayout>(R.id.viewTopFilter).visibility == View.GONE)
                    requireView().findViewById<LinearLayout>(R.id.viewTopFilter).visibility =
                        View.VISIBLE
                else {
                    mActivity.hideKeyboard()
                    requireView().findViewById<LinearLayout>(R.id.viewTopFilter).visibility =
                        View.GONE
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Rebuilds the activity menu so this fragment's sort and search items leave with it.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        viewModel = ViewModelProvider(this).get(ExchangersViewModel::class.java)
        return inflater.inflate(R.layout.fragment_exchangers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        YandexMetrica.reportEvent("Обменники")

        val db = TinyDB(mActivity)
        // The country is read on every view creation and later used to build the exchangers
        // request.
        mActivity.currentCountry = db.getString("current_country")

        // With no cache, the spinner starts and only symbols are requested; the symbols observer
        // then requests exchangers. A cached list is shown straight away without a request.
        if (mActivity.exchangers.isEmpty()) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeExchangersRefreshLayout).isRefreshing =
                true
            viewModel.getSymbols("https://rates.example/api/Currency.json")
        } else {
            exchangers = mActivity.exchangers
            getCodes()
            list.clear()
            list.addAll(exchangers)
            setAdapter()
        }
        // Observers are registered after the cached list is shown, so the later ad deliveries find
        // a filled list.
        initViews()
    }

    /**
     * Keeps only entries whose currency list is non-null and non-empty. For example, [A: 2
     * currencies, B: null, C: empty] gives [A].
     */
    private fun removeEmptyExchangers() {
        val l = ArrayList<ExchangersModel>()
        for (ex in exchangers) {
            if (ex.currency?.isNotEmpty() == true)
                l.add(ex)
        }

        exchangers = l
    }

    private fun initViews() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeExchangersRefreshLayout)
            .setOnRefreshListener {
                searchValue = null
                requireView().findViewById<TextInputEditText>(R.id.etSearch)
                    .setText("")

                val url = "https://rates.example/api/exchangers/" + mActivity.currentCountry + ".json"
                viewModel.getExchangers(url, mActivity)
            }

        // Ads are placed into whatever list is showing when they arrive; see insertAds for the
        // slots.
        viewModel.nativeAdsLiveData.observe(viewLifecycleOwner, Observer<List<NativeAd>> { ads ->
            insertAds(ads)
        })

        // Same placement rules as the other ad source, through insertNativeAds.
        viewModel.nativeLiveData.observe(
            viewLifecycleOwner,
            Observer<List<com.yandex.mobile.ads.nativeads.NativeAd>> { ads ->
                insertNativeAds(ads)
            })

        // The answers held before this view observes are handed to it again while it is only
        // started; they were read already and are ignored.
        val heldSymbols = viewModel.symbolsLiveData.value
        val heldExchangers = viewModel.exchangersLiveData.value
        viewModel.symbolsLiveData.observe(viewLifecycleOwner, Observer<ResponseBody?> {
            // Responses are acted on while the view is resumed, and a new one also while the view
            // is only started, so a delivery during a brief pause still starts the exchangers
            // request.
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED || it !== heldSymbols) {
                // A null body or a parse failure both fall back to locally bundled symbols, so
                // exchangers are requested in every case.
                if (it != null) {
                    try {
                        mActivity.symbols = Constant.parseSymbols(it.string())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mActivity.symbols = Constant.parseLocalSymbols(requireContext())
                    }
                } else {
                    mActivity.symbols = Constant.parseLocalSymbols(requireContext())
                }

                val url =
                    "https://rates.example/api/exchangers/" + mActivity.currentCountry + ".json"
                viewModel.getExchangers(url, mActivity)
            }
        })
        viewModel.exchangersLiveData.observe(viewLifecycleOwner, Observer<List<ExchangersModel>?> {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeExchangersRefreshLayout).isRefreshing =
                false
            // The spinner stops for every delivery, even a null or ignored one, so a failed load
            // does not leave it spinning.
            if ((viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED || it !== heldExchangers) && it != null) {
                // The activity keeps the raw response, while the screen and codes use the cleaned
                // copy. Searches start from the raw one.
                list.clear()
                exchangers = it
                removeEmptyExchangers()
                getCodes()
                mActivity.exchangers = it
                list.addAll(exchangers)
                setAdapter()

            }
        })

        requireView().findViewById<TextInputEditText>(R.id.etSearch)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                // A change with the flag set is consumed without filtering, and the flag resets.
                // Every other change, including clearing to empty, filters again and rebuilds the
                // adapter.
                override fun afterTextChanged(s: Editable?) {
                    if (clearFilterFlag) {
                        searchValue = null
                        clearFilterFlag = false
                    } else {
                        searchValue = s.toString()
                        filterExchangers(searchValue!!)
                    }
                }

            })
    }

    /**
     * Builds codes from the current exchangers. For example, [USD, EUR] and [EUR, RUB] give USD,
     * EUR, RUB. Null codes are skipped.
     */
    private fun getCodes() {
        codes.clear()
        for (ex in exchangers) {
            if (!ex.currency.isNullOrEmpty()) {
                for (cur in ex.currency!!) {
                    if (!codes.contains(cur.code)) {
                        cur.code?.let { codes.add(it) }
                    }
                }
            }
        }
    }

    // Ads go at the end of a short list, otherwise at positions 8, 17 and 25
    private fun insertAds(ads: List<NativeAd>) {
        // Each slot is checked after earlier inserts, so positions count ads already added. A list
        // of 20 gets ads[0] at 8 (size 21) and ads[1] at 17. A list of 5 gets ads[0] appended. A
        // list of exactly 8 gets none, since neither size test holds.
        if (!list.isNullOrEmpty() && !ads.isNullOrEmpty()) {
            val size = list.size

            if (list.size < 8) {
                // Skipped when the last item is already an ad, so a second delivery does not
                // append another.
                if (list[size - 1] is ExchangersModel) {
                    list.add(size, ads[0])
                    requireView().findViewById<RecyclerView>(R.id.rvExchangers).adapter?.notifyItemInserted(
                        size
                    )
                }
            }

            if (list.size > 8) {
                // The type check stops a second ad source from taking a slot already filled.
                if (list[8] is ExchangersModel) {
                    list.add(8, ads[0])
                    requireView().findViewById<RecyclerView>(R.id.rvExchangers).adapter?.notifyItemInserted(
                        8
                    )
                }
            }

            if (list.size > 17) {
                if (ads.size > 1 && list[17] is ExchangersModel) {
                    list.add(17, ads[1])
                    requireView().findViewById<RecyclerView>(R.id.rvExchangers).adapter?.notifyItemInserted(
                        17
                    )
                }
            }

            if (list.size > 25) {
                if (ads.size > 2 && list[25] is ExchangersModel) {
                    list.add(25, ads[2])
                    requireView().findViewById<RecyclerView>(R.id.rvExchangers).adapter?.notifyItemInserted(
                        25
                    )
                }
            }
        }

    }

    /**
     * Same slot rules as insertAds. Because each slot needs an ExchangersModel there, whichever ad
     * source arrives first for the current list takes it.
     */
    private fun insertNativeAds(ads: List<com.yandex.mobile.ads.nativeads.NativeAd>) {
        if (!list.isNullOrEmpty() && !ads.isNullOrEmpty()) {
            val size = list.size
            if (list.size < 8) {
                if (list[size - 1] is ExchangersModel) {
                    list.add(size, ads[0])
                    requireView().findViewById<RecyclerView>(R.id.rvExchangers).adapter?.notifyItemInserted(
                        size
                    )
                }
            }

            if (list.size > 8) {
                if (list[8] is ExchangersModel) {
                    list.add(8, ads[0])
                    requireView().findViewById<RecyclerView>(R.id.rvExchangers).adapter?.notifyItemInserted(
                        8
                    )
                }
            }

            if (list.size > 17) {
                if (ads.size > 1 && list[17] is ExchangersModel) {
                    list.add(17, ads[1])
                    requireView().findViewById<RecyclerView>(R.id.rvExchangers).adapter?.notifyItemInserted(
                        17
                    )
                }
            }

            if (list.size > 25) {
                if (ads.size > 2 && list[25] is ExchangersModel) {
                    list.add(25, ads[2])
                    requireView().findViewById<RecyclerView>(R.id.rvExchangers).adapter?.notifyItemInserted(
                        25
                    )
                }
            }
        }
    }

    /**
     * Creates a fresh adapter over list on every call. When mActivity.symbols is null the
     * RecyclerView gets no adapter. Names are parsed only once and then reused.
     */
    private fun setAdapter() {
        if (mActivity.names.isNullOrEmpty())
            mActivity.names = Constant.parseNames()

        requireView().findViewById<RecyclerView>(R.id.rvExchangers).apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)

            adapter = mActivity.symbols?.let {
                ExchangersAdapter(
                    list,
                    it,
                    mActivity.currentCountry, mActivity
                )
            }
        }

        // Ads are requested again after each rebuild, since a rebuilt list holds no ads until the
        // next delivery.
        if (mActivity.rewardedOn) {
            viewModel.loadNative(mActivity)
        }
    }

    /**
     * Returns the first match, or 0 when the code is absent. sortExchangers only calls it for
     * exchangers that passed hasCode.
     */
    private fun getPosition(cur: List<ExchangersModel.Currency>, code: String): Int {
        for (i in cur.indices) {
            if (cur[i].code == code)
                return i
        }

        return 0
    }

    private fun hasCode(cur: List<ExchangersModel.Currency>, code: String): Boolean {
        for (c in cur) {
            if (c.code == code)
                return true
        }

        return false
    }

    /**
     * Always filters from the activity's full list, not from the last result, so deleting letters
     * widens the match. The match is a case-insensitive substring in the default locale. Entries
     * with a null name never match, and an empty value keeps every named entry.
     */
    private fun filterExchangers(value: String) {
        try {
            list.clear()
            exchangers = mActivity.exchangers
            exchangers = exchangers.filter { it.name?.lowercase(Locale.getDefault())?.contains(value.lowercase(
                Locale.getDefault())) == true }

            list.addAll(exchangers)

            setAdapter()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sortExchangers(code: String, isBuy: Boolean) {
        try {
            list.clear()
            exchangers = mActivity.exchangers
            // Exchangers without the chosen code are dropped from the screen, so getPosition
            // always finds the code.
            exchangers = exchangers.filter { it.currency != null && hasCode(it.currency!!, code) }
            exchangers = if (isBuy)
                // Buy mode ranks by each exchanger's sell price for the chosen code, ascending.
                // Sell mode ranks by buy price, descending. Spaces are stripped and a comma
                // becomes a dot first, so "1 234,5" parses as 1234.5. An unparsable or null price
                // ranks last.
                exchangers.sortedBy { it.currency!![getPosition(it.currency!!, code)].sell?.replace(" ", "")?.replace(",", ".")?.toDoubleOrNull() ?: Double.MAX_VALUE }
            else
                exchangers.sortedBy { it.currency!![getPosition(it.currency!!, code)].buy?.replace(" ", "")?.replace(",", ".")?.toDoubleOrNull() ?: -1.0 }.reversed()

            list.addAll(exchangers)
            // The sorted order leads the shared activity list, followed by the exchangers without
            // the code. Later text searches and fragment reopenings start from this order, not
            // from the fetched one.
            mActivity.exchangers = exchangers + mActivity.exchangers.filter { it !in exchangers }
            setAdapter()
            // When the search bar is shown, its text is cleared through the flag, so the sorted
            // list is not filtered again.
            if (requireView().findViewById<LinearLayout>(R.id.viewTopFilter).visibility == View.VISIBLE) {
                clearFilterFlag = true
                requireView().findViewById<TextInputEditText>(R.id.etSearch).setText("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Position comes from the currency dialog built in onSortTypeClicked; isBuy was set in the
     * step before.
     */
    override fun onItemClicked(position: Int) {
        sortExchangers(codes[position], isBuy)

    }

    /**
     * First sort step: records buy or sell and then opens the currency choice.
     */
    override fun onSortTypeClicked(position: Int) {
        isBuy = position == 0
        val list: MutableList<String> = ArrayList()
        // A code without a name is shown as the code itself, so positions match codes indices.
        for (code in codes) {
            // Looks the code up in the activity's name map.
            list.add(mActivity.names?.get(code) ?: code)
        }

        val newFragment =
            ExchangersSortDialogFragment.newInstance(ArrayList(list), "ex_currency_type")
        newFragment.show(childFragmentManager, "dialog")
    }
}
