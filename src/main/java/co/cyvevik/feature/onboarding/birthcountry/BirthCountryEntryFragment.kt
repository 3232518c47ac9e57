/*
 * Acts as the view for a birth country step: the presenter fills a dropdown with display strings
 * and reacts to back clicks and country picks. A pick reaches the presenter only as the index of
 * the clicked item, not as its text. That index points into the list last passed to showCountries,
 * so the presenter must resolve it against that same list. navigateNext passes the updated
 * SignupData on to the next destination.
 */
package co.cyvevik.feature.onboarding.birthcountry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.navigation.fragment.findNavController
import app.main.feature.onboarding.birthcountry.BirthCountryEntryDirections
import app.main.feature.onboarding.birthcountry.BirthCountryEntryPresenter
import app.main.feature.onboarding.birthcountry.BirthCountryEntryView
import app.main.feature.onboarding.databinding.BirthCountryEntryViewBinding
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.BaseFragment
import app.modules.core.navigation.navigateTo
import co.cyvevik.feature.onboarding.data.SignupData
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.AdapterViewItemClickEvent
import com.jakewharton.rxbinding4.widget.itemClickEvents
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import javax.inject.Inject

class BirthCountryEntryFragment : BaseFragment<BirthCountryEntryViewBinding>(), BirthCountryEntryView {

    /**
     * Must be assigned before createPresenter is called, otherwise access throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: BirthCountryEntryPresenter

    override fun backClicks(): Observable<Unit> {
        return binding.birthCountryEntryBack.clicks()
    }

    override fun createPresenter(): ActivityPresenter {
        return presenter
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun navigateNext(signupData: SignupData) {
        // The signup data is wrapped in the directions, so the next step receives it as its
        // navigation argument.
        findNavController().navigateTo(BirthCountryEntryDirections(signupData))
    }

    override fun showCountries(countryDisplayValues: List<String>) {
        val context = requireContext()
        // A new adapter is created on each call and replaces the previous one, so later positions
        // index into this list. An empty list gives a dropdown with no items to click.
        val adapter = ArrayAdapter(context, R.layout.dropdown_item_view, countryDisplayValues)
        binding.birthCountryEntryCountries.setAdapter(adapter)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): BirthCountryEntryViewBinding {
        val view = inflater.inflate(R.layout.birth_country_entry_view, container, false)
        return BirthCountryEntryViewBinding.bind(view)
    }

    override fun countrySelections(): Observable<Int> {
        // Emits once per item click. Only the position passes through PositionMapper, so the
        // clicked string itself never reaches the presenter.
        return binding.birthCountryEntryCountries
            .itemClickEvents()
            .map(PositionMapper)
    }

    // Maps a dropdown item click to the position of the clicked item
    private object PositionMapper : Function<AdapterViewItemClickEvent, Int> {
        /**
         * For example, a click on the third entry of the list emits 2, since positions start at
         * zero.
         */
        override fun apply(it: AdapterViewItemClickEvent): Int {
            return it.position
        }
    }
}
