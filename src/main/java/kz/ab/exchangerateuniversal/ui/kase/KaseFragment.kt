/*
 * Loads the KZT interbank rates through HomeViewModel and lists them with one data-bound row per
 * rate. onCreateView gets the view model and inflates the layout. onViewCreated subscribes to
 * ratesIBLiveData, then asks getIBRates to fetch. Each value the observer receives gets a freshly
 * built KaseAdapter over that list. The inner holder keeps the row's binding so onBindViewHolder
 * can fill it.
 */
package kz.ab.exchangerateuniversal.ui.kase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentHomeIbItemBinding
import kz.ab.exchangerateuniversal.model.ExchangerateIBModel
import kz.ab.exchangerateuniversal.ui.home.HomeViewModel

/**
 * KASE: the KZT interbank rates, one row each, in the home screen's interbank row.
 */
class KaseFragment : Fragment() {

    private lateinit var viewModel: HomeViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The provider is given this fragment, so the view model belongs to the fragment and not
        // to the activity. No other screen shares its data.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        return inflater.inflate(R.layout.fragment_kase, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With viewLifecycleOwner, LiveData stops delivering once the view is destroyed. That is
        // why requireView inside the observer always has a view.
        viewModel.ratesIBLiveData.observe(viewLifecycleOwner) { rates ->
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvKase)
            // The layout manager and adapter are replaced on each emission, so a new list rebuilds
            // every row instead of updating them in place.
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = KaseAdapter(rates)
        }
        // This only requests the rates. The list comes back through the observer registered above.
        viewModel.getIBRates("https://www.currency-feed.example/api/IB/KZT.json")
    }

    private inner class KaseViewHolder(val binding: FragmentHomeIbItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    private inner class KaseAdapter(private val rates: List<ExchangerateIBModel>) :
        RecyclerView.Adapter<KaseViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KaseViewHolder {
            val binding: FragmentHomeIbItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.fragment_home_ib_item, parent, false
            )
            return KaseViewHolder(binding)
        }

        override fun onBindViewHolder(holder: KaseViewHolder, position: Int) {
            // The row gets the model through its binding variable and also gets the value text set
            // directly. executePendingBindings applies the binding now, so a recycled row shows
            // its new rate at once rather than on a later frame.
            holder.binding.rate = rates[position]
            holder.binding.txtValue.text = rates[position].value
            holder.binding.executePendingBindings()
        }

        override fun getItemCount(): Int {
            return rates.size
        }
    }
}
