/*
 * Shows a line chart of archived exchange rates for one currency, with a list of native ads below
 * it. onCreate reads the currency code and name from the arguments. initViews builds a query from
 * the saved country and that code, asks the view model for rates, and observes archiveLiveData;
 * each emission draws the chart through setChart and then starts an ad load. Four period buttons
 * set label and request the archive again with a limit of 30, 90, 180 or 365. Ads come from the
 * Google loader with up to three retries and then from the Yandex loader, and each loaded ad is
 * appended to mNativeAds, which insertAds shows.
 */
package kz.ab.exchangerateuniversal.ui.allcurrencies

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.ExchangerateModel
import kz.ab.exchangerateuniversal.utils.Ads
import kz.ab.exchangerateuniversal.utils.TinyDB

/**
 * Implementing NativeAdLoadListener routes the Yandex loader's onAdLoaded and onAdFailedToLoad
 * callbacks to this fragment.
 */
class AllCurrenciesChartFragment : Fragment(), NativeAdLoadListener {
    /**
     * Filled from the "coin_code" and "coin_name" arguments and left empty when there are none.
     * The code goes into every archive query, and the name becomes the action bar title.
     */
    var code: String? = ""
    var name: String? = ""
    private lateinit var viewModel: AllCurrenciesViewModel
    private lateinit var mActivity: MainActivity

    /**
     * Holds ads from both providers, hence the element type Any. Ads are only ever appended, so
     * each insertAds call shows every ad loaded so far, including ads from earlier period
     * switches.
     */
    private val mNativeAds = mutableListOf<Any>()

    private var nativeAdLoader: NativeAdLoader? = null

    private var adLoader: AdLoader? = null

    /**
     * Counts Google load failures over the whole fragment lifetime and is never reset. Once it
     * passes three, each later Google failure goes straight to the Yandex fallback.
     */
    private var retryCount = 0

    /**
     * Legend label of the data set. A button sets it before its request, so the next observer
     * emission draws with the new period's label.
     */
    var label = "1m"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast needs a MainActivity host and throws otherwise. The context is already attached
        // during onCreate.
        mActivity = context as MainActivity

        arguments?.let {
            code = it.getString("coin_code")
            name = it.getString("coin_name")
        }
        (requireActivity() as AppCompatActivity).supportActionBar?.title = name
    }

    /**
     * Resets the title each time the fragment returns to the foreground, because another screen
     * may have replaced it in the meantime.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as AppCompatActivity).supportActionBar?.title = name
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Scoping to the fragment keeps archiveLiveData alive while only the view is destroyed,
        // for example in the back stack. Observing it again with viewLifecycleOwner then
        // redelivers the last value.
        viewModel = ViewModelProvider(this).get(AllCurrenciesViewModel::class.java)
        return inflater.inflate(R.layout.fragment_all_currencies_chart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews(){
        val db = TinyDB(mActivity)
        // The saved country is copied onto the activity, and each button later rereads it from
        // there when its click builds a query.
        val countryName = db.getString("current_country")
        mActivity.currentCountry = countryName

        // For example, country "kz" and code "USD" give "kz&code=USD&limit=30", which is appended
        // after "country=" in the request.
        var url = mActivity.currentCountry + "&code=$code&limit=30"

        viewModel.getNBArchiveRates("https://rates-archive.example/api/archive/schedule.php?country=$url")

        // Null or empty results leave the chart as it was. loadNative still runs on every
        // emission, so each period switch also starts a new ad load.
        viewModel.archiveLiveData.observe(viewLifecycleOwner, {
            if (!it.isNullOrEmpty()) {
                val chart = requireView().findViewById<LineChart>(R.id.chart)
                setChart(it, chart, label)
            }
            loadNative(requireContext())
        })

        // Each button gives itself the switch background and makes the other three transparent,
        // which marks the active period.
        requireView().findViewById<Button>(R.id.btn1Month).setOnClickListener {
            requireView().findViewById<Button>(R.id.btn1Month)
                .setBackgroundResource(R.drawable.round_button_switch)
            requireView().findViewById<Button>(R.id.btn3Month)
                .setBackgroundResource(R.color.transparent)
            requireView().findViewById<Button>(R.id.btn6Month)
                .setBackgroundResource(R.color.transparent)
            requireView().findViewById<Button>(R.id.btn1Year)
                .setBackgroundResource(R.color.transparent)

            label = "1m"

            // The query is rebuilt from currentCountry at click time, not taken from the value
            // built when the view was set up.
            url = mActivity.currentCountry + "&code=$code&limit=30"
            viewModel.getNBArchiveRates("https://rates-archive.example/api/archive/schedule.php?country=$url")
        }
        requireView().findViewById<Button>(R.id.btn3Month).setOnClickListener {
            requireView().findViewById<Button>(R.id.btn1Month)
                .setBackgroundResource(R.color.transparent)
            requireView().findViewById<Button>(R.id.btn3Month)
                .setBackgroundResource(R.drawable.round_button_switch)
            requireView().findViewById<Button>(R.id.btn6Month)
                .setBackgroundResource(R.color.transparent)
            requireView().findViewById<Button>(R.id.btn1Year)
                .setBackgroundResource(R.color.transparent)

            label = "3m"

            url = mActivity.currentCountry + "&code=$code&limit=90"
            viewModel.getNBArchiveRates("https://rates-archive.example/api/archive/schedule.php?country=$url")
        }
        requireView().findViewById<Button>(R.id.btn6Month).setOnClickListener {
            requireView().findViewById<Button>(R.id.btn1Month)
                .setBackgroundResource(R.color.transparent)
            requireView().findViewById<Button>(R.id.btn3Month)
                .setBackgroundResource(R.color.transparent)
            requireView().findViewById<Button>(R.id.btn6Month)
                .setBackgroundResource(R.drawable.round_button_switch)
            requireView().findViewById<Button>(R.id.btn1Year)
                .setBackgroundResource(R.color.transparent)

            label = "6m"

            url = mActivity.currentCountry + "&code=$code&limit=180"
            viewModel.getNBArchiveRates("https://rates-archive.example/api/archive/schedule.php?country=$url")
        }
        requireView().findViewById<Button>(R.id.btn1Year).setOnClickListener {
            requireView().findViewById<Button>(R.id.btn1Month)
                .setBackgroundResource(R.color.transparent)
            requireView().findViewById<Button>(R.id.btn3Month)
                .setBackgroundResource(R.color.transparent)
            requireView().findViewById<Button>(R.id.btn6Month)
                .setBackgroundResource(R.color.transparent)
            requireView().findViewById<Button>(R.id.btn1Year)
                .setBackgroundResource(R.drawable.round_button_switch)

            label = "1y"

            url = mActivity.currentCountry + "&code=$code&limit=365"
            viewModel.getNBArchiveRates("https://rates-archive.example/api/archive/schedule.php?country=$url")
        }
    }

    private fun setChart(rates: List<ExchangerateModel>, chart: LineChart, label: String) {
        try {
            val entries: MutableList<Entry> = mutableListOf()
            // Each rate's time becomes the x value and its value the y value. Entries keep the
            // order of the list.
            rates.forEach {
                // Rates without a value or a time are skipped
                val value = it.value?.toFloat()
                val time = it.time?.toFloat()
                if (value != null && time != null) {
                    entries.add(Entry(time, value))
                }
            }
            // Tapping a point shows its y value in the chart description, and clearing the
            // selection empties it.
            chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    chart.description.text = e.y.toString()
                }

                override fun onNothingSelected() {
                    chart.description.text = ""
                }
            })
            // The data set draws a filled line without circles or value labels. Only a vertical
            // highlight line marks a selected point.
            val lineDataSet = LineDataSet(entries, label)
            lineDataSet.setDrawCircles(false)
            lineDataSet.setDrawFilled(true)
            lineDataSet.setDrawValues(false)
            lineDataSet.setDrawHorizontalHighlightIndicator(false)
            lineDataSet.setDrawVerticalHighlightIndicator(true)
            lineDataSet.setHighlightLineWidth(1f)
            lineDataSet.setHighlightEnabled(true)
            lineDataSet.highLightColor = ResourcesCompat.getColor(resources, R.color.colorLightBlue, null)
            lineDataSet.valueTextColor = ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)

            val data = LineData(lineDataSet)
            chart.setPinchZoom(false)
            chart.isDoubleTapToZoomEnabled = false
            // With the x axis disabled, the time values never appear as labels; the position, grid
            // and colour settings below it have no visible effect.
            chart.xAxis.isEnabled = false
            chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            chart.xAxis.setDrawGridLines(false)
            chart.xAxis.textColor = ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)
            chart.axisLeft.textColor = ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)
            chart.axisRight.isEnabled = false
            chart.description.isEnabled = true
            chart.description.text = ""
            chart.description.textColor = ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)
            chart.visibility = View.VISIBLE
            // The new data replaces the previous period's data, and invalidate redraws the chart
            // with it.
            chart.data = data
            chart.legend.textColor = ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)
            chart.invalidate()

        } catch (e: Exception) {
            // Any failure while building the chart is only logged, so the chart keeps whatever it
            // showed before.
            e.printStackTrace()
        }
    }

    /**
     * Builds a new Google loader on each call. It is stored in the adLoader field before loading,
     * and the callbacks read that field rather than the local value, so they always act on the
     * newest loader.
     */
    private fun loadNative(context: Context) {
        val adLoader = AdLoader.Builder(context, Ads.getNativeAdsId(context))
            .forNativeAd { ad: NativeAd ->
                Log.e("onAdLoaded", "Loaded")

                mNativeAds.add(ad)
                // Ads are shown only once the loader has stopped loading. Until then they just
                // accumulate in mNativeAds.
                if (!this@AllCurrenciesChartFragment.adLoader!!.isLoading) {
                    insertAds(mNativeAds)
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e("adError", adError.message + "\n" + adError.responseInfo)

                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");

                    retryCount++

                    // Retry a few times once the loader has finished, then fall back to the Yandex
                    // native ad
                    if (this@AllCurrenciesChartFragment.adLoader != null && !this@AllCurrenciesChartFragment.adLoader!!.isLoading && retryCount <= 3) {
                        // retryCount is incremented before this check. The first three failures
                        // (counts 1 to 3) retry with the same loader, and the fourth (count 4)
                        // falls back to Yandex.
                        this@AllCurrenciesChartFragment.adLoader!!.loadAd(AdRequest.Builder().build())
                    } else {
                        loadNativeAd()
                    }
                }
            }).build()
        this.adLoader = adLoader
        adLoader.loadAd(AdRequest.Builder().build())
    }

    private fun loadNativeAd() {
        // A new Yandex loader is created for each fallback, and its results arrive in this
        // fragment's onAdLoaded and onAdFailedToLoad.
        nativeAdLoader = NativeAdLoader(mActivity)
        nativeAdLoader!!.setNativeAdLoadListener(this)

        val adRequestConfiguration: NativeAdRequestConfiguration =
            NativeAdRequestConfiguration.Builder(Ads.getNativeBlockAdsId(mActivity))
                .setShouldLoadImagesAutomatically(true)
                .build()
        nativeAdLoader!!.loadAd(adRequestConfiguration)
    }

    /**
     * A Yandex ad is appended and shown at once, together with any Google ads already in the list.
     */
    override fun onAdLoaded(ad: com.yandex.mobile.ads.nativeads.NativeAd) {
        mNativeAds.add(ad)
        insertAds(mNativeAds)
    }

    /**
     * Yandex failures are ignored, so no further load is tried after the fallback fails.
     */
    override fun onAdFailedToLoad(adError: AdRequestError) {

    }
    /**
     * The parameter shadows the field of the same name, and every caller passes that field. Each
     * call installs a new layout manager and a new AdsAdapter over the whole list instead of
     * updating the existing adapter.
     */
    private fun insertAds(mNativeAds: MutableList<Any>) {
        // With no ads loaded there is nothing to show, so the RecyclerView is left untouched.
        if (mNativeAds.isEmpty()) {
            return
        }

        // An ad callback can arrive after the view is destroyed, in the back stack or after the
        // fragment is detached; without this check requireView() would throw.
        if (view != null) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvAds)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(R.id.rvAds).adapter =
                AdsAdapter(mNativeAds, requireContext())
        }
    }
}
