/*
 * Shows the activity's rate data (exchange rates, interbank rates, exchangers, cryptocurrencies
 * and resources) as one RecyclerView list split under section titles, with favourites marked from
 * saved codes. When the activity has no exchange rates yet, it loads them through HomeViewModel,
 * stores each LiveData result on MainActivity and builds the list once resources arrive. Otherwise
 * it builds the list at once. getList rebuilds a full list and a favourites-only list.
 * onHeaderClick switches between them by installing a new adapter.
 */
package kz.ab.exchangerateuniversal.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.FavoritesModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

class HomeFavoriteFragment : Fragment(), HomeFavoritesAdapter.HeaderClick {

    companion object {
        fun newInstance() = HomeFavoriteFragment()
    }

    private lateinit var viewModel: HomeViewModel
    private lateinit var mActivity: MainActivity
    /**
     * getList clears and refills this same instance on every call, so an adapter already holding
     * it sees the new contents.
     */
    val list: MutableList<Any> = mutableListOf()
    private val favList: MutableList<Any> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MainActivity, or this cast throws ClassCastException; all data and
        // the name map are read from and written to it.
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
        // Asks the activity to rebuild its options menu now that this fragment, which added
        // menu_favorite, is going away.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_favorites, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val db = TinyDB(mActivity)

        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // The country from TinyDB is used both in the rates URL and as the key for the saved
        // favourites in getList.
        mActivity.currentCountry = db.getString("current_country")

        // An empty exchange-rate list on the activity is the only signal that data must still be
        // fetched.
        if (mActivity.exchangeRates.isEmpty()) {
            viewModel.getRates("https://api.example/api/NB/${mActivity.currentCountry}.json", mActivity.currentCountry, mActivity)
            viewModel.ratesLiveData.observe(viewLifecycleOwner) {
                mActivity.exchangeRates = it
            }

            viewModel.ratesIBLiveData.observe(viewLifecycleOwner) {
                mActivity.exchangeRatesIB = it
            }

            viewModel.exchangersLiveData.observe(viewLifecycleOwner) {
                mActivity.exchangers = it
            }

            viewModel.cryptoLiveData.observe(viewLifecycleOwner) {
                mActivity.crypto = it
            }

            // Only the resources result builds the list, so sections whose LiveData arrives after
            // it are stored but not shown until the list is rebuilt.
            viewModel.resourcesLiveData.observe(viewLifecycleOwner) {
                mActivity.resources = it
                initViews()
            }
        } else {
            initViews()
        }
    }

    private fun initViews() {
        // The screen always opens in favourites-only mode.
        val list = getList(false)
        val rvFavorites = view!!.findViewById<RecyclerView>(R.id.rvFavorites)
        rvFavorites.layoutManager = LinearLayoutManager(requireContext())
        rvFavorites.setHasFixedSize(true)
        // names is non-null here only because getList, called just above, reloads it when it is
        // null or empty.
        rvFavorites.adapter = HomeFavoritesAdapter(list, this, false, mActivity.names!!,
            mActivity.currentCountry, mActivity)
    }

    // Rebuilds both the full list and the favourites-only list, returns one of them
    private fun getList(isAll: Boolean): MutableList<Any> {
        // With no saved data the list is empty, so no item is marked as a favourite and favList
        // holds only its leading 0.
        val saved = Constant.getSavedCurrencies(mActivity, mActivity.currentCountry) ?: mutableListOf()

        list.clear()
        favList.clear()
        // Both lists begin with the Int 0 ahead of any section title, and HomeFavoritesAdapter
        // gets it as item zero.
        list.add(0)
        favList.add(0)

        // The full list always gets every section title, even for empty sections. favList gets a
        // title only once, and only before that section's first favourite. For example, with saved
        // = ["USD", "BTC"] in rates and crypto, favList becomes [0, rates title, USD, crypto
        // title, BTC].
        var isAddedHeader = false
        list.add(getString(R.string.s_exchange_rates))
        val models = mutableListOf<FavoritesModel>()
        if (mActivity.names.isNullOrEmpty()) {
            mActivity.names = Constant.parseNames()
        }
        mActivity.exchangeRates.forEach {
            val model = FavoritesModel()
            model.code = it.code
            // If the code is missing from the name map, the code itself is shown. The interbank
            // loop below has no such fallback.
            model.name = mActivity.names?.get(it.code) ?: it.code
            if (saved.contains(it.code)) {
                if (!isAddedHeader) {
                    favList.add(getString(R.string.s_exchange_rates))
                    isAddedHeader = true
                }
                model.isFav = true
                favList.add(model)
            }
            models.add(model)
        }
        list.addAll(models)

        isAddedHeader = false
        list.add(getString(R.string.s_interbank))
        val modelsIB = mutableListOf<FavoritesModel>()
        mActivity.exchangeRatesIB.forEach {
            val model = FavoritesModel()
            model.code = it.code
            model.name = mActivity.names?.get(it.code)
            model.isIB = true
            // interbank favourites are saved with an "IB_" prefix
            if (saved.contains("IB_" + it.code)) {
                if (!isAddedHeader) {
                    favList.add(getString(R.string.s_interbank))
                    isAddedHeader = true
                }
                model.isFav = true
                favList.add(model)
            }
            modelsIB.add(model)
        }
        list.addAll(modelsIB)

        isAddedHeader = false
        list.add(getString(R.string.s_exchangers))
        val modelsEx = mutableListOf<FavoritesModel>()
        mActivity.exchangers.forEach {
            val model = FavoritesModel()
            // Exchangers carry no code, so the name serves as both the code and the saved key.
            model.code = it.name
            model.name = it.name
            if (saved.contains(it.name)) {
                if (!isAddedHeader) {
                    favList.add(getString(R.string.s_exchangers))
                    isAddedHeader = true
                }
                model.isFav = true
                favList.add(model)
            }
            modelsEx.add(model)
        }
        list.addAll(modelsEx)

        isAddedHeader = false
        list.add(getString(R.string.s_cryptocurrency))
        val modelsCrypto = mutableListOf<FavoritesModel>()
        mActivity.crypto.forEach {
            val model = FavoritesModel()
            model.code = it.code
            model.name = it.name
            if (saved.contains(it.code)) {
                if (!isAddedHeader) {
                    favList.add(getString(R.string.s_cryptocurrency))
                    isAddedHeader = true
                }
                model.isFav = true
                favList.add(model)
            }
            modelsCrypto.add(model)
        }
        list.addAll(modelsCrypto)

        isAddedHeader = false
        list.add(getString(R.string.s_resources))
        val modelsRes = mutableListOf<FavoritesModel>()
        mActivity.resources.forEach {
            val model = FavoritesModel()
            model.code = it.code
            model.name = it.name
            if (saved.contains(it.code)) {
                if (!isAddedHeader) {
                    favList.add(getString(R.string.s_resources))
                    isAddedHeader = true
                }
                model.isFav = true
                favList.add(model)
            }
            modelsRes.add(model)
        }
        list.addAll(modelsRes)

        // Both lists are rebuilt on every call, whichever one is returned.
        return if (isAll) list else favList
    }

    /**
     * Each header click rereads the saved codes, rebuilds both lists and replaces the layout
     * manager and adapter, passing isAll so the adapter knows the mode.
     */
    override fun onHeaderClick(isAll: Boolean) {
        val list = getList(isAll)
        val rvFavorites = view!!.findViewById<RecyclerView>(R.id.rvFavorites)
        rvFavorites.layoutManager = LinearLayoutManager(requireContext())
        rvFavorites.setHasFixedSize(true)
        rvFavorites.adapter = HomeFavoritesAdapter(list, this, isAll, mActivity.names!!,
            mActivity.currentCountry, mActivity)
    }
}
