/*
 * Shows the account screen and implements AccountView, so the presenter returned from
 * createPresenter can set the display name, toggle the employee settings row and open other
 * screens. User input leaves as Rx streams: all menu rows are merged into one stream of
 * AccountMenuItem values, and the confirmation bottom sheet's action comes back through
 * ModalBottomSheet.Listener into a subject exposed by modalPrimaryActionClicks. The sheet is built
 * and shown by showModalBottomSheet, so its action can only arrive after that call.
 */
package co.cyvevik.feature.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.lib.web_view.WebViewActivity
import co.cyvevik.nelo.R
import app.ui.feature.account.AccountActivityLauncher
import app.ui.feature.account.AccountMenuItem
import app.ui.feature.account.AccountPresenter
import app.ui.feature.account.AccountView
import app.ui.feature.account.databinding.AccountViewBinding
import app.core.common.ui.sheet.ModalBottomSheet
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.BaseFragment
import app.ui.common.analytics.LogAnalytic
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

class AccountFragment : BaseFragment<AccountViewBinding>(), AccountView, ModalBottomSheet.Listener {
    @Inject
    lateinit var accountActivityLauncher: AccountActivityLauncher
    @Inject
    lateinit var presenter: AccountPresenter

    /**
     * A PublishSubject delivers only to observers subscribed at the moment onNext runs, so an
     * action selected before anyone subscribes to modalPrimaryActionClicks is dropped.
     */
    private val modalPrimaryActionClicks = PublishSubject.create<Unit>()

    /**
     * The injected presenter is returned to BaseFragment, so injection must have run before this
     * is called, or the lateinit access throws.
     */
    override fun createPresenter(): ActivityPresenter = presenter

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): AccountViewBinding = AccountViewBinding.inflate(inflater, container, false)

    override fun logScreenView() {
        LogAnalytic.register(this)
    }

    override fun setDisplayName(displayName: String?) {
        binding.accountDisplayName.text = displayName
    }

    override fun setEmployeeSettingsVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden row takes no space in the menu.
        binding.accountMenuEmployeeSettings.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * requireContext throws IllegalStateException if the fragment is not attached.
     */
    override fun openAccountActivity() = accountActivityLauncher.launch(requireContext())

    override fun openFaq() {
        val url: String = getString(R.string.account_faq_url)
        WebViewActivity.open(requireActivity(), url, getString(R.string.account_faq_title))
    }

    override fun showModalBottomSheet() {
        // Using the child fragment manager ties the sheet to this fragment's lifecycle rather than
        // the activity's.
        val fragmentManager = childFragmentManager
        val title: String = getString(R.string.account_modal_title)
        val description: String = getString(R.string.account_modal_description)
        val primaryAction: String = getString(R.string.account_modal_positive_action)
        val secondaryAction: String = getString(R.string.account_modal_negative_action)
        // Arguments read by the bottom sheet; no positive action type is passed
        val bundle = Bundle()
        bundle.putString("actionNegativeArgument", secondaryAction)
        bundle.putString("actionPositiveTextArgument", primaryAction)
        bundle.putSerializable("actionPositiveTypeArgument", null)
        bundle.putString("descriptionArgument", description)
        bundle.putString("titleArgument", title)
        val modalBottomSheet = ModalBottomSheet()
        modalBottomSheet.arguments = bundle
        modalBottomSheet.show(fragmentManager, "ModalBottomSheet")
    }

    /**
     * hide() wraps the subject so subscribers cannot cast it back and push values into it.
     */
    override fun modalPrimaryActionClicks(): Observable<Unit> = modalPrimaryActionClicks.hide()

    override fun onSheetShown() {}

    override fun onSheetHidden() {}

    /**
     * The action type is not read; any selected action is passed on as a single Unit event.
     */
    override fun onActionSelected(type: ActionType?) {
        modalPrimaryActionClicks.onNext(Unit)
    }

    /**
     * Each row's clicks are mapped to a fixed menu item and merged into one stream, e.g. a tap on
     * the security row emits SECURITY; clicks() sets the view's click listener, so subscribing
     * again replaces the earlier listener.
     */
    override fun menuItemClicks(): Observable<AccountMenuItem> = binding.accountMenuEmployeeSettings.clicks().map { AccountMenuItem.EMPLOYEE_SETTINGS }.mergeWith(binding.accountMenuPersonalInformation.clicks().map { AccountMenuItem.PERSONAL_INFORMATION }).mergeWith(binding.accountMenuSecurity.clicks().map { AccountMenuItem.SECURITY }).mergeWith(binding.accountMenuLegal.clicks().map { AccountMenuItem.LEGAL }).mergeWith(binding.accountMenuSupport.clicks().map { AccountMenuItem.SUPPORT }).mergeWith(binding.accountMenuLogout.clicks().map { AccountMenuItem.LOGOUT }).mergeWith(binding.accountMenuFaq.clicks().map { AccountMenuItem.FAQ })
}
