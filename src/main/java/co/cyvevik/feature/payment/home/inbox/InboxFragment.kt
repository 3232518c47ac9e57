/*
 * Shows inbox notifications in a controller-backed list and forwards toolbar and action clicks to
 * the injected presenter. The presenter answers through the InboxView methods with loading state,
 * messages, web pages, identity verification or the default flow. The controller is created with
 * the fragment rather than in bindViews, so onCreate can restore its saved state before any views
 * exist, and onSaveInstanceState writes that state back. getActionClicks emits each action as a
 * pair of its ActionType and a string.
 */
package co.cyvevik.feature.payment.home.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.modules.core.launch.flow.DefaultFlow
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import app.modules.core.navigation.navigateTo
import app.modules.common.toast.ToastUtils
import co.cyvevik.lib.ui.navigationClicks
import app.modules.features.payment.databinding.InboxViewBinding
import app.modules.features.payment.screens.inbox.InboxPresenter
import app.modules.features.payment.screens.inbox.InboxToIdentityVerificationAction
import app.modules.features.payment.screens.inbox.InboxView
import app.modules.features.payment.viewmodels.NotificationViewModel
import co.cyvevik.feature.payment.epoxy.InboxController
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.lib.web_view.WebViewActivity
import co.cyvevik.nelo.R
import com.google.android.material.appbar.MaterialToolbar
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

internal class InboxFragment : BaseFragment(), InboxView {

  @Inject internal lateinit var presenter: InboxPresenter

  private lateinit var toolbar: MaterialToolbar
  private val inboxController = InboxController()

  override fun bindViews() {
    binding.let {
      it as InboxViewBinding

      toolbar = it.inboxToolbar.uiToolbar.apply {
        setTitle(R.string.inbox)
      }

      it.inboxRecyclerView.apply {
        // Item animations are turned off, so rows changed by inboxController.update are redrawn
        // without change animations.
        itemAnimator = null
        setController(inboxController)
      }
    }
  }

  override fun onCreate(savedState: Bundle?) {
    super.onCreate(savedState)
    // savedState is null on first creation and is handed to the controller as is.
    inboxController.onRestoreInstanceState(savedState)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    inboxController.onSaveInstanceState(outState)
  }

  override fun getToolbarNavigationClicks(): Observable<Unit> = toolbar.navigationClicks()

  override fun getActionClicks(): Observable<Pair<ActionType, String>> = inboxController.actionClicks

  override fun showNotifications(notifications: List<NotificationViewModel>) {
    inboxController.update(notifications)
  }

  override fun setLoading(isLoading: Boolean) {
    binding.let {
      it as InboxViewBinding
      // INVISIBLE rather than GONE keeps the progress view's space in the layout, so content does
      // not shift when loading toggles.
      it.inboxProgress.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
    }
  }

  override fun navigateBack() {
    findNavController().navigateUp()
  }

  override fun showMessage(message: String?) {
    ToastUtils.show(requireContext(), message)
  }

  override fun showToast(messageRes: Int?, message: String?) {
    // A non-null message wins over the resource: message "Done" shows "Done" whatever messageRes
    // is, a null message with a resource id shows that string, and both null leave the text empty.
    val text = message ?: messageRes?.let { getString(it) }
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
    }.show()
  }

  override fun openWebView(url: String) {
    WebViewActivity.open(requireActivity(), url)
  }

  override fun navigateToIdentityVerification(config: IdentityVerificationFlowConfig) {
    findNavController().navigateTo(InboxToIdentityVerificationAction(config))
  }

  override fun startDefaultFlow() {
    // DefaultFlow is started as a separate activity from its intent, not reached through this
    // fragment's navigation graph.
    startActivity(DefaultFlow.intent(requireContext()))
  }

  override fun createPresenter(): ActivityPresenter = presenter

  override fun createBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedState: Bundle?,
  ): ViewBinding = InboxViewBinding.inflate(inflater, container, false)
}
