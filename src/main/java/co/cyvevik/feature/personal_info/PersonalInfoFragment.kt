/*
 * Shows a user's email and phone number from a PersonalInfoViewModel. Clicks on both fields and on
 * the toolbar's navigation button are exposed as Observables for the injected
 * PersonalInfoPresenter. setupToolbar stores the toolbar reference that navigationClicks reads
 * later, so setupToolbar has to be called first. goBack moves up the navigation stack, and
 * showToast shows a long toast built from a custom layout.
 */
package co.cyvevik.feature.personal_info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import co.cyvevik.lib.base.BaseFragment
import co.cyvevik.lib.ui.navigationClicks
import app.core.feature.personalinfo.PersonalInfoPresenter
import app.core.feature.personalinfo.PersonalInfoView
import app.core.feature.personalinfo.databinding.PersonalInfoViewBinding
import app.core.feature.personalinfo.model.PersonalInfoViewModel
import co.cyvevik.nelo.R
import com.google.android.material.appbar.MaterialToolbar
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class PersonalInfoFragment : BaseFragment(),
    PersonalInfoView {
    /**
     * Injected field that createPresenter returns, so injection has to happen before the base
     * class asks for the presenter, or the lateinit access throws.
     */
    @Inject
    lateinit var presenter: PersonalInfoPresenter
    override fun createPresenter() = presenter

    private lateinit var toolbar: MaterialToolbar

    /**
     * The !! makes every access throw while viewBinding is null, and the cast assumes the field
     * holds the binding made by createBinding.
     */
    override val binding: PersonalInfoViewBinding
        get() = viewBinding!! as PersonalInfoViewBinding

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): PersonalInfoViewBinding =
        PersonalInfoViewBinding.bind(inflater.inflate(R.layout.personal_info_view, container, false))

    override fun renderViewModel(viewModel: PersonalInfoViewModel) {
        binding.apply {
            personalInfoEmail.text = viewModel.email
            // The unverified chip disappears once the email is verified; for example,
            // isEmailVerified = false gives View.VISIBLE.
            personalInfoEmailChip.visibility = if (viewModel.isEmailVerified) View.GONE else View.VISIBLE
            personalInfoPhoneNumber.text = viewModel.phoneNumber
        }
    }

    override fun setupToolbar() {
        binding.apply {
            // Until this assignment runs, navigationClicks would throw on the uninitialized
            // lateinit toolbar.
            toolbar = personalInfoToolbar.uiToolbar
        }
        toolbar.setTitle(2131886516)
    }

    override fun emailClicks(): Observable<Unit> =
        binding.personalInfoEmail.clicks()

    override fun phoneNumberClicks(): Observable<Unit> =
        binding.personalInfoPhoneNumber.clicks()

    override fun navigationClicks(): Observable<Unit> =
        toolbar.navigationClicks()

    override fun goBack() {
        findNavController().navigateUp()
    }

    override fun showToast(message: Int?, messageString: String?) {
        // messageString takes priority over the resource id; if both are null, the text view is
        // given null.
        val text = messageString ?: message?.let { getString(it) }
        val activity = requireActivity()
        val layout = activity.layoutInflater.inflate(
            R.layout.custom_toast,
            activity.findViewById<ViewGroup>(R.id.custom_toast_container)
        ) as ViewGroup
        val textView: TextView = layout.findViewById(R.id.text)
        textView.text = text
        Toast(activity).apply {
            duration = Toast.LENGTH_LONG
            view = layout
            show()
        }
    }
}
