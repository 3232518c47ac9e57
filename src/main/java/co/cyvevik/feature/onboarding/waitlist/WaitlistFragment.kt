/*
 * Shows the waitlist screen as the passive view of an MVP pair: the injected presenter goes to
 * BaseFragment through createPresenter. The fragment exposes back, join and modal-dismiss events
 * as Observables, and it carries out commands to set the message, show a modal sheet or toast, or
 * navigate. Modal dismissals arrive through the ModalSheet.Listener callback emitModalDismiss.
 * They are pushed into a subject that modalDismissEvents exposes, so they reach subscribers as the
 * same kind of stream as the button clicks.
 */
package co.cyvevik.feature.onboarding.waitlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.BaseFragment
import app.client.common.navigation.navigateWithAnim
import app.client.common.ui.modal.ModalSheet
import app.client.feature.onboarding.databinding.WaitlistViewBinding
import app.client.feature.onboarding.waitlist.WaitlistPresenter
import app.client.feature.onboarding.waitlist.WaitlistView
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class WaitlistFragment : BaseFragment<WaitlistViewBinding>(), WaitlistView, ModalSheet.Listener {

    @Inject
    lateinit var presenter: WaitlistPresenter

    /**
     * Hot subject with no replay, so a dismissal emitted before anyone subscribes is lost.
     */
    private val modalDismissClicks = io.reactivex.rxjava3.subjects.PublishSubject.create<Unit>()

    override fun openPhoneEntry() {
        NavHostFragment.findNavController(this)
            .navigateWithAnim(ActionOnlyNavDirections(R.id.action_waitlistFragment_to_phoneEntryFragment))
    }

    /**
     * hide() hands out a read-only view, so subscribers cannot push events into the subject
     * themselves.
     */
    override fun modalDismissEvents(): Observable<Unit> = modalDismissClicks.hide()

    override fun joinClicks(): Observable<Unit> = binding.waitlistJoin.clicks()

    override fun setMessage(text: String?) {
        binding.waitlistMessage.text = text
    }

    override fun goBack() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun showModal(text: String?) {
        // The sheet is shown through the child fragment manager, so it is tied to this fragment
        // rather than to the activity.
        ModalSheet().apply {
            arguments = Bundle().apply {
                putString("buttonTextArgument", null)
                putInt("drawableResArgument", -1)
                putString("textArgument", text)
            }
        }.show(childFragmentManager, "ModalSheet")
    }

    override fun backClicks(): Observable<Unit> = binding.waitlistBack.clicks()

    override fun emitModalDismiss() = modalDismissClicks.onNext(Unit)

    override fun createPresenter(): ActivityPresenter = presenter

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): WaitlistViewBinding =
        WaitlistViewBinding.inflate(inflater, parent, false)

    override fun showToast(messageRes: Int?, message: String?) {
        // An explicit message wins over the string resource.
        val text = message ?: messageRes?.let { getString(it) }
        val activity = requireActivity()
        val layout = activity.layoutInflater.inflate(
            R.layout.custom_toast,
            activity.findViewById<ViewGroup>(R.id.custom_toast_container)
        ) as ViewGroup
        val textView: TextView = layout.findViewById(R.id.text)
        // With both arguments null, text is null and the toast shows an empty label; with message
        // "Done" and any messageRes, it shows "Done".
        textView.text = text
        Toast(activity).apply {
            duration = Toast.LENGTH_LONG
            view = layout
        }.show()
    }
}
