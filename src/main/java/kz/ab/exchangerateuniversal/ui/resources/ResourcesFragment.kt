/*
 * Shows the resource list in a RecyclerView, sharing a cached copy with MainActivity and loading
 * through ResourcesViewModel only when that copy is empty. onCreate takes the host activity and
 * turns on the options menu, and onCreateView gets the view model. onViewCreated either draws the
 * cached list at once or shows the spinner and starts a load, then initViews wires pull-to-refresh
 * and the LiveData observer. Each non-null result is stored on the activity and in resources
 * before a new adapter is built, so the share action sends the same list the screen shows.
 */
package kz.ab.exchangerateuniversal.ui.resources

import android.content.Intent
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.yandex.metrica.YandexMetrica

import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.utils.Constant

class ResourcesFragment : Fragment() {

    private lateinit var mActivity: MainActivity
    private lateinit var viewModel: ResourcesViewModel
    /**
     * This starts empty, so sharing before any load sends only the heading and the link.
     */
    var resources: List<ResourcesModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be MainActivity, since this cast throws ClassCastException otherwise and
        // the cached list lives on that activity.
        mActivity = context as MainActivity
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                // Each resource adds a line "name - value $", so name "A" with value "3" gives "A
                // - 3 $". A blank line and Constant.shareUrl plus the package name follow.
                var shareText = getString(R.string.s_resources)+"\n"
                for (source in resources) {
                    shareText += "${source.name} - ${source.value} $\n"
                }
                shareText += "\n" + Constant.shareUrl + mActivity.packageName
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title")
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                startActivity(Intent.createChooser(shareIntent, ""))
                // Returning true marks the item as handled, so super is not reached for the share
                // action.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_resources, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // ViewModelProvider(this) scopes the view model to the fragment, so it outlives view
        // recreation while the fragment exists.
        viewModel = ViewModelProvider(this).get(ResourcesViewModel::class.java)
        return inflater.inflate(R.layout.fragment_resources, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        YandexMetrica.reportEvent("Ресурсы")
        // Reuse the list already loaded by the activity, otherwise fetch it
        if (mActivity.resources.isNotEmpty()) {
            resources = mActivity.resources
            setAdapter()
        }
        else {
            // The spinner goes on before the request, and the observer in initViews turns it off
            // for both a result and a failure.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeResourcesRefreshLayout).isRefreshing = true
            viewModel.getResources("https://www.sample-host.example/api/resources/resources.json")
        }
        // Registering the observer after the load starts still delivers the result, because
        // LiveData hands its latest value to an observer when it becomes active.
        initViews()
    }

    private fun initViews() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeResourcesRefreshLayout).setOnRefreshListener { viewModel.getResources("https://www.sample-host.example/api/resources/resources.json") }
        // Tying the observer to viewLifecycleOwner removes it with the view, so a recreated view
        // registers one observer again and receives the last posted list.
        viewModel.resourcesLiveData.observe(viewLifecycleOwner, { rates ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeResourcesRefreshLayout).isRefreshing = false
            // A failed request posts null: the shown list and the activity's copy stay as they are.
            if (rates == null) return@observe
            // Storing the list on the activity lets a later instance of this fragment skip the
            // load in onViewCreated.
            mActivity.resources = rates
            resources = rates
            setAdapter()
        })
    }

    /**
     * Each call creates a new layout manager and adapter, so every refresh rebinds the whole list.
     */
    private fun setAdapter() {
        val rvResources = requireView().findViewById<RecyclerView>(R.id.rvResources)
        rvResources.layoutManager = LinearLayoutManager(requireContext())
        rvResources.hasFixedSize()
        // The adapter reads resources as it is now, and later loads appear only through another
        // call here.
        rvResources.adapter = ResourcesAdapter(resources, mActivity)
    }
}
