/*
 * Lists currencies and cryptocurrencies for choosing converter favorites, using
 * HomeFavoritesAdapter for display. getList builds two lists from the activity's exchangeRates and
 * crypto data, checked against the converter codes saved for currentCountry. One list holds every
 * item under both section titles; the other holds only saved items, with a section title added
 * only when that section has a match. The screen opens on the saved-only list, and onHeaderClick
 * rebuilds the lists and swaps in a new adapter. The host must be MainActivity, with exchangeRates
 * and crypto already non-null.
 */
package kz.ab.exchangerateuniversal.ui.converter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.model.FavoritesModel
import kz.ab.exchangerateuniversal.ui.home.HomeFavoriteViewModel
import kz.ab.exchangerateuniversal.ui.home.HomeFavoritesAdapter
import kz.ab.exchangerateuniversal.utils.Constant

class ConverterFavoriteFragment : Fragment(), HomeFavoritesAdapter.HeaderClick {
    private lateinit var mActivity: MainActivity
    private lateinit var viewModel: HomeFavoriteViewModel
    val list: MutableList<Any> = ArrayList()
    val favList: MutableList<Any> = ArrayList()
    override fun onCreate(@Nullable savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs after the fragment is attached, so context is the host activity here. Any
        // host that is not MainActivity fails this cast.
        mActivity = context as MainActivity
        setHasOptionsMenu(true)

    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_favorite, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            mActivity.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Asks the activity to rebuild its options menu, since this fragment added the
        // menu_favorite items.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_favorites, container, false)
    }



    override fun onActivityCreated(@Nullable savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(
            HomeFavoriteViewModel::class.java
        )
        initViews()
    }
    private fun initViews() {
        // Builds the list before the adapter reads mActivity.names!!, because getList fills names
        // when they are null or empty.
        val list: List<Any> = getList(false)
        val rvFavorites = requireView().findViewById<RecyclerView>(R.id.rvFavorites)
        rvFavorites.layoutManager = LinearLayoutManager(requireContext())
        rvFavorites.hasFixedSize()
        rvFavorites.adapter =
            HomeFavoritesAdapter(list, this, false, mActivity.names!!, mActivity.currentCountry, mActivity)
    }

    /**
     * Clears and refills the list and favList fields on every call and returns one of them as is.
     * A later call therefore also changes the list held by the current adapter. Both lists start
     * with the Int 0 item.
     */
    private fun getList(isAll: Boolean): List<Any> {
        // A null result becomes an empty list, so no item is marked as a favorite.
        val favConverterCurrencies: List<String>? =
            Constant.getSavedConverterCurrencies(mActivity, mActivity.currentCountry)
                ?: ArrayList()
        list.clear()
        favList.clear()
        list.add(0)
        favList.add(0)
        list.add(getString(R.string.s_exchange_rates))
        val listCur: MutableList<Any> = ArrayList()
        // Load the names if they are missing
        if ((mActivity.names == null) || mActivity.names!!.isEmpty()) {
            mActivity.names = Constant.parseNames()
        }
        var countCurrency = 0
        // Items follow exchangeRates order, not saved order. Example: saved codes [USD, BTC] give
        // favList = [0, exchange-rates title, USD, cryptocurrency title, BTC].
        for (currency: ExchangerateModel in mActivity.exchangeRates!!) {
            val favCurrency = FavoritesModel()
            favCurrency.code = currency.code
            // A code missing from names leaves name null.
            favCurrency.name = mActivity.names?.get(currency.code)
            if (favConverterCurrencies!!.contains(currency.code)) {
                if (countCurrency == 0) {
                    favList.add(getString(R.string.s_exchange_rates))
                }
                favCurrency.isFav = true
                favList.add(favCurrency)
                countCurrency++
            }
            listCur.add(favCurrency)
        }
        list.addAll(listCur)


        //CRYPTO
        list.add(getString(R.string.s_cryptocurrency))
        val listCry: MutableList<Any> = ArrayList()
        var countCrypto = 0
        for (currency: CryptoModel  in mActivity.crypto!!) {
            val favCurrency =
                FavoritesModel()
            favCurrency.code = currency.code
            favCurrency.name = currency.name
            // Crypto codes are checked against the same saved list as the fiat currencies.
            if (favConverterCurrencies!!.contains(currency.code)) {
                if (countCrypto == 0) {
                    favList.add(getString(R.string.s_cryptocurrency))
                }
                favCurrency.isFav = true
                favList.add(favCurrency)
                countCrypto++
            }
            listCry.add(favCurrency)
        }
        list.addAll(listCry)
        // true returns every item; false returns only the saved ones.
        return if (isAll) {
            list
        } else {
            favList
        }
    }

    /**
     * Rebuilds both lists from the current saved state and replaces the adapter, so the toggle
     * also picks up favorites changed since the last build.
     */
    override fun onHeaderClick(isAll: Boolean) {
        val list: List<Any> = getList(isAll)
        val rvFavorites = requireView().findViewById<RecyclerView>(R.id.rvFavorites)
        rvFavorites.layoutManager = LinearLayoutManager(requireContext())
        rvFavorites.hasFixedSize()
        rvFavorites.adapter = HomeFavoritesAdapter(list, this, isAll, mActivity.names!!, mActivity.currentCountry, mActivity)
    }
}
