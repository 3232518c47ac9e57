/*
 * Acts as the passive view of an address search screen: the injected presenter subscribes to the
 * Observables this fragment exposes and drives the screen back through calls such as
 * showViewModels, showBottomSheet and navigateToConfirm. The shared AddressSearchController does
 * two jobs. Its adapter renders the results list, and its click streams report picks back to the
 * presenter, so the rows shown and the clicks reported come from one object. setupViews attaches
 * that adapter and focuses the search field, reading views through the binding that createBinding
 * inflates.
 */
package co.cyvevik.feature.onboarding.address.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.main.feature.onboarding.address.search.HomeAddressSearchDirections
import app.main.feature.onboarding.address.search.HomeAddressSearchPresenter
import app.main.feature.onboarding.address.search.HomeAddressSearchView
import app.main.feature.onboarding.databinding.HomeAddressSearchViewBinding
import co.cyvevik.core.extensions.focusAndShowKeyboard
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.BaseFragment
import co.cyvevik.lib.address.viewmodel.AddressItemViewModel
import app.modules.core.navigation.navigateTo
import app.modules.common.toast.ToastUtils
import app.modules.lib.extensions.hideKeyboard
import app.core.common.ui.sheet.ModalBottomSheet
import co.cyvevik.core.extensions.textChanges
import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.lib.address.data.AddressData
import co.cyvevik.lib.address.epoxy.AddressSearchController
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class HomeAddressSearchFragment : BaseFragment<HomeAddressSearchViewBinding>(), HomeAddressSearchView {

    /**
     * One instance lives for the fragment's lifetime. Replacing it would separate the adapter on
     * screen from the click streams already handed out by itemClicks and manualEntryClicks.
     */
    val addressSearchController = AddressSearchController()

    /**
     * Must be assigned before createPresenter is called; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: HomeAddressSearchPresenter

    override fun backClicks(): Observable<Unit> {
        return binding.homeAddressSearchBack.clicks()
    }

    override fun emptyEvents(): Observable<Unit> {
        // Observable.empty completes at once without emitting, so a subscriber to this stream only
        // ever sees completion.
        return Observable.empty()
    }

    override fun createPresenter(): ActivityPresenter {
        return presenter
    }

    override fun hideKeyboard() {
        view.hideKeyboard()
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun searchTextChanges(): Observable<String> {
        return binding.homeAddressSearchEditText.textChanges()
    }

    override fun setInputEnabled(enabled: Boolean) {
        with(binding) {
            homeAddressSearchEditTextLayout.isEnabled = enabled
        }
    }

    override fun clearInputFocus() {
        with(binding) {
            homeAddressSearchEditText.clearFocus()
        }
    }

    override fun itemClicks(): Observable<AddressItemViewModel> {
        return addressSearchController.itemClicks
    }

    override fun manualEntryClicks(): Observable<Unit> {
        return addressSearchController.manualEntryClicks
    }

    override fun setSearchText(text: String?) {
        with(binding) {
            homeAddressSearchEditText.setText(text)
        }
    }

    override fun setupViews() {
        with(binding) {
            // Formats the string resource with both format arguments set to 6.
            homeAddressSearchStep.text = getString(2131886451, 6, 6)
            with(homeAddressSearchRecyclerView) {
                adapter = addressSearchController.adapter
                // LinearLayoutManager built from a context alone lays items out vertically.
                layoutManager = LinearLayoutManager(requireContext())
            }
            with(homeAddressSearchEditText) {
                // Put the cursor after the existing text
                setSelection(text!!.length)
                // Runs after setSelection, so when the field takes focus the cursor already sits
                // at the end of the text.
                focusAndShowKeyboard()
            }
        }
    }

    /**
     * Passes the title, the description and the positive action text to a new ModalBottomSheet
     * through its arguments. For example, description "x" with any descriptionRes gives "x", while
     * a null description with a resource id gives that resource's string.
     */
    override fun showBottomSheet(@StringRes descriptionRes: Int?, description: String?) {
        val fragmentManager = childFragmentManager
        val title = getString(2131886584)
        val actionConfirm = getString(2131886611)
        // A literal description takes precedence over descriptionRes; when both are null the
        // description argument is stored as null.
        val descriptionText = description ?: descriptionRes?.let { getString(it) }
        val args = Bundle().apply {
            putString("titleArgument", title)
            putString("descriptionArgument", descriptionText)
            putString("actionPositiveTextArgument", actionConfirm)
            // The positive action type and the negative action are stored as explicit null entries
            // under their keys, not left out of the bundle.
            putSerializable("actionPositiveTypeArgument", null)
            putString("actionNegativeArgument", null)
        }
        // The sheet is shown on childFragmentManager, so this fragment owns it. Each call adds a
        // new instance under the same tag.
        ModalBottomSheet().apply {
            arguments = args
        }.show(fragmentManager, "ModalBottomSheet")
    }

    override fun showErrorMessage() {
        ToastUtils.showError(this)
    }

    override fun showViewModels(viewModels: List<AddressItemViewModel>, isManualEntryVisible: Boolean) {
        // The results and the manual-entry flag always travel together, in one update call.
        addressSearchController.update(viewModels, isManualEntryVisible)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): HomeAddressSearchViewBinding {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // attaches the root view itself.
        val view = inflater.inflate(R.layout.home_address_search_view, container, false)
        return HomeAddressSearchViewBinding.bind(view)
    }

    override fun navigateToConfirm(data: AddressData, signupData: SignupData) {
        // The directions object carries both the chosen address and the accumulated signup data to
        // the next destination.
        findNavController().navigateTo(HomeAddressSearchDirections(data, signupData))
    }
}
