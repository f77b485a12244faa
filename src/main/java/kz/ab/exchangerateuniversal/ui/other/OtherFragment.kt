/*
 * Builds a menu screen as a RecyclerView of labels, each paired with a drawable name, kept in two
 * parallel lists that must stay aligned by index. On first view creation, initViews fills both
 * lists from the saved country, the host activity's flags and the package name. If the activity's
 * archive flag is off, today's archive rates are also requested. When ArchiveViewModel later
 * delivers non-empty rates while the view is resumed, an archive entry is inserted into both
 * lists. Taps are routed by matching the tapped label against string resources, which either
 * navigates to a destination or opens a dialog offering a rewarded ad.
 */
package kz.ab.exchangerateuniversal.ui.other

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.ui.archive.ArchiveViewModel
import kz.ab.exchangerateuniversal.utils.TinyDB

class OtherFragment : Fragment() {
    /**
     * Set in onCreate by casting the context, so the host must be MainActivity or the cast throws;
     * it is ready before onCreateView and onViewCreated read it.
     */
    private lateinit var mActivity: MainActivity
    /**
     * items and images are parallel: the label at index i is drawn with the drawable named at
     * index i, so every insertion must hit both lists at the same index. They live on the fragment
     * rather than the view, so they outlast a destroyed view, which is what the isEmpty check in
     * onViewCreated relies on.
     */
    private val items: MutableList<String> = ArrayList()
    private val images: MutableList<String> = ArrayList()
    private lateinit var viewModel: ArchiveViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Scoped to this fragment, so the rates request and its LiveData stay with this fragment
        // instance.
        viewModel =
            ViewModelProvider(
                this
            )[ArchiveViewModel::class.java]

        return inflater.inflate(R.layout.fragment_other, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The RESUMED check skips emissions that arrive while the view is only STARTED, such as a
        // value LiveData replays when the observer first becomes active.
        viewModel.ratesLiveData.observe(viewLifecycleOwner) {

            // Archive data is available: show the archive entry in the menu
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (!it.isNullOrEmpty()) {

                    // Index 3 is just after the three entries that are always first. For KZT,
                    // [All, Chart, Crypto, KASE, Settings] becomes [All, Chart, Crypto, Archive,
                    // KASE, Settings]. This relies on initViews having already built at least
                    // three entries.
                    items.add(3, getString(R.string.s_valute_archive))
                    images.add(3, "ic_archive")
                    // The adapter holds these same list objects, so a full refresh is enough to
                    // show the inserted row.
                    this.view!!.findViewById<RecyclerView>(R.id.rvMenu).adapter?.notifyDataSetChanged()
                }
            }
        }

        // Empty lists mean this fragment instance has not built its menu yet; otherwise the kept
        // lists are reattached to the new view.
        if (items.isEmpty()) {
            if (!mActivity.isArchiveOn) {

                // The date is formatted as day.month.year with two-digit day and month, using
                // Locale.US so the digits do not depend on the device locale.
                val from = Calendar.getInstance()
                val dateFrom =
                    SimpleDateFormat(
                        "dd.MM.yyyy",
                        Locale.US
                    ).format(from.time)
                // This reads currentCountry before initViews reloads it from TinyDB, so the
                // request uses whatever value the activity already holds.
                val url = "https://www.rates-archive.example/api/archive/" + mActivity.currentCountry + ".php?date=" + dateFrom
                viewModel.getUnifiedArchiveRates(url)
            }
            initViews()
        } else {
            // A new view needs a new layout manager and adapter, even though the lists are reused.
            this.view!!.findViewById<RecyclerView>(R.id.rvMenu).layoutManager =
                LinearLayoutManager(mActivity)
            this.view!!.findViewById<RecyclerView>(R.id.rvMenu).adapter = MenuAdapter(
                items, images, mActivity
            )
        }
    }

    fun initViews() {

        // Stores the saved country on the activity before the list is built, so the KZT checks
        // below see the stored value.
        val db = TinyDB(mActivity)
        val currentCountryKey = "current_country"
        val currentCountry = db.getString(currentCountryKey)
        mActivity.currentCountry = currentCountry

        // Both lists are rebuilt with the same conditions in the same order; adding an entry means
        // adding it to both blocks at the matching position.
        items.clear()
        images.clear()
        items.add(getString(R.string.s_all_currencies))
        items.add(getString(R.string.s_trading_chart))
        items.add(getString(R.string.s_cryptocurrency))

        if (mActivity.currentCountry == "KZT") {
            // A literal rather than a resource, so the click handler matches it with the same
            // literal.
            items.add("KASE")
        }

        if (mActivity.isArchiveOn) {
            items.add(getString(R.string.s_valute_archive))
        }

        // The ads entry appears only for these three package names, and only when rewardedOn is
        // set.
        if (mActivity.packageName == "ab.exchangerateuz" ||
            mActivity.packageName == "ab.exchangeratekg" ||
            mActivity.packageName == "ab.exchangerateru") {

            if (mActivity.rewardedOn) {
                items.add(getString(R.string.turn_off_ads))
            }
        }

        items.add(getString(R.string.s_settings))

        images.add("ic_all_currencies")
        images.add("ic_trading_chart")
        images.add("ic_crypto")

        if (mActivity.currentCountry == "KZT") {
            images.add("ic_kase")
        }

        if (mActivity.isArchiveOn) {
            images.add("ic_archive")
        }

        if (mActivity.packageName == "ab.exchangerateuz" ||
            mActivity.packageName == "ab.exchangeratekg" ||
            mActivity.packageName == "ab.exchangerateru") {

            if (mActivity.rewardedOn) {
                images.add("ic_no_ads")
            }
        }

        images.add("ic_settings")

        view!!.findViewById<RecyclerView>(R.id.rvMenu).layoutManager =
            LinearLayoutManager(mActivity)
        view!!.findViewById<RecyclerView>(R.id.rvMenu).adapter = MenuAdapter(
            items, images, mActivity
        )
    }

    /**
     * Inflates one row and caches its text and image views for binding.
     */
    private inner class MenuViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.fragment_other_menu_item,
                parent,
                false
            )
        ) {

        val txtName: TextView = itemView.findViewById(R.id.txtField)
        val imgMenu: ImageView = itemView.findViewById(R.id.imgMenu)
    }

    private inner class MenuAdapter(
        private val mItems: List<String>,
        private val mImages: List<String>,
        private val context: Context,
    ) :
        RecyclerView.Adapter<MenuViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            return MenuViewHolder(inflater, parent)
        }

        override fun getItemCount(): Int {
            return mItems.size
        }

        @SuppressLint("DiscouragedApi")
        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {

            holder.txtName.text = mItems[position]
            val uri = "drawable/${mImages[position]}"
            // The drawable is looked up by name at bind time, so each name in images must match a
            // drawable resource in this package.
            val imageResource = context.resources.getIdentifier(uri, null, context.packageName)
            holder.imgMenu.setImageResource(imageResource)

            holder.itemView.setOnClickListener {

                // position is captured when the row is bound. The branch is chosen by label text,
                // so two entries with identical text would both take the first matching branch.
                val item = mItems[position]

                when (item) {

                    getString(R.string.s_all_currencies) -> {

                        // navigate throws IllegalArgumentException when the current destination
                        // has no such action, for example on a quick second tap after navigation
                        // has started; the error is printed and the tap has no effect.
                        try {
                            holder.itemView.findNavController().navigate(R.id.action_navigation_other_to_allCurrenciesFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    getString(R.string.s_trading_chart) -> {

                        try {
                            holder.itemView.findNavController().navigate(R.id.action_navigation_other_to_tradingChartFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    getString(R.string.s_cryptocurrency) -> {

                        try {
                            holder.itemView.findNavController().navigate(R.id.action_navigation_other_to_cryptoFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    getString(R.string.s_settings) -> {

                        try {
                            holder.itemView.findNavController().navigate(R.id.action_navigation_other_to_settingsFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    "KASE" -> {

                        try {
                            holder.itemView.findNavController().navigate(R.id.action_navigation_other_to_kaseFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    getString(R.string.turn_off_ads) -> {

                        try {
                            val title = getString(R.string.turn_off_ads)
                            val message = getString(R.string.turn_off_message)
                            createTwoButtonAlertDialog(title, message)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    getString(R.string.s_valute_archive) -> {

                        try {
                            holder.itemView.findNavController().navigate(R.id.action_navigation_other_to_archiveFragment)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * A cancelable two-button dialog: the positive button asks the activity to show a rewarded ad,
     * and the negative button only closes the dialog.
     */
    fun createTwoButtonAlertDialog(title: String, content: String) {
        val builder = MaterialAlertDialogBuilder(
            requireContext(),
            R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog
        )
        builder.setCancelable(true)
        builder.setTitle(title)
        builder.setMessage(content)

        builder.setPositiveButton(
            getString(R.string.view_add)
        ) { _, _ ->
            mActivity.showRewarded()
        }

        builder.setNegativeButton(
            getString(R.string.cancel)
        ) { _, _ -> }

        builder.show()
    }
}
