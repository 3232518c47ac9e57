/*
 * Lets the user enter an old and a new PIN and feeds the presenter through Observables: next
 * clicks carry a PinChange, while back clicks and confirmations carry Unit. After a successful
 * update the presenter calls showSuccessSheet. Any action chosen on that sheet is pushed through a
 * private PublishSubject, which confirmUpdateClicks exposes. goBack and showToast handle
 * navigation and messages.
 */
package co.cyvevik.feature.pin_entry.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import co.cyvevik.core.extensions.text
import co.cyvevik.lib.base.BaseFragment
import co.cyvevik.core.extensions.setMaxLength
import app.core.common.ui.sheet.ModalBottomSheet
import app.core.feature.pinentry.databinding.PinEntryUpdateViewBinding
import app.core.feature.pinentry.update.PinChange
import app.core.feature.pinentry.update.PinEntryUpdatePresenter
import app.core.feature.pinentry.update.PinEntryUpdateView
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

class PinEntryUpdateFragment : BaseFragment(),
    PinEntryUpdateView, ModalBottomSheet.Listener {

    @Inject
    lateinit var presenter: PinEntryUpdatePresenter
    override fun createPresenter() = presenter

    override val binding: PinEntryUpdateViewBinding
        get() = viewBinding!! as PinEntryUpdateViewBinding

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): PinEntryUpdateViewBinding =
        PinEntryUpdateViewBinding.bind(inflater.inflate(R.layout.pin_entry_update_view, container, false))

    /**
     * hide() stops subscribers from casting the stream back to the subject and emitting values
     * themselves.
     */
    override fun confirmUpdateClicks(): Observable<Unit> = confirmUpdateClicks.hide()

    /**
     * Both fields are read when each click happens, not when the stream is subscribed; old 1234
     * and new 5678 give PinChange(oldPin = "1234", newPin = "5678").
     */
    override fun nextButtonClicks(): Observable<PinChange> =
        binding.pinEntryUpdateNextButton.clicks().map {
            PinChange(
                oldPin = binding.pinEntryUpdateOldPinEditText.text(),
                newPin = binding.pinEntryUpdateNewPinEditText.text()
            )
        }

    override fun backButtonClicks(): Observable<Unit> = binding.pineEntryUpdateBack.clicks()

    override fun showSuccessSheet(description: String?) {
        // A null description falls back to a fixed string resource, and the sheet is placed on
        // childFragmentManager.
        ModalBottomSheet.show(
            childFragmentManager,
            title = getString(2131886609),
            description = description ?: getString(2131886538),
            actionPositiveText = getString(2131886533)
        )
    }

    override fun onActionSelected(type: ActionType?) {
        // The action type is ignored, so any selected action counts as confirming the update.
        confirmUpdateClicks.onNext(Unit)
    }

    override fun onSheetCancelled() {
        // Do nothing
    }

    override fun onSheetDismissed() {
        // Do nothing
    }

    override fun setupPinInputs() {
        with(binding) {
            // Both PIN fields get the same limit of 4.
            pinEntryUpdateOldPinEditText.setMaxLength(4)
            pinEntryUpdateNewPinEditText.setMaxLength(4)
        }
    }

    override fun goBack() {
        findNavController().navigateUp()
    }

    override fun showToast(message: Int?, messageString: String?) {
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

    /**
     * PublishSubject does not replay, so a sheet action made before anything subscribes to
     * confirmUpdateClicks is lost.
     */
    private val confirmUpdateClicks: PublishSubject<Unit> = PublishSubject.create()
}
