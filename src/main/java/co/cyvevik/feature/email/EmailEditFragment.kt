/*
 * Shows the email edit screen for the presenter returned from createPresenter, which drives it
 * through EmailEditView: it fills the field, enables or hides the buttons, navigates back and
 * shows a custom toast. Input leaves as three click streams, back, done and resend, where done
 * carries the field's text at the moment of the tap.
 */
package co.cyvevik.feature.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.ui.feature.email.EmailEditPresenter
import app.ui.feature.email.EmailEditView
import app.ui.feature.email.databinding.EmailEditViewBinding
import co.cyvevik.core.extensions.text
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.BaseFragment
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class EmailEditFragment : BaseFragment<EmailEditViewBinding>(), EmailEditView {
    @Inject
    lateinit var presenter: EmailEditPresenter

    override fun createPresenter(): ActivityPresenter = presenter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): EmailEditViewBinding = EmailEditViewBinding.inflate(inflater, container, false)

    override fun setDoneEnabled(enabled: Boolean) {
        // Resend is enabled and disabled together with done, so it can never be tappable while
        // done is off.
        binding.emailEditDone.isEnabled = enabled
        binding.emailEditResendEmail.isEnabled = enabled
    }

    override fun setEmail(email: String?) {
        binding.emailEditEditText.setText(email)
    }

    override fun setResendEmailVisible(visible: Boolean) {
        binding.emailEditResendEmail.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun navigateBack() {
        // findNavController throws if this fragment is not hosted by a NavHostFragment.
        findNavController().navigateUp()
    }

    override fun backClicks(): Observable<Unit> = binding.emailEditBack.clicks()

    /**
     * The text is read inside map, so each emission carries the field's content when that click
     * happens, not when the stream was subscribed.
     */
    override fun doneEmailClicks(): Observable<String> = binding.emailEditDone.clicks().map { binding.emailEditEditText.text() }

    override fun resendEmailClicks(): Observable<Unit> = binding.emailEditResendEmail.clicks()

    override fun showToast(message: Int?, customMessage: String?) {
        // A custom message wins over the resource id: given an id and "Saved", the toast shows
        // "Saved"; with both null, the text is null and the toast shows no text.
        val text = if (customMessage != null) customMessage else if (message != null) getString(message) else null
        // requireActivity throws if the fragment is detached.
        val activity = requireActivity()
        val inflater = activity.layoutInflater
        val layout = inflater.inflate(R.layout.custom_toast, activity.findViewById<ViewGroup>(R.id.custom_toast_container)) as ViewGroup
        val textView: TextView = layout.findViewById(R.id.text)
        textView.text = text
        val toast = Toast(activity)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }
}
