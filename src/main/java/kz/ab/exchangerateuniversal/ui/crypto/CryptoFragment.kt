/*
 * Shows cryptocurrency rates in a RecyclerView, with native ads mixed into the same list. Rates
 * are reused from MainActivity when it already holds some. Otherwise CryptoViewModel fetches them
 * while the swipe-refresh spinner runs. Every batch of rates is stored back on the activity,
 * copied into `list` and bound through a new adapter, which may then ask the ViewModel for ads.
 * Ads that arrive are inserted into that same `list` in place.
 */
package kz.ab.exchangerateuniversal.ui.crypto

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.yandex.metrica.YandexMetrica
import kotlinx.android.synthetic.main.fragment_crypto.*
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.CryptoModel

class CryptoFragment : Fragment() {

    private lateinit var mActivity: MainActivity
    private lateinit var viewModel: CryptoViewModel
    var crypto: List<CryptoModel> = ArrayList()
    var list: MutableList<Any> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any host other than MainActivity throws here. It is read in onViewCreated and
        // setAdapter, so it must be set before the view exists.
        mActivity = context as MainActivity

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        viewModel = ViewModelProvider(this)[CryptoViewModel::class.java]

        return inflater.inflate(R.layout.fragment_crypto, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        YandexMetrica.reportEvent("Криптовалюта")

        // Reusing rates already held by the activity skips the network request on a return to this
        // screen.
        if (mActivity.crypto.isNotEmpty()) {
            crypto = mActivity.crypto
            list.clear()
            list.addAll(crypto)
            setAdapter()
        } else {
            // The spinner is turned off only by the cryptoLiveData observer. getCrypto posts even
            // after a failed request, then with the previous or empty list, so the spinner stops
            // either way.
            swipeCryptoRefreshLayout.isRefreshing = true
            viewModel.getCrypto("https://www.rates-feed.example/api/resources/cryptocurrency.json")
        }

        initViews()
    }

    private fun initViews() {
        swipeCryptoRefreshLayout.setOnRefreshListener {
            viewModel.getCrypto("https://www.rates-feed.example/api/resources/cryptocurrency.json")

        }

        viewModel.nativeAdsLiveData.observe(viewLifecycleOwner) { ads ->
            insertAds(ads)
        }
        viewModel.cryptoLiveData.observe(viewLifecycleOwner) { rates ->
            swipeCryptoRefreshLayout.isRefreshing = false
            mActivity.crypto = rates

            crypto = rates
            list.clear()
            list.addAll(crypto)
            // Each refill drops any ads inserted earlier, because `list` is cleared and rebuilt
            // from rates only.
            setAdapter()


        }
    }

    // Places up to four native ads at fixed positions in the list
    private fun insertAds(nativeAds: List<NativeAd>) {
        if (list.isEmpty() || nativeAds.isEmpty()) {
            return
        }
        try {
            // The size check keeps list[8] in range, and the type check skips a slot that already
            // holds an ad when ads are published again. Example: with 10 rates, an ad goes to
            // index 8 and the list grows to 11, so the 17 check fails and no more ads are added.
            if (list.size > 8) {
                if (list[8] is CryptoModel) {
                    list.add(8, nativeAds[0])

                    rvCrypto.adapter?.notifyItemInserted(8)
                }
            }
            if (list.size > 17 && nativeAds.size > 1) {
                if (list[17] is CryptoModel) {
                    list.add(17, nativeAds[1])

                    rvCrypto.adapter?.notifyItemInserted(17)
                }
            }
            if (list.size > 25 && nativeAds.size > 2) {
                if (list[25] is CryptoModel) {
                    list.add(25, nativeAds[2])

                    rvCrypto.adapter?.notifyItemInserted(25)
                }
            }
            if (list.size > 33 && nativeAds.size > 3) {
                if (list[33] is CryptoModel) {
                    list.add(33, nativeAds[3])

                    rvCrypto.adapter?.notifyItemInserted(33)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setAdapter() {
        rvCrypto.layoutManager = LinearLayoutManager(requireContext())
        rvCrypto.setHasFixedSize(true)
        rvCrypto.adapter = CryptoAdapter(list, mActivity)

        // Ads are requested only when rewardedOn is set.
        if (mActivity.rewardedOn) {
            viewModel.loadNative(mActivity)
        }
    }

}
