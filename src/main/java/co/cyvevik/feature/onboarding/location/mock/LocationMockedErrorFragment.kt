/*
 * Shows a screen with a single button and hands that button's taps to the presenter as a stream.
 * When the presenter asks, it pops the navigation back stack. The presenter is field-injected and
 * then returned from createPresenter, so injection must finish before that call, or reading the
 * lateinit property throws.
 */
package co.cyvevik.feature.onboarding.location.mock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import app.modules.features.onboarding.databinding.LocationMockedErrorViewBinding
import app.modules.features.onboarding.location.mock.LocationMockedErrorPresenter
import app.modules.features.onboarding.location.mock.LocationMockedErrorView
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class LocationMockedErrorFragment : BaseFragment(), LocationMockedErrorView {

  @Inject
  lateinit var presenter: LocationMockedErrorPresenter

  override fun createPresenter(): ActivityPresenter
    = presenter

  /**
   * The cast assumes binding came from createBinding below. Each tap emits one Unit to whoever
   * subscribes.
   */
  override fun buttonClicks(): Observable<Unit> =
      (binding as LocationMockedErrorViewBinding).locationMockedErrorButton.clicks()

  override fun navigateBack() {
    findNavController().popBackStack()
  }

  /**
   * Passing false keeps the inflated view out of container, which supplies only layout parameters.
   */
  override fun createBinding(
      inflater: LayoutInflater,
      container: ViewGroup?,
      bundle: Bundle?
  ): ViewBinding =
      LocationMockedErrorViewBinding.inflate(inflater, container, false)
}
