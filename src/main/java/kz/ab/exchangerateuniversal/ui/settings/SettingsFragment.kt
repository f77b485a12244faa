/*
 * Shows a settings screen as one RecyclerView over a flat list of section-header strings, main
 * setting rows and action rows. When the view is created, the fragment reads the stored country
 * and observes HomeViewModel streams, copying each result into MainActivity fields. It builds the
 * list in initViews once resources arrive, or at once if rates are already loaded. Dialog listener
 * callbacks save the user's choice in TinyDB and then change a row in place by a fixed index. Both
 * the adapter's click handlers and these callbacks rely on the exact order in which initViews
 * fills the list.
 */
package kz.ab.exchangerateuniversal.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.onesignal.OneSignal
import java.util.ArrayList
import java.util.Locale
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.SettingsAdditionalModel
import kz.ab.exchangerateuniversal.model.settings.SettingsMainModel
import kz.ab.exchangerateuniversal.ui.home.CountryListDialogFragment
import kz.ab.exchangerateuniversal.ui.home.HomeViewModel
import kz.ab.exchangerateuniversal.utils.Constant
import kz.ab.exchangerateuniversal.utils.TinyDB

/**
 * Acts as the listener for the country, language, theme and generic item dialogs opened from the
 * rows, so each choice comes back through one of the overrides below.
 */
class SettingsFragment : Fragment(), CountryListDialogFragment.Listener,
    LanguageListDialogFragment.Listener, ThemeListDialogFragment.Listener,
    ItemListDialogFragment.Listener {

    /**
     * Assigned in onCreate, so any method that uses it must not run before onCreate.
     */
    private lateinit var mActivity: MainActivity
    private lateinit var viewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be MainActivity, or this cast throws ClassCastException; the activity
        // holds the shared country, rates and countries state.
        mActivity = context as MainActivity
    }

    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        // The ViewModel is scoped to this fragment, so its LiveData and loaded data belong to this
        // screen's instance.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The stored country code is copied into the activity first, because the rate URL and the
        // country row below both read it.
        val db = TinyDB(mActivity)
        mActivity.currentCountry = db.getString("current_country")

        viewModel.ratesLiveData.observe(viewLifecycleOwner) { rates ->
            mActivity.exchangeRates = rates
        }

        viewModel.ratesIBLiveData.observe(viewLifecycleOwner) { rates ->
            mActivity.exchangeRatesIB = rates
        }

        // A null or empty exchanger list disables the activity's exchangers menu item, and any
        // other value enables it.
        viewModel.exchangersLiveData.observe(viewLifecycleOwner) { exchangers ->
            if (exchangers.isNullOrEmpty()) mActivity.setExchangersMenuEnabled(false)
            else mActivity.setExchangersMenuEnabled(true)
            mActivity.exchangers = exchangers
        }

        viewModel.cryptoLiveData.observe(viewLifecycleOwner) { rates ->
            mActivity.crypto = rates
        }

        // Every resources emission rebuilds the whole list and sets a new adapter.
        viewModel.resourcesLiveData.observe(viewLifecycleOwner) { rates ->
            mActivity.resources = rates
            initViews()
        }

        // When rates are empty, initViews is not called here, and the list appears only when the
        // resources observer fires; otherwise the list is built at once from data already held by
        // the activity.
        if (mActivity.exchangeRates.isEmpty())
            viewModel.getRates(
                "https://rates.example/api/NB/${mActivity.currentCountry}.json",
                mActivity.currentCountry, mActivity
            )
        else initViews()

    }

    /**
     * One shared list: initViews fills it, the adapter reads it by reference, and onItemClicked
     * and onThemeClicked change its items at indexes 4 and 5.
     */
    val list = mutableListOf<Any>()

    private fun initViews() {

        // The same instance is reused on every rebuild, so clearing it stops rows from piling up
        // when resources emit again or the country changes.
        list.clear()
        val mainSettings = mutableListOf<SettingsMainModel>()

        // Countries are fetched only when missing; the observer added below copies them into the
        // activity for the country dialog opened from row 1.
        if (mActivity.countries.isNullOrEmpty()) {
            viewModel.getCountries("https://www.rates.example/api/Country.json")
        }

        // The display name comes from the first two characters of the country code, shown in the
        // default locale; for example, "US" gives "United States" under an English locale. The
        // code must have at least two characters.
        mainSettings.add(
            SettingsMainModel(
                title = getString(R.string.s_country),
                value = Locale(
                    "", mActivity.currentCountry.substring(0, 2)
                ).displayCountry
            )
        )
        // The title carries the saved currencies for the current country on a second line, and the
        // value shows the change label.
        mainSettings.add(
            SettingsMainModel(
                "${getString(R.string.s_favorite)}\n${
                    Constant.getSavedCurrencies(
                        mActivity, mActivity.currentCountry
                    )
                }", getString(R.string.s_change)
            )
        )

        viewModel.countriesLiveData.observe(viewLifecycleOwner) { countries ->
            mActivity.countries = countries
        }

        //LANGUAGE
        val db = TinyDB(mActivity)
        // The stored locale code is looked up in Constant.languages; a code with no entry leaves
        // the row value empty.
        val locale = db.getString("current_locale")
        mainSettings.add(
            SettingsMainModel(
                title = getString(R.string.s_language),
                value = Constant.languages.get(locale) ?: ""
            )
        )

        // Only a status equal to true shows the on label; every other result shows the off label.
        mainSettings.add(
            SettingsMainModel(
                getString(R.string.s_notifications),
                if (Constant.getPushStatus(mActivity) == true) getString(R.string.s_turn_on)
                else getString(R.string.s_turn_off)
            )
        )

        //THEME
        val currentTheme =
            if (db.getInt("current_theme") == 0) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            else db.getInt("current_theme")
        // A stored 0 is read as follow-system. Otherwise the stored AppCompat mode is used as it
        // is: -1 shows the default label, 1 light and 2 dark, and any other value leaves the name
        // blank.
        var themeName = ""
        when (currentTheme) {
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> themeName = getString(R.string.s_by_default)
            AppCompatDelegate.MODE_NIGHT_NO -> themeName = getString(R.string.s_light)
            AppCompatDelegate.MODE_NIGHT_YES -> themeName = getString(R.string.s_dark)
        }
        mainSettings.add(SettingsMainModel(title = getString(R.string.s_theme), value = themeName))

        // The order of these three items fixes their list positions at 7, 8 and 9, which the
        // adapter's click handler matches.
        val additionalSettings = mutableListOf<SettingsAdditionalModel>()
        additionalSettings.add(
            SettingsAdditionalModel(
                getString(R.string.s_write_us), R.drawable.ic_write
            )
        )
        additionalSettings.add(
            SettingsAdditionalModel(
                getString(R.string.s_rate_app), R.drawable.ic_heart
            )
        )
        additionalSettings.add(
            SettingsAdditionalModel(
                getString(R.string.s_share_app), R.drawable.ic_share
            )
        )

        // This order sets the indexes: header 0, main rows 1 to 5 (country, favorites, language,
        // notifications, theme), header 6 and actions 7 to 9. Row 5 exists only because the main
        // list has exactly five items.
        list.add(getString(R.string.s_main_settings))
        list.addAll(mainSettings)
        list.add(getString(R.string.s_additional_settings))
        list.addAll(additionalSettings)

        // Being a String, this last entry takes the title view type at index 10.
        list.add("")
        // A new adapter is attached on every rebuild, so the RecyclerView always binds the freshly
        // filled list.
        val recyclerParent: RecyclerView = requireView().findViewById(R.id.rvSettings)
        recyclerParent.layoutManager = LinearLayoutManager(requireContext())
        recyclerParent.hasFixedSize()
        recyclerParent.adapter = SettingsAdapter(list, mActivity)
    }

    /**
     * Saves the new country, empties the exchangers held by the activity, fetches that country's
     * rates and rebuilds the rows so the country and favorites values reflect the new code.
     */
    override fun onCountryItemClicked(code: String) {
        val db = TinyDB(mActivity)
        db.putString("current_country", code)
        mActivity.currentCountry = code

        mActivity.exchangers = ArrayList()
        viewModel.getRates(
            "https://rates.example/api/NB/${mActivity.currentCountry}.json",
            mActivity.currentCountry, mActivity
        )

        list.clear()
        initViews()
    }

    /**
     * The position is the index of the picked option in the two-item list built for row 4: 0 is
     * turn on, and any other index turns push off.
     */
    override fun onItemClicked(position: Int) {
        // Row 4 of the list built in initViews holds the notifications setting
        val settingsModel = list[4] as SettingsMainModel
        if (position == 0) {
            OneSignal.disablePush(false)
            Constant.savePushStatus(mActivity, true)
            settingsModel.value = getString(R.string.s_turn_on)
        } else {
            OneSignal.disablePush(true)
            Constant.savePushStatus(mActivity, false)
            settingsModel.value = getString(R.string.s_turn_off)
        }
        // The model at index 4 was changed in place, so rebinding only that row is enough to show
        // the new label.
        requireView().findViewById<RecyclerView>(R.id.rvSettings).adapter?.notifyItemChanged(4)
    }


    /**
     * Saves the locale code read by the language row, then hands the switch to the activity;
     * unlike onThemeClicked, this method neither edits row 3 nor notifies the adapter.
     */
    override fun onLanguageClicked(locale: String) {
        val db = TinyDB(mActivity)
        db.putString("current_locale", locale)
        val newLocale: Locale = Locale(locale)
        db.putInt("clickCount", 0)
        mActivity.updateLocale(newLocale)
    }

    /**
     * The position follows the order of the theme dialog's options built for row 5: 0 is default,
     * 1 light and 2 dark. Any other value changes no setting, but clickCount is still reset and
     * row 5 is still rebound.
     */
    override fun onThemeClicked(position: Int) {
        // Row 5 of the list built in initViews holds the theme setting
        val settingsModel = list[5] as SettingsMainModel
        val db = TinyDB(mActivity)
        db.putInt("clickCount", 0)
        when (position) {
            0 -> {
                // The saved value is the AppCompat mode itself, which is what initViews reads back
                // when it picks the theme label.
                db.putInt("current_theme", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                settingsModel.value = getString(R.string.s_by_default)
            }
            1 -> {
                db.putInt("current_theme", AppCompatDelegate.MODE_NIGHT_NO)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                settingsModel.value = getString(R.string.s_light)
            }
            2 -> {
                db.putInt("current_theme", AppCompatDelegate.MODE_NIGHT_YES)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                settingsModel.value = getString(R.string.s_dark)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvSettings).adapter?.notifyItemChanged(5)
    }

    /**
     * Holds the fragment's list by reference, so changes to items in place show up after a notify
     * call without a new adapter.
     */
    private inner class SettingsAdapter(
        private val mItems: List<Any>,
        private val context: Context
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var MAIN_TYPE = 0
        private val TITLE_TYPE = 1
        private val ADDITIONAL_TYPE = 2


        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {

            // TITLE_TYPE has no branch of its own and falls to the else case, as does any other
            // type.
            return when (viewType) {
                MAIN_TYPE -> SettingsMainViewHolder(LayoutInflater.from(parent.context), parent)
                ADDITIONAL_TYPE -> SettingsAdditionalViewHolder(
                    LayoutInflater.from(parent.context),
                    parent
                )
                else -> SettingsTitleViewHolder(LayoutInflater.from(parent.context), parent)
            }

        }

        override fun getItemCount(): Int {
            return mItems.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            when (getItemViewType(position)) {

                MAIN_TYPE -> {
                    val item = mItems[position] as SettingsMainModel
                    holder.itemView.findViewById<TextView>(R.id.txtTitle).text = item.title
                    holder.itemView.findViewById<TextView>(R.id.txtValue).text = item.value

                    // The click handler captures the bind-time position and matches it against the
                    // fixed indexes from initViews, not against the item's contents.
                    holder.itemView.setOnClickListener {
                        when (position) {
                            1 -> {
                                try {
                                    // The countries list must be an ArrayList; a null or different
                                    // list makes the cast throw, which is caught and printed, so
                                    // no dialog opens.
                                    CountryListDialogFragment.newInstance(mActivity.currentCountry, mActivity.countries as ArrayList<String>).show(childFragmentManager, "dialog")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            2 -> {
                                try {
                                    holder.itemView.findNavController().navigate(R.id.action_settingsFragment_to_homeFavoriteFragment)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            3 -> {
                                try {
                                    LanguageListDialogFragment.newInstance().show(childFragmentManager, "dialog")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            4 -> {
                                // The option order here, on then off, is what onItemClicked relies
                                // on when it reads position 0 as turn on.
                                val list = mutableListOf<String>()
                                list.add(getString(R.string.s_turn_on))
                                list.add(getString(R.string.s_turn_off))
                                try {
                                    // In Kotlin on the JVM, mutableListOf returns an ArrayList, so
                                    // this cast succeeds.
                                    ItemListDialogFragment.newInstance(list as ArrayList<String>).show(childFragmentManager, "dialog")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            5 -> {
                                // Default, light and dark must stay in this order to match the
                                // position cases in onThemeClicked.
                                val list = mutableListOf<String>()
                                list.add(getString(R.string.s_by_default))
                                list.add(getString(R.string.s_light))
                                list.add(getString(R.string.s_dark))
                                try {
                                    ThemeListDialogFragment.newInstance(list as ArrayList<String>).show(childFragmentManager, "dialog")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }

                ADDITIONAL_TYPE -> {
                    val item = mItems[position] as SettingsAdditionalModel
                    holder.itemView.findViewById<TextView>(R.id.txtName).text = item.title
                    Glide.with(context).load(item.image)
                        .into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))

                    holder.itemView.setOnClickListener {
                        when (position) {
                            7 -> {
                                try {
                                    val sendIntent =
                                        Intent(Intent.ACTION_SENDTO)
                                    sendIntent.data =
                                        Uri.parse("mailto:support@rates.example")
                                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "")
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, "")
                                    // The email intent starts only when some app can handle
                                    // mailto; otherwise the tap does nothing.
                                    if (sendIntent.resolveActivity(mActivity.packageManager) != null) {
                                        startActivity(sendIntent)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            8 -> {
                                try {
                                    val intent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(Constant.shareUrl + mActivity.packageName)
                                    )
                                    // The store URI is tried first; if no app resolves it, the web
                                    // URL is opened without a check, and any failure to launch is
                                    // caught below.
                                    if (intent.resolveActivity(mActivity.packageManager) != null) {
                                        startActivity(intent)
                                    } else {
                                        val fallbackIntent = Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(
                                                Constant.shareWebUrl + mActivity.packageName
                                            )
                                        )
                                        startActivity(fallbackIntent)
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            9 -> {
                                try {
                                    // Shares the store link built from the package name as plain
                                    // text, through a system chooser.
                                    val sendIntent: Intent = Intent().apply {
                                        action = Intent.ACTION_SEND
                                        type = "text/plain"
                                        putExtra(
                                            Intent.EXTRA_SUBJECT,
                                            "Subject/Title"
                                        )
                                        putExtra(
                                            Intent.EXTRA_TEXT,
                                            Constant.shareUrl + mActivity.packageName
                                        )
                                    }

                                    val shareIntent = Intent.createChooser(sendIntent, "")
                                    startActivity(shareIntent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }

                else -> {
                    // Every String in the list is bound here, both section headers and the last
                    // entry.
                    val item = mItems[position] as String
                    holder.itemView.findViewById<TextView>(R.id.txtTitle).text = item
                }
            }
        }

        /**
         * The type is chosen by runtime class: String gives a title and SettingsMainModel a main
         * row; every other object is treated as an additional row and cast to
         * SettingsAdditionalModel when bound.
         */
        override fun getItemViewType(position: Int): Int {
            return if (mItems[position] is String) TITLE_TYPE
            else if (mItems[position] is SettingsMainModel) MAIN_TYPE
            else ADDITIONAL_TYPE
        }
    }

    /**
     * This holder only inflates the main-row layout; onBindViewHolder looks up its views on every
     * bind.
     */
    private inner class SettingsMainViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_settings_main_item, parent, false))

    /**
     * This holder inflates the action-row layout, whose text and icon views are looked up in
     * onBindViewHolder.
     */
    private inner class SettingsAdditionalViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.fragment_settings_additional_item,
                parent,
                false
            )
        )

    /**
     * This holder inflates the group-header layout used for every String item.
     */
    private inner class SettingsTitleViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_settings_group_item, parent, false))
}
