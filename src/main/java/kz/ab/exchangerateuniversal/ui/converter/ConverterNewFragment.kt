/*
 * Shows the converter screen: it takes official rates and crypto prices from the host activity's
 * cache, or loads them through ConverterViewModel, and turns them into ConverterModel rows priced
 * in the local currency. onCreate binds the host activity, onCreateView creates the view model,
 * and onViewCreated then either loads data or rebuilds rows from lists already held. The host
 * MainActivity shares the rate lists, the code-to-name map and the current country code with this
 * fragment. setMainCurrency runs before createConverterModel because it fills the name map the
 * rows read. The share menu action prints the favourite rows.
 */
package kz.ab.exchangerateuniversal.ui.converter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

import com.bumptech.glide.Glide

import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.ConverterModel
import kz.ab.exchangerateuniversal.model.CryptoModel
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

class ConverterNewFragment : Fragment() {
    /**
     * Assigned in onCreateView, which runs before initViews needs it.
     */
    private lateinit var viewModel: ConverterViewModel
    /**
     * Set in onCreate; the cached rates, crypto list, names and current country read and written
     * here all live on this activity.
     */
    private lateinit var mActivity: MainActivity
    /**
     * Favourite subset of allConverterItems; both lists hold the same model instances, and this
     * one feeds the share text.
     */
    var mConverterItems: MutableList<ConverterModel> = ArrayList()
    var exchangeRates: List<ExchangerateModel> = ArrayList()
    var crypto: List<CryptoModel> = ArrayList()
    /**
     * Codes saved for the current country; a null list makes every favourite check in
     * createConverterModel false.
     */
    private var favCurrency: List<String>? = ArrayList()
    var allConverterItems: MutableList<ConverterModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = requireActivity() as MainActivity
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_converter, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_edit -> {
                // view is null outside the view's lifetime, so the edit action then does nothing
                // but still reports the item as handled.
                val view = view
                if (view != null) {

                    view.findNavController()
                        .navigate(R.id.action_navigation_converter_to_converterFavoriteFragment)
                }
                true
            }
            R.id.action_share -> {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"

                // Example: main sum "100", country "KZT" and one favourite with sum "0.21" and
                // code "USD" give the lines "100 KZT:" and "=0.21 USD", then the share URL with
                // the package name appended.
                var shareBody = getString(R.string.s_exchange_rates) + "\n"
                shareBody += "${requireView().findViewById<AppCompatEditText>(R.id.etMainSum).text} "
                shareBody += "${mActivity.currentCountry}:\n"
                for (model in mConverterItems) {
                    shareBody += "=${model.sum} ${model.code}\n"
                }
                shareBody += "\n${Constant.shareUrl}"
                shareBody += mActivity.packageName
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title")
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                startActivity(Intent.createChooser(sharingIntent, ""))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        // Makes the activity rebuild its menu without this fragment's items.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this).get(ConverterViewModel::class.java)
        return inflater.inflate(R.layout.fragment_converter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated view rebuilds the items from the rates held before and the saved favourites,
        // so no reload is started.
        if (mConverterItems.isEmpty()) {
            initViews()
        } else {
            setMainCurrency()
            favCurrency = Constant.getSavedConverterCurrencies(mActivity, mActivity.currentCountry)
            createConverterModel()
        }
    }

    private fun initViews() {
        favCurrency = Constant.getSavedConverterCurrencies(mActivity, mActivity.currentCountry)
        exchangeRates = mActivity.exchangeRates
        crypto = mActivity.crypto
        // With an empty cache the rates observer only stores its list; rows are built when the
        // crypto list arrives, using whatever rates are held at that moment.
        if (exchangeRates.isEmpty()) {
            viewModel.getRates("https://rates-host.example/api/NB/" + mActivity.currentCountry + ".json")
            // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed.
            viewModel.ratesLiveData.observe(viewLifecycleOwner, { list ->
                mActivity.exchangeRates = list
                this.exchangeRates = list
            })
            viewModel.cryptoLiveData.observe(
                viewLifecycleOwner, { list ->
                    mActivity.crypto = list
                    this.crypto = list
                    setMainCurrency()
                    createConverterModel()
                }
            )
        } else {
            setMainCurrency()
            createConverterModel()
        }
    }

    private fun createConverterModel() {
        // Every rebuild resets the main sum and each row's sum to "0".
        requireView().findViewById<AppCompatEditText>(R.id.etMainSum).setText("0")
        allConverterItems.clear()
        mConverterItems.clear()
        // Per-unit value is value divided by amount, both with commas turned into dots; example:
        // value "5,25", amount "10" gives 0.525, stored as "0.5250", with the separator following
        // the default locale.
        for (i in 0 until exchangeRates.size) {
            val convMdl = ConverterModel()
            convMdl.code = exchangeRates[i].code
            var newValue =
                exchangeRates[i].value!!.replace(',', '.').toDouble() / exchangeRates[i].amount!!.replace(',', '.').toDouble()
            convMdl.value = String.format("%.4f", newValue)
            convMdl.fullname = mActivity.names?.get(exchangeRates[i].code)
            val url = "https://www.rates-host.example/img/" + exchangeRates[i].code + ".png"
            convMdl.imageres = url
            convMdl.sum = "0"
            allConverterItems.add(convMdl)
            // A null code throws here because of the non-null assertion.
            if (favCurrency?.contains(exchangeRates[i].code!!) == true) {
                mConverterItems.add(convMdl)
            }
        }
        for (i in 0 until crypto.size) {
            val convMdl = ConverterModel()
            convMdl.code = crypto[i].code
            var newValue =
                crypto[i].value!!.replace(',', '.').toDouble() / (crypto[i].amount?.replace(',', '.')?.toDouble() ?: 1.0)
            // crypto prices are given in USD, convert them to the local currency
            newValue *= (getUSDValue()?.replace(',', '.')?.toDouble() ?: 1.0)
            convMdl.value = String.format("%.4f", newValue)
            convMdl.fullname = crypto[i].name
            convMdl.imageres = crypto[i].urlImage
            convMdl.sum = "0"
            allConverterItems.add(convMdl)
            if (favCurrency?.contains(crypto[i].code!!) == true) {
                mConverterItems.add(convMdl)
            }
        }
    }

    private fun getUSDValue(): String? {
        // Returns the raw value of the first USD entry without dividing by its amount; with no USD
        // entry, "1" leaves crypto prices unscaled.
        exchangeRates.forEach {
            if (it.code == "USD") {
                return it.value
            }
        }
        return "1"
    }


    private fun setMainCurrency() {
        // The stored "current_country" value overwrites the activity's current country each time.
        val tinyDB = TinyDB(mActivity)
        mActivity.currentCountry = tinyDB.getString("current_country")
        // Names are parsed once and then reused from the activity.
        if (mActivity.names.isNullOrEmpty()) {
            mActivity.names = Constant.parseNames()
        }
        // Needs the view to exist, because requireView throws before onCreateView or after the
        // view is destroyed.
        Glide.with(mActivity).load("https://www.rates-host.example/img/" + mActivity.currentCountry + ".png").into(
            requireView().findViewById<ImageView>(R.id.imgCurrency)
        )
        requireView().findViewById<TextView>(R.id.txtCode).text = mActivity.currentCountry
        // Falls back to an empty name when the map has no entry for the country.
        requireView().findViewById<TextView>(R.id.txtName).text =
            mActivity.names?.get(mActivity.currentCountry) ?: ""


    }

}
