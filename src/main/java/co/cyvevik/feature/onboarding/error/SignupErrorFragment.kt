/*
 * Shows why signup failed. The presenter fills the error and extra-info text through showError,
 * listens to supportClicks and answers with contactSupport. The window is set up when the
 * presenter is created.
 */
package co.cyvevik.feature.onboarding.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import co.cyvevik.core.mvp.BaseFragment
import app.modules.common.toast.ToastUtils
import app.modules.onboarding.ui.databinding.SignupErrorViewBinding
import app.modules.onboarding.ui.error.SignupErrorPresenter
import app.modules.onboarding.ui.error.SignupErrorView
import co.cyvevik.lib.ui.setOptionalText
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class SignupErrorFragment : BaseFragment<SignupErrorViewBinding>(), SignupErrorView {
  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): SignupErrorViewBinding {
    return SignupErrorViewBinding.inflate(inflater, container, false)
  }

  @Inject
  lateinit var presenter: SignupErrorPresenter

  override fun createPresenter(): SignupErrorPresenter {
    // The window is set up here, inside createPresenter, so it happens whenever a presenter is
    // created. It keeps the soft keyboard hidden and the layout from resizing on this screen.
    configureWindow(softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    return presenter
  }

  override fun showError(text: String, additionalInfo: String) {
    // The main text and the extra info both go through the same setOptionalText helper.
    binding.signupErrorText.setOptionalText(text)
    binding.signupErrorAdditionalInfo.setOptionalText(additionalInfo)
  }

  override fun contactSupport() {
    ToastUtils.show(this)
  }

  override val supportClicks: Observable<Unit>
    get() = binding.signupErrorSupport.clicks()
}
