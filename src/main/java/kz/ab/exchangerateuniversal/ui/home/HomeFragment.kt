/*
 * Shows the home screen's exchange rates for the country held by MainActivity. onActivityCreated
 * loads stored settings through TinyDB, starts the rate, archive and, when needed, country
 * requests on HomeViewModel, and then observes its LiveData. Most observers only copy results into
 * shared fields on MainActivity. The list from mainListWithAds becomes the RecyclerView's data,
 * and native ad results are inserted into that same list after the rates block. Picking a country
 * in CountryListDialogFragment saves the code and repeats the rate and archive requests.
 */
package kz.ab.exchangerateuniversal.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.onesignal.OneSignal
import com.yandex.metrica.YandexMetrica
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.JsonReader
import kz.ab.exchangerateuniversal.utils.TinyDB
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class HomeFragment : Fragment(), CountryListDialogFragment.Listener {

    /**
     * Set in onCreate and used by every later method for shared state, so nothing may touch it
     * before onCreate.
     */
    private lateinit var mActivity: MainActivity
    /**
     * The list the current adapter displays; ad observers insert into it in place, so it must stay
     * the adapter's list.
     */
    var list : MutableList<Any> = mutableListOf()

    /**
     * Count of rate rows at the head of list, from ratesSizesLiveData; ads are inserted at this
     * index and skipped while it is 0.
     */
    private var ratesSize: Int = 0
    /**
     * Set only by loadConfig; the countries observer reads it once to open the country picker and
     * then clears it.
     */
    private var isFirstLaunch = false

    private lateinit var viewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assumes the host is MainActivity; any other host makes this cast throw.
        mActivity = context as MainActivity
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_home, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_change -> {
                try {
                    // With no view the navigation is skipped; a failing navigate is printed, and
                    // either way the item counts as handled.
                    view?.let { it.findNavController().navigate(R.id.action_navigation_home_to_homeFavoriteFragment) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Makes the activity rebuild its options menu, so the items from menu_home go away with
        // this fragment.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the ViewModel outlives view recreation; onActivityCreated
        // needs it set here.
        viewModel =
            ViewModelProvider(this).get(HomeViewModel::class.java)
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Log Event Metrica
        YandexMetrica.reportEvent("Основные курсы валют")

        // Must run first, because it sets mActivity.currentCountry, which the URLs below use, and
        // may set isFirstLaunch.
        loadConfig()
        // The spinner is started before the request. mainListWithAds turns it off when data
        // arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeHomeRefreshLayout).isRefreshing = true
        viewModel.getRates("https://rates-service.example/api/NB/${mActivity.currentCountry}.json", mActivity.currentCountry, mActivity)

        val calendar = Calendar.getInstance()
        // Day and month with two digits each, then the year; Locale.US keeps the digits ASCII for
        // the query string.
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        val dateStr = format.format(calendar.time)

        viewModel.getUnifiedArchiveRates("https://www.rates-service.example/api/archive/${mActivity.currentCountry}.php?date=$dateStr")

        viewModel.ratesArchiveLiveData.observe(viewLifecycleOwner) {
            // Only values arriving while the view is RESUMED change isArchiveOn: non-empty gives
            // true, null or empty gives false.
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED)
                mActivity.isArchiveOn = !(it.isNullOrEmpty())
        }

        // Countries are requested only when the activity holds none yet.
        if (mActivity.countries.isNullOrEmpty()) viewModel.getCountries("https://www.rates-service.example/api/Country.json")

        // A null result or a parse error both fall back to symbols parsed locally with
        // Constant.parseLocalSymbols.
        viewModel.symbolsLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                try {
                    mActivity.symbols = Constant.parseSymbols(it.string())
                } catch (e: Exception) {
                    e.printStackTrace()
                    mActivity.symbols = Constant.parseLocalSymbols(requireContext())
                }
            } else mActivity.symbols = Constant.parseLocalSymbols(requireContext())
        }

        viewModel.countriesLiveData.observe(viewLifecycleOwner) { list ->
            mActivity.countries = list
            // On first launch the picker opens once with the current country and the list; the
            // choice returns through onCountryItemClicked, and a failure to show is printed.
            if (isFirstLaunch) {
                isFirstLaunch = false
                try {
                    CountryListDialogFragment.newInstance(mActivity.currentCountry, mActivity.countries as ArrayList<String>)
                    .show(childFragmentManager, "dialog")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        viewModel.ratesLiveData.observe(viewLifecycleOwner) { list ->
            mActivity.exchangeRates = list
        }

        viewModel.ratesIBLiveData.observe(viewLifecycleOwner) { list ->
            mActivity.exchangeRatesIB = list
        }

        viewModel.exchangersLiveData.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty()) mActivity.setExchangersMenuEnabled(false) else mActivity.setExchangersMenuEnabled(true)
            mActivity.exchangers = list
            removeEmptyExchangers()
        }

        viewModel.cryptoLiveData.observe(viewLifecycleOwner) { list ->
            mActivity.crypto = list
        }

        viewModel.resourcesLiveData.observe(viewLifecycleOwner) { list ->
            mActivity.resources = list
        }

        viewModel.ratesSizesLiveData.observe(viewLifecycleOwner) { size ->
            ratesSize = size
        }

        viewModel.mainListWithAds.observe(viewLifecycleOwner) { listWithAds ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeHomeRefreshLayout).isRefreshing = false
            // Clearing the old list before replacing the reference matters because the current
            // adapter still holds that list. The new list object becomes the target of later ad
            // insertions. A list delivered again (a recreated view) is the one held and stays.
            if (this.list !== listWithAds) this.list.clear()
            this.list = listWithAds
            // Rebuilds the layout manager and adapter each time a list arrives; names are parsed
            // only when the activity holds none.
            list?.let{
                val recycler = requireView().findViewById<RecyclerView>(R.id.rvRates)
                if (mActivity.names.isNullOrEmpty()) mActivity.names = Constant.parseNames()
                recycler.layoutManager = LinearLayoutManager(requireContext())
                recycler.setHasFixedSize(true)
                // The adapter is created only when mActivity.symbols is set; otherwise it becomes
                // null and no rows show.
                recycler.adapter = mActivity.symbols?.let { symbols -> HomeRatesAdapter(list, symbols , mActivity.currentCountry, mActivity) }
            }
        }

        viewModel.nativeAdsLiveData.observe(viewLifecycleOwner) {
            // Inserts the first ad right after the rates block, at index ratesSize. With 5 rates
            // the ad lands at index 5. The list must hold at least ratesSize items and ratesSize
            // must be positive. An ad the kept list already holds (delivered again to a recreated
            // view) is not added twice. The adapter is told only when an ad was inserted.
            if (list.size >= ratesSize && ratesSize > 0 && it.size > 0 && !list.contains(it[0])) {
                list.add(ratesSize, it[0])
                requireView().findViewById<RecyclerView>(R.id.rvRates).adapter?.notifyItemInserted(ratesSize)
            }
        }

        viewModel.nativeAdsYandexLiveData.observe(viewLifecycleOwner) {
            // Same rule as the other ad observer. Both insert at ratesSize, so the later ad lands
            // before the earlier one: with ratesSize 5 the first ad is at 5, then the second takes
            // 5 and the first moves to 6.
            if (list.size >= ratesSize && ratesSize > 0 && it.size > 0 && !list.contains(it[0])) {
                list.add(ratesSize, it[0])
                requireView().findViewById<RecyclerView>(R.id.rvRates).adapter?.notifyItemInserted(ratesSize)
            }
        }

        // Pull to refresh repeats only the rate request; the spinner stops when mainListWithAds
        // delivers.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeHomeRefreshLayout).setOnRefreshListener {
            viewModel.getRates("https://rates-service.example/api/NB/${mActivity.currentCountry}.json", mActivity.currentCountry, mActivity)
        }
    }

    /**
     * Runs right after the exchangers observer stores its list and replaces mActivity.exchangers
     * with a new filtered list, dropping entries whose currency is null or empty.
     */
    private fun removeEmptyExchangers() {
        // Keeps only exchangers that have a currency.
        mActivity.exchangers = mActivity.exchangers.filter { !it.currency.isNullOrEmpty() }
    }

    private fun loadConfig() {
        val tinyDb = TinyDB(mActivity)
        val currentCountry = tinyDb.getString("current_country")
        // A stored country (e.g. one saved by onCountryItemClicked) is kept. Only when none is
        // stored is Constant.getDefaultCountry saved; that branch also enables push status and can
        // set isFirstLaunch.
        if (currentCountry.isNotEmpty()) {
            mActivity.currentCountry = tinyDb.getString("current_country")
        } else {
            tinyDb.putString("current_country", Constant.getDefaultCountry(mActivity))
            mActivity.currentCountry = Constant.getDefaultCountry(mActivity)
            Constant.savePushStatus(mActivity, true)
            // Only a default country of "USD" marks a first launch, which later opens the country
            // picker.
            if (mActivity.currentCountry == "USD") isFirstLaunch = true
        }
        val locale = tinyDb.getString("current_locale")
        // Saved only once, from the device language code at that time (for example "en").
        if (locale.isEmpty()) {
            tinyDb.putString("current_locale", java.util.Locale.getDefault().language)
        }
        // Called after currentCountry is settled, because the flag URL is built from it.
        loadFlagIcon()

        //Создадим словарь валют
        val dictionary = tinyDb.getString("currencies_dictionary")
        // currencies.json is copied from assets only when no dictionary is stored, so later
        // launches keep the stored copy.
        if (dictionary.isNotEmpty()) {
            tinyDb.getString("currencies_dictionary")
        } else {
            tinyDb.putString("currencies_dictionary", JsonReader.getJsonDataFromAsset(mActivity, "currencies.json"))
        }

        // Called on every loadConfig, meaning each time this fragment's activity is created.
        OneSignal.promptForPushNotifications()
    }

    private fun loadFlagIcon() {
        // Skipped when the activity has no custom toolbar; the flag image is loaded from a URL
        // built from the country code.
        mActivity.viewCustomToolbar?.let { toolbar ->
            Glide.with(mActivity)
                .load("https://www.rates-service.example/img/${mActivity.currentCountry}.png")
                .into(toolbar.findViewById<ImageView>(R.id.imgCountry))
        }
    }

    /**
     * The code is saved and set on the activity before the requests, so the URLs and the next
     * start both use the new country.
     */
    override fun onCountryItemClicked(code: String) {
        val tinyDb = TinyDB(mActivity)
        tinyDb.putString("current_country", code)
        mActivity.currentCountry = code
        // Unlike startup and pull to refresh, this does not turn on the spinner; the rows are
        // replaced when mainListWithAds delivers.
        viewModel.getRates("https://rates-service.example/api/NB/${mActivity.currentCountry}.json", mActivity.currentCountry, mActivity)

        val calendar = Calendar.getInstance()
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        val dateStr = format.format(calendar.time)

        viewModel.getUnifiedArchiveRates("https://www.rates-service.example/api/archive/${mActivity.currentCountry}.php?date=$dateStr")

        loadFlagIcon()
    }

}
