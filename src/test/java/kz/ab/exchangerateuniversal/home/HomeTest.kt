/*
 * Checks the home screen, the favourites editor, the country picker and HomeViewModel under
 * Robolectric. Favourites are written straight into TinyDB under saved_favourite_currencies_ plus
 * a country code, and what a screen holds is compared through key, which turns each item into a
 * short value. row scrolls a list to a position and settles so its holder exists. tap clicks that
 * row and returns the fragment then current, and back presses back and does the same.
 */
package kz.ab.exchangerateuniversal.home

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import kz.ab.exchangerateuniversal.AppHost
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateIBModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.model.ExchangersModel
import kz.ab.exchangerateuniversal.model.FavoritesModel
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.ui.allcurrencies.AllCurrenciesChartFragment
import kz.ab.exchangerateuniversal.ui.crypto.ChartsFragment
import kz.ab.exchangerateuniversal.ui.exchangers.DetailExchangersFragment
import kz.ab.exchangerateuniversal.ui.home.CountryListDialogFragment
import kz.ab.exchangerateuniversal.ui.home.HomeFavoriteFragment
import kz.ab.exchangerateuniversal.ui.home.HomeFragment
import kz.ab.exchangerateuniversal.ui.home.HomeViewModel
import kz.ab.exchangerateuniversal.utils.TinyDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home screen, the favourites editor and the country picker. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * A new TinyDB over the application each time it is read; the tests use it only to write and
     * read stored keys.
     */
    private val db get() = TinyDB(RuntimeEnvironment.getApplication())

    /**
     * The stored keys mix plain rate codes, IB_ interbank codes, exchanger names and crypto and
     * resource codes.
     */
    private fun favourites(cc: String, vararg keys: String) =
        db.putListString("saved_favourite_currencies_$cc", arrayListOf(*keys))

    /** What a row shows, as a short key: a title, a rate code, IB_ code, an exchanger's name. */
    private fun key(item: Any?): Any? = when (item) {
        is ExchangerateModel -> item.code
        is ExchangerateIBModel -> "IB_" + item.code
        is ExchangersModel -> item.name
        is CryptoModel -> item.code
        is ResourcesModel -> item.code
        is FavoritesModel -> item.code
        else -> item
    }

    private fun rows(f: Fragment, id: Int) = f.requireView().findViewById<RecyclerView>(id)

    /**
     * Scrolling and then settling binds the row, so findViewHolderForAdapterPosition finds it even
     * when it starts off screen; the !! fails the test if it does not.
     */
    private fun row(f: Fragment, id: Int, position: Int) = rows(f, id).run {
        scrollToPosition(position)
        AppHost.settle(200)
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tap(main: MainActivity, f: Fragment, id: Int, position: Int): Fragment {
        row(f, id, position).performClick()
        // 1500 ms leaves time for the navigation the click starts.
        AppHost.settle(1500)
        return AppHost.current(main)
    }

    private fun back(main: MainActivity): Fragment {
        main.onBackPressed()
        AppHost.settle()
        return AppHost.current(main)
    }

    @Test
    fun homeShowsTheFavouriteSectionsAndOpensTheirRows() {
        favourites("PLN", "XAU", "BTC", "Kantor Plac", "IB_EUR", "USD")
        val main = AppHost.main()
        val home = AppHost.current(main) as HomeFragment
        // Each section title is followed by its favourites, with an empty item last, in the order
        // rates, interbank, exchangers, crypto and resources rather than the saved order.
        assertEquals(
            listOf(main.getString(R.string.s_exchange_rates), "USD", main.getString(R.string.s_interbank), "IB_EUR",
                main.getString(R.string.s_exchangers), "Kantor Plac", main.getString(R.string.s_cryptocurrency), "BTC",
                main.getString(R.string.s_resources), "XAU", ""),
            home.list.map(::key)
        )
        // Row 1 is the USD rate shown in złoty.
        assertEquals("3.9512 zł", row(home, R.id.rvRates, 1).findViewById<TextView>(R.id.txtValue).text.toString())
        assertTrue(main.isArchiveOn)
        // With the archive on, a rate row opens its chart.
        assertEquals(AllCurrenciesChartFragment::class.java, tap(main, home, R.id.rvRates, 1).javaClass)
        // Back on home, the rows stay shown while they reload.
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the looper is idled here, not settle, so the list is caught mid-reload; it still
        // holds all 11 items.
        assertEquals(11, rows(home, R.id.rvRates).adapter!!.itemCount)
        AppHost.settle()
        // Position 5 is Kantor Plac. Its detail gets the name as BankName and the codes USD, EUR
        // and RUB as Code.
        val detail = tap(main, home, R.id.rvRates, 5)
        assertEquals(DetailExchangersFragment::class.java, detail.javaClass)
        assertEquals("Kantor Plac", detail.requireArguments().getString("BankName"))
        assertEquals(arrayListOf("USD", "EUR", "RUB"), detail.requireArguments().getStringArrayList("Code"))
        // Position 7 is BTC, which opens ChartsFragment once home is back.
        assertEquals(ChartsFragment::class.java, tap(main, back(main), R.id.rvRates, 7).javaClass)
    }

    @Test
    fun favouritesEditorChangesWhatHomeShows() {
        val main = AppHost.main()
        AppHost.menu(main, R.id.action_change)
        val editor = AppHost.current(main) as HomeFavoriteFragment
        // Favourites only: the header, then the default USD, EUR, RUB under their title.
        assertEquals(5, rows(editor, R.id.rvFavorites).adapter!!.itemCount)
        // After btnClosed on the header, the adapter shows the whole of editor.list, not only the
        // favourites.
        row(editor, R.id.rvFavorites, 0).findViewById<TextView>(R.id.btnClosed).performClick()
        AppHost.settle(500)
        assertEquals(editor.list.size, rows(editor, R.id.rvFavorites).adapter!!.itemCount)
        val gbp = editor.list.indexOfFirst { key(it) == "GBP" }
        // Tapping GBP adds it at the end and tapping USD removes it. The saved list already
        // reflects both before done is pressed.
        tap(main, editor, R.id.rvFavorites, gbp)
        tap(main, editor, R.id.rvFavorites, editor.list.indexOfFirst { key(it) == "USD" })
        assertEquals(arrayListOf("EUR", "RUB", "GBP"), db.getListString("saved_favourite_currencies_PLN"))
        AppHost.menu(main, R.id.action_done)
        val home = AppHost.current(main) as HomeFragment
        // Home now shows the rate title, the kept favourites in saved order, and the empty last
        // item.
        assertEquals(listOf(main.getString(R.string.s_exchange_rates), "EUR", "RUB", "GBP", ""), home.list.map(::key))
    }

    @Test
    fun countryPickerFiltersSavesAndKeepsTheCountry() {
        val main = AppHost.main()
        val settings = AppHost.navigate(main, R.id.settingsFragment)
        AppHost.settle()
        // Row 1 of settings opens the country picker as a child dialog tagged "dialog".
        row(settings, R.id.rvSettings, 1).performClick()
        AppHost.settle(1000)
        val picker = settings.childFragmentManager.findFragmentByTag("dialog") as CountryListDialogFragment
        val list = rows(picker, R.id.list)
        // Two countries are listed before filtering; "kaz" leaves only Kazakhstan.
        assertEquals(2, list.adapter!!.itemCount)
        picker.requireView().findViewById<TextInputEditText>(R.id.etSearch).setText("kaz")
        AppHost.settle(500)
        assertEquals(1, list.adapter!!.itemCount)
        val kz = row(picker, R.id.list, 0)
        assertEquals("Kazakhstan", kz.findViewById<TextView>(R.id.txtName).text.toString())
        kz.performClick()
        AppHost.settle()
        // The pick is saved as KZT under current_country.
        assertEquals("KZT", db.getString("current_country"))
        val home = back(main)
        // Back on home, USD now reads in tenge.
        assertEquals("481.25 ₸", row(home, R.id.rvRates, 1).findViewById<TextView>(R.id.txtValue).text.toString())
        // A new start keeps the picked country.
        assertEquals("KZT", AppHost.main().currentCountry)
    }

    @Test
    fun viewModelBuildsSectionsInAnswerOrderAndMarksInterbankFavourites() {
        // The activity starts before the KZT favourites are written, and the view model is driven
        // directly with main passed in.
        val main = AppHost.main()
        favourites("KZT", "XAG", "ETH", "Obmen Vokzal", "IB_EUR", "EUR", "USD")
        val model = HomeViewModel()
        // A switch to KZT while PLN still loads leaves nothing of PLN.
        model.getRates("https://www.rates.example/api/NB/PLN.json", "PLN", main)
        // Both calls are made before settle, so the PLN answer is still pending when KZT is asked
        // for.
        model.getRates("https://www.rates.example/api/NB/KZT.json", "KZT", main)
        AppHost.settle()
        assertEquals(
            listOf(main.getString(R.string.s_exchange_rates), "USD", "EUR", main.getString(R.string.s_interbank), "IB_EUR",
                main.getString(R.string.s_exchangers), "Obmen Vokzal", main.getString(R.string.s_cryptocurrency), "ETH",
                main.getString(R.string.s_resources), "XAG", ""),
            model.mainListWithAds.value!!.map(::key)
        )
        // The header and two rates.
        assertEquals(3, model.ratesSizesLiveData.value)
        // The first interbank entry leaves isIB null and the next is marked true.
        assertEquals(listOf(null, true), model.exchangeRatesIB.take(2).map { it.isIB })
        // A country the server has no rates for shows none of KZT's.
        favourites("UZS", "IB_EUR", "Obmen Vokzal")
        model.getRates("https://www.rates.example/api/NB/UZS.json", "UZS", main)
        AppHost.settle()
        // Only the empty last item remains, so no KZT section carries over.
        assertEquals(listOf(""), model.mainListWithAds.value!!.map(::key))
    }
}
