/*
 * Shows price history for one cryptocurrency as four line charts covering an hour, a day, a month
 * and a year. The fragment reads the coin code and name from its arguments and puts the name in
 * the action bar. Once the view exists, it asks ChartsViewModel for four histories and observes
 * the four LiveData streams with the view's lifecycle. Each non-null result is drawn into its
 * matching chart by setChart, which plots every point's high price against its time.
 */
package kz.ab.exchangerateuniversal.ui.crypto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.cryptohistory.CryptoHistoryModel

class ChartsFragment : Fragment() {
    private lateinit var viewModel: ChartsViewModel
    private lateinit var mActivity: MainActivity

    /**
     * Both stay empty when no arguments are given; a missing key in a present bundle makes
     * getString return null instead.
     */
    var code: String? = ""
    var name: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The host must be MainActivity, or this cast throws; mActivity is used only for its theme
        // when colors are resolved in setChart.
        mActivity = context as MainActivity

        arguments?.let {
            code = requireArguments().getString("coin_code")
            name = requireArguments().getString("coin_name")
        }

        (requireActivity() as AppCompatActivity).supportActionBar?.title = name
    }

    /**
     * The title is set again on every resume, not only at creation.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as AppCompatActivity).supportActionBar?.title = name
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The ViewModel is scoped to this fragment, so it outlives view recreation and
        // configuration changes.
        viewModel = ViewModelProvider(this).get(ChartsViewModel::class.java)

        return inflater.inflate(R.layout.fragment_charts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    private fun initViews() {
        // Load history for 1 hour, 24 hours, 1 month and 1 year
        viewModel.getCryptoHistory("https://min-api.cryptocompare.com/data/histominute?tsym=USD&limit=60&aggregate=1&fsym=$code", 1)
        // The minute, hour and day endpoints, with limits of 60, 24, 30 and 365, give the four
        // spans. fsym carries the coin code as it stands, and tsym fixes prices in USD. All four
        // requests are sent again each time the view is created.
        viewModel.getCryptoHistory("https://min-api.cryptocompare.com/data/histohour?aggregate=1&e=CCCAGG&limit=24&tsym=USD&fsym=$code", 2)
        viewModel.getCryptoHistory("https://min-api.cryptocompare.com/data/histoday?aggregate=1&e=CCCAGG&limit=30&tsym=USD&fsym=$code", 3)
        viewModel.getCryptoHistory("https://min-api.cryptocompare.com/data/histoday?aggregate=1&e=CCCAGG&limit=365&tsym=USD&fsym=$code", 4)

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed. A
        // null value is skipped and leaves the chart as it was.
        viewModel.cryptoLiveData1
            .observe(viewLifecycleOwner){ rates ->
                if (rates != null) {
                    // requireView works here because a viewLifecycleOwner observer only runs while
                    // the view exists.
                    val chart = requireView().findViewById<LineChart>(R.id.chart1)
                    setChart(rates, chart, getString(R.string.s_1_hour))
                }
            }

        viewModel.cryptoLiveData2
            .observe(viewLifecycleOwner){ rates ->
                if (rates != null) {
                    val chart = requireView().findViewById<LineChart>(R.id.chart2)
                    setChart(rates, chart, getString(R.string.s_24_hour))
                }
            }

        viewModel.cryptoLiveData3
            .observe(viewLifecycleOwner){ rates ->
                if (rates != null) {
                    val chart = requireView().findViewById<LineChart>(R.id.chart3)
                    setChart(rates, chart, getString(R.string.s_1_month))
                }
            }

        viewModel.cryptoLiveData4
            .observe(viewLifecycleOwner){ rates ->
                if (rates != null) {
                    val chart = requireView().findViewById<LineChart>(R.id.chart4)
                    setChart(rates, chart, getString(R.string.s_1_year))
                }
            }
    }

    /**
     * Returns without touching the chart when the model has no data list. Items that lack either
     * high or time are dropped. For example, time 1000 with high 42.5 becomes Entry(x=1000,
     * y=42.5).
     */
    private fun setChart(rates: CryptoHistoryModel, chart: LineChart, label: String?) {
        val data = rates.data ?: return
        try {
            val entries = ArrayList<Entry>()
            for (item in data) {
                val high = item.high
                val time = item.time
                if (high != null) {
                    if (time != null) {
                        entries.add(Entry(time.toFloat(), high.toFloat()))
                    }
                }
            }

            // Tapping a point shows its y value, the high price, as the chart description, and
            // clearing the selection empties it. Each call replaces the previous listener.
            chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    chart.description.text = e.y.toString()
                }

                override fun onNothingSelected() {
                    chart.description.text = ""
                }
            })

            // The label becomes the legend text for this data set.
            val lineDataSet = LineDataSet(entries, label)
            lineDataSet.setDrawCircles(false)
            lineDataSet.setDrawFilled(true)
            lineDataSet.setDrawValues(false)
            lineDataSet.setDrawHorizontalHighlightIndicator(false)
            lineDataSet.setDrawVerticalHighlightIndicator(true)
            lineDataSet.highlightLineWidth = 1f
            lineDataSet.isHighlightEnabled = true
            lineDataSet.highLightColor = ResourcesCompat.getColor(resources, R.color.colorLightBlue, null)
            lineDataSet.valueTextColor = ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)

            val lineData = LineData(lineDataSet)

            chart.setPinchZoom(false)
            chart.isDoubleTapToZoomEnabled = false
            // With the x axis disabled, the position, grid and text color set below have no
            // visible effect.
            chart.xAxis.isEnabled = false
            chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            chart.xAxis.setDrawGridLines(false)
            chart.xAxis.textColor = ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)
            chart.axisLeft.textColor = ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)
            chart.axisRight.isEnabled = false
            chart.description.isEnabled = true
            chart.description.text=""
            chart.description.textColor = ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)
            chart.visibility = View.VISIBLE

            chart.data = lineData

            chart.legend.textColor = ResourcesCompat.getColor(resources, R.color.black, mActivity.theme)
            // Redraws the chart with the new data.
            chart.invalidate()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
