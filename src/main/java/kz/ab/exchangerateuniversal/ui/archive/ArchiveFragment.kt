/*
 * Shows exchange rates from the archive for one chosen date as a list, with native ads mixed into
 * it. On view creation, initViews sets mDate to today and asks the view model for currency
 * symbols. The symbols observer stores parsed symbols, or local ones if parsing fails, on the
 * activity and then requests archive rates for mDate. The rates observer rebuilds list and the
 * adapter, which can start a native ad load, and the ads observer then splices ads into the same
 * list. The date picker and pull-to-refresh both reuse mDate and the activity's currentCountry to
 * request rates again.
 */
package kz.ab.exchangerateuniversal.ui.archive

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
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
import kz.ab.exchangerateuniversal.ui.allcurrencies.AllCurrenciesAdapter
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

class ArchiveFragment : Fragment() {

    private lateinit var viewModel: ArchiveViewModel

    var exchangeRates: List<ExchangerateModel> = mutableListOf()
    var list = mutableListOf<Any>()
    var mDate = ""
    var dateTime: Calendar? = null
    private lateinit var mActivity: MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Casting the context fails with ClassCastException unless the host is MainActivity, and
        // the rest of the fragment relies on the activity's symbols, names and currentCountry.
        mActivity = context as MainActivity
        setHasOptionsMenu(true)
    }

    /**
     * Returns true only for the date item, which it handles itself; other items go to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_date) {
            showDateTimePicker("dd.MM.yyyy")
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onDestroy() {
        // Makes the activity rebuild its options menu, so the menu is no longer built from this
        // fragment's menu_archive.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_archive, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        viewModel = ViewModelProvider(this).get(ArchiveViewModel::class.java)
        return inflater.inflate(R.layout.fragment_archive, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        YandexMetrica.reportEvent("Архив валют")
        initViews()
    }

    private fun initViews() {
        // Current date
        val pattern = "dd.MM.yyyy"
        getToday(pattern)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true

        val db = TinyDB(mActivity)
        val currentCountry = db.getString(Constant.CURRENT_COUNTRY)

        // Load symbols
        mActivity.currentCountry = currentCountry
        viewModel.getSymbols("https://www.rates-host.example/api/Currency.json")

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                // Refresh requests rates again for the current mDate, which is either the last
                // picked date or today.
                viewModel.getUnifiedArchiveRates("https://www.rates-host.example/api/archive/${mActivity.currentCountry}.php?date=$mDate")
            }

        // Observe symbols: after symbols loaded, load rates
        viewModel.symbolsLiveData.observe(viewLifecycleOwner) { responseBody ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (responseBody != null) {
                    try {
                        mActivity.symbols = Constant.parseSymbols(responseBody.string())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mActivity.symbols = Constant.parseLocalSymbols(requireContext())
                    }
                } else {
                    mActivity.symbols = Constant.parseLocalSymbols(requireContext())
                }

                // Load rates after symbols
                viewModel.getUnifiedArchiveRates("https://www.rates-host.example/api/archive/${mActivity.currentCountry}.php?date=$mDate")
            }
        }

        viewModel.nativeAdsLiveData.observe(viewLifecycleOwner) { ads ->
            insertAds(ads)
        }

        viewModel.ratesLiveData.observe(viewLifecycleOwner) { exchangerateModels ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
                false
            // Replacing the whole list drops any ads inserted earlier. setAdapter can load ads
            // again, and those are inserted into the new list.
            exchangeRates = exchangerateModels
            list.clear()
            list.addAll(exchangeRates)
            setAdapter()
        }
    }


    private fun getToday(pattern: String) {
        val calendar = Calendar.getInstance()
        // Formats with Latin digits whatever the device locale, since mDate goes into the request.
        mDate = SimpleDateFormat(pattern, Locale.US).format(calendar.time)
    }

    private fun showDateTimePicker(pattern: String) {
        // Use the saved date and time as the default date in the dialog
        val calendar = dateTime ?: Calendar.getInstance()
        val calendarNew = Calendar.getInstance()

        val dialog = android.app.DatePickerDialog(
            mActivity,
            R.style.DialogTheme,
            android.app.DatePickerDialog.OnDateSetListener { _, year, month, day ->
                try {
                    // The Kotlin indexed set calls Calendar.set(year, month, day). The picker's
                    // zero-based month matches Calendar's, and the time of day stays as it is now.
                    calendarNew[year, month] = day
                    mDate =
                        SimpleDateFormat(pattern, Locale.US).format(calendarNew.time)
                    dateTime = calendarNew
                    requireView().findViewById<SwipeRefreshLayout>(
                        R.id.swipeRefreshLayout
                    ).isRefreshing = true
                    viewModel.getUnifiedArchiveRates("https://www.rates-host.example/api/archive/${mActivity.currentCountry}.php?date=$mDate")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        // Future dates can't be picked, because the archive is queried by mDate.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.datePicker.touchables[0].performClick()
        dialog.show()

    }

    private fun insertAds(ads: List<NativeAd>) {
        // The checks at 8, 17, 25 and 33 run in order on the list as it changes, so each insertion
        // shifts later rows by one. With 40 rates and 4 ads, ads end up at 8, 17, 25 and 33, with
        // 8, 7 and 7 rates between them. With 10 rates, only the first ad fits. The
        // ExchangerateModel check stops a second ad from going into a slot that already holds one.
        if (list.isNotEmpty() && ads.isNotEmpty()) {
            if (list.size > 8 && list[8] is ExchangerateModel) {
                list.add(8, ads[0])
                requireView().findViewById<RecyclerView>(R.id.rvArchive).adapter?.notifyItemInserted(
                    8
                )
            }
            if (list.size > 17 && ads.size > 1 && list[17] is ExchangerateModel) {
                list.add(17, ads[1])
                requireView().findViewById<RecyclerView>(R.id.rvArchive).adapter?.notifyItemInserted(
                    17
                )
            }
            if (list.size > 25 && ads.size > 2 && list[25] is ExchangerateModel) {
                list.add(25, ads[2])
                requireView().findViewById<RecyclerView>(R.id.rvArchive).adapter?.notifyItemInserted(
                    25
                )


            }
            if (list.size > 33 && ads.size > 3 && list[33] is ExchangerateModel) {
                list.add(33, ads[3])
                requireView().findViewById<RecyclerView>(R.id.rvArchive).adapter?.notifyItemInserted(
                    33
                )
            }
        }
    }

    private fun setAdapter() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvArchive)
        // Names are parsed only when the activity has none yet, and are then kept on the activity
        // for later calls.
        if (mActivity.names.isNullOrEmpty()) {
            mActivity.names = Constant.parseNames()
        }
        // Each call sets a new layout manager and adapter, so the list starts again from the top.
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.setHasFixedSize(true)

        // Adapter is only created once symbols are available
        val adapter = mActivity.symbols?.let {
            AllCurrenciesAdapter(
                list, mActivity.names!!,
                it, mActivity.currentCountry, mActivity
            )
        }
        recyclerView.adapter = adapter
        // Loaded ads come back through nativeAdsLiveData into insertAds, which inserts them into
        // the list the adapter now holds.
        if (mActivity.rewardedOn) viewModel.loadNative(mActivity)
    }

}
