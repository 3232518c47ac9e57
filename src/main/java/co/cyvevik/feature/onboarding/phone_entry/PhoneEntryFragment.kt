/*
 * Shows the phone-number entry screen and acts as the view for PhoneEntryPresenter, which this
 * fragment hands to its base class through createPresenter. The presenter receives each tap on the
 * next button as a PhoneNumberData read from the entry widget. It drives the screen back through
 * setNextEnabled, setPhoneNumber, showToast and the navigation call. suggestPhoneNumbers launches
 * the injected hint intent only when Play services report success and an intent is present.
 */
package co.cyvevik.feature.onboarding.phone_entry

import android.app.PendingIntent
import android.content.IntentSender
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.core.feature.onboarding.databinding.PhoneEntryViewBinding
import app.core.feature.onboarding.phoneentry.PhoneEntryPresenter
import app.core.feature.onboarding.phoneentry.PhoneEntryView
import app.modules.core.navigation.navigateTo
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import app.modules.common.base.lifecycle.FragmentEvent
import co.cyvevik.lib.ui.phone.PhoneNumberData
import co.cyvevik.nelo.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import timber.log.Timber

class PhoneEntryFragment : BaseFragment(), PhoneEntryView {

  @Inject
  lateinit var presenter: PhoneEntryPresenter

  // toNullable() gives the phone number hint intent, or null when there is none
  @Inject
  lateinit var suggestPhoneNumbersIntentOptional: com.gojuno.koptional.Optional<PendingIntent>

  override fun viewEvents(): Observable<FragmentEvent> {
    return fragmentEvents()
  }

  override fun showToast(resId: Int?, message: String?) {
    // The literal message wins over the resource id, and if both are null the toast text is left
    // empty.
    val toastBody = message ?: resId?.let { getString(it) }
    requireActivity().let {
      // With a non-null root, the two-argument inflate attaches the layout to that container and
      // returns the container, so the lookup of R.id.text below searches whichever view is
      // returned.
      val layout = it.layoutInflater.inflate(
        R.layout.custom_toast,
        it.findViewById<ViewGroup>(R.id.custom_toast_container)
      ) as ViewGroup
      val text: TextView = layout.findViewById(R.id.text)
      text.text = toastBody
      Toast(it).apply {
        duration = Toast.LENGTH_LONG
        view = layout
        show()
      }
    }
  }

  override fun createPresenter(): ActivityPresenter {
    return presenter
  }

  override fun setNextEnabled(enabled: Boolean) {
    (binding as PhoneEntryViewBinding).apply {
      phoneEntryNext.isEnabled = enabled
      phoneEntryPhoneNumberEntry.setIsEnabled(enabled)
    }
  }

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
    return PhoneEntryViewBinding.inflate(inflater, container, false)
  }

  override fun phoneNumberSubmits(): Observable<PhoneNumberData> {
    // The number is read inside map, so each emission carries the widget's contents at the moment
    // of that click, not at subscription.
    return (binding as PhoneEntryViewBinding).phoneEntryNext.clicks()
      .map { (binding as PhoneEntryViewBinding).phoneEntryPhoneNumberEntry.getPhoneNumberData() }
  }

  override fun setPhoneNumber(data: PhoneNumberData) {
    (binding as PhoneEntryViewBinding).phoneEntryPhoneNumberEntry.setPhoneNumber(data)
  }

  override fun suggestPhoneNumbers() {
    // toNullable turns an empty Optional into null, so the single check below covers both a
    // missing intent and missing Play services.
    val pendingIntent = suggestPhoneNumbersIntentOptional.toNullable()
    val context = requireContext()
    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS &&
      pendingIntent != null
    ) {
      // The hint result comes back to this fragment's result callback under the request code
      // below, and a failed send is only logged, leaving the user to type the number by hand.
      try {
        // 102 is the request code of the phone number hint result
        startIntentSenderForResult(pendingIntent.intentSender, 102, null, 0, 0, 0, null)
      } catch (e: IntentSender.SendIntentException) {
        Timber.d(e, "Error suggesting phone numbers")
      }
    }
  }

  override fun navigateToOtpVerification(phoneNumberData: PhoneNumberData) {
    // The entered PhoneNumberData travels as the argument of the action leading to the set-pin
    // screen.
    findNavController()
      .navigateTo(
        PhoneEntryFragmentDirections.actionPhoneEntryFragmentToSetPinFragment(phoneNumberData)
      )
  }
}
