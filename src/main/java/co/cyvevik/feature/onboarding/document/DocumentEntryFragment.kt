/*
 * Shows the first onboarding step, where the user types a document value. Its clicks and text
 * changes are exposed as Rx streams for the injected presenter. The presenter answers through the
 * DocumentEntryView callbacks. It can toggle the progress state, enable the next button or show a
 * toast. It can also navigate to the CurpDetails screen, to the error screen or back. Views are
 * reached by casting the binding made in createBinding to DocumentEntryViewBinding on every
 * access.
 */
package co.cyvevik.feature.onboarding.document

import android.app.Activity
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding

import app.core.feature.onboarding.databinding.DocumentEntryViewBinding
import app.core.feature.onboarding.document.DocumentEntryPresenter
import app.core.feature.onboarding.document.DocumentEntryView
import co.cyvevik.core.extensions.focusAndShowKeyboard
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import app.modules.core.navigation.navigateTo
import co.cyvevik.core.extensions.text
import co.cyvevik.core.extensions.textChanges

import co.cyvevik.feature.onboarding.curp.viewmodel.CurpDetailsViewModel
import co.cyvevik.feature.onboarding.data.SignupData

import co.cyvevik.nelo.R

import com.jakewharton.rxbinding4.view.clicks

import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

/**
 * Screen for entering a document; the presenter drives it through DocumentEntryView. Every view
 * access goes through the binding, which throws while no view exists.
 */
class DocumentEntryFragment : BaseFragment(), DocumentEntryView {
    /**
     * createPresenter returns this property. If it is called before injection, reading the
     * lateinit property throws.
     */
    @Inject
    lateinit var presenter: DocumentEntryPresenter

    override fun navigateToCurpDetails(
        signupData: SignupData,
        curpDetails: CurpDetailsViewModel,
    ) {
        val navController = NavHostFragment.findNavController(this)
        // Hands both the signup values gathered so far and the details to show to the CurpDetails
        // destination as navigation arguments.
        val action =
            DocumentEntryFragmentDirections.actionDocumentEntryFragmentToCurpDetailsFragment(
                signupData,
                curpDetails
            )
        navController.navigateTo(action)
    }

    override fun navigateBack() {
        val navController = NavHostFragment.findNavController(this)
        // Pops back to the previous destination in the navigation graph.
        navController.navigateUp()
    }

    override fun backClicks(): Observable<Unit> = (binding as DocumentEntryViewBinding).documentEntryBack.clicks()

    /**
     * Fills 1 and 6 into the onboarding_step format string to label this as step 1 of 6. Then it
     * focuses the field and opens the keyboard so typing can start at once.
     */
    override fun setupViews() {
        (binding as DocumentEntryViewBinding).documentEntryStep.text = getString(R.string.onboarding_step, 1, 6)
        (binding as DocumentEntryViewBinding).documentEntryEditText.focusAndShowKeyboard()
    }

    override fun showProgress(show: Boolean) {
        // Animates the swap. While show is true the input layout is gone and the progress
        // indicator is visible, and the reverse holds when it is false, so the two are never shown
        // together.
        TransitionManager.beginDelayedTransition((binding as DocumentEntryViewBinding).root)
        (binding as DocumentEntryViewBinding).documentEntryEditTextLayout.visibility = if (show) View.GONE else View.VISIBLE
        (binding as DocumentEntryViewBinding).documentEntryProgress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun navigateToError(
        message: String?,
        info: String?,
    ) {
        val navController = NavHostFragment.findNavController(this)
        // Both message and info may be null and are forwarded unchanged as arguments.
        val action =
            DocumentEntryFragmentDirections.actionDocumentEntryFragmentToErrorFragment(
                message,
                info
            )
        navController.navigateTo(action)
    }

    override fun showToast(
        message: String?,
        messageRes: Int?,
    ) {
        // The explicit message wins over the resource id. For example, message "x" with messageRes
        // set shows "x". When both are null, the toast text is null.
        val finalMessage = message ?: messageRes?.let { getString(it) }
        val activity: Activity = requireActivity()
        val inflater = activity.layoutInflater
        // Uses the custom_toast layout instead of a plain text toast, then puts the chosen message
        // into its text view.
        val layout = inflater.inflate(R.layout.custom_toast, activity.findViewById(R.id.custom_toast_container)) as ViewGroup
        val toastText = layout.findViewById<TextView>(R.id.text)
        toastText.text = finalMessage
        Toast(activity).apply {
            duration = Toast.LENGTH_LONG
            view = layout
            show()
        }
    }

    override fun createPresenter(): ActivityPresenter = presenter

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ViewBinding = DocumentEntryViewBinding.inflate(inflater, container, false)

    /**
     * Each click emits the text in the field at the moment of that click, not the text present
     * when the stream was subscribed.
     */
    override fun nextClicks(): Observable<String> =
        (binding as DocumentEntryViewBinding).documentEntryNext
            .clicks()
            .map {
                (binding as DocumentEntryViewBinding).documentEntryEditText.text()
            }

    override fun editTextChanges(): Observable<String> = (binding as DocumentEntryViewBinding).documentEntryEditText.textChanges()

    override fun setNextEnabled(enabled: Boolean) {
        (binding as DocumentEntryViewBinding).documentEntryNext.isEnabled = enabled
    }
}
