/*
 * Shows employee-only settings (three switches, the notification token and the UUID) and turns
 * user input into Rx streams for the injected presenter. The presenter pushes state in through the
 * set and show methods and subscribes to the change and click observables. The navigation methods
 * leave the screen through the NavController. Each stream reads the binding when it is requested,
 * so the presenter should ask for streams only after createBinding has run.
 */
package co.cyvevik.feature.employee_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import app.modules.core.navigation.navigateTo
import co.cyvevik.lib.base.BaseFragment
import app.modules.core.destination.activity.MainSplashDestination
import app.modules.core.navigation.navigateActivity
import app.modules.core.navigation.navigateToDestination
import co.cyvevik.lib.ui.navigationClicks
import app.modules.common.toast.ToastUtils
import app.modules.features.employeesettings.EmployeeSettingsPresenter
import app.modules.features.employeesettings.EmployeeSettingsView
import app.modules.features.employeesettings.IdentityVerificationNavigation
import app.modules.features.employeesettings.databinding.EmployeeSettingsViewBinding
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.checkedChanges
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

/**
 * View half of the presenter pair. Every member casts binding to EmployeeSettingsViewBinding,
 * which holds only because createBinding returns that type.
 */
class EmployeeSettingsFragment : BaseFragment(), EmployeeSettingsView {

	@Inject lateinit var presenter: EmployeeSettingsPresenter
	/**
	 * Returns the injected field instead of building a presenter, so injection must finish before
	 * the base class asks for it, or the lateinit read throws.
	 */
	override fun createPresenter() = presenter
	@Inject lateinit var mainSplashActivityDestination: MainSplashDestination

	override fun createBinding(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): ViewBinding {
		// Passing false keeps the inflated root out of container here; container still supplies
		// the layout params.
		return EmployeeSettingsViewBinding.inflate(inflater, container, false)
	}

	override fun setDevelopmentServerChecked(checked: Boolean) {
		(binding as EmployeeSettingsViewBinding)
			.employeeSettingsDevelopmentServer
			.isChecked = checked
	}

	/**
	 * RxBinding's checkedChanges emits the current state on subscribe and then every change,
	 * including changes made through setDevelopmentServerChecked, so the presenter sees its own
	 * writes.
	 */
	override fun developmentServerChanges(): Observable<Boolean> {
		return (binding as EmployeeSettingsViewBinding)
			.employeeSettingsDevelopmentServer
			.checkedChanges()
	}

	override fun setEnableExperimentsChecked(checked: Boolean) {
		(binding as EmployeeSettingsViewBinding)
			.employeeSettingsEnableExperiments
			.isChecked = checked
	}

	override fun enableExperimentsChanges(): Observable<Boolean> {
		return (binding as EmployeeSettingsViewBinding)
			.employeeSettingsEnableExperiments
			.checkedChanges()
	}

	override fun setStubbedResponsesChecked(checked: Boolean) {
		(binding as EmployeeSettingsViewBinding)
			.employeeSettingsStubbedResponses
			.isChecked = checked
	}

	override fun stubbedResponsesChanges(): Observable<Boolean> {
		return (binding as EmployeeSettingsViewBinding)
			.employeeSettingsStubbedResponses
			.checkedChanges()
	}

	/**
	 * A null token is accepted and leaves the view with empty text, which is what
	 * notificationTokenClicks will then emit.
	 */
	override fun setNotificationToken(token: String?) {
		(binding as EmployeeSettingsViewBinding)
			.employeeSettingsNotificationToken.text = token
	}

	override fun setUuid(uuid: String) {
		(binding as EmployeeSettingsViewBinding)
			.employeeSettingsUuid.text = uuid
	}

	override fun notificationTokenClicks(): Observable<String> {
		val view = (binding as EmployeeSettingsViewBinding)
			.employeeSettingsNotificationToken
		// ViewTextMapper reads the text when each click arrives, not when the stream is built, so
		// a later setNotificationToken changes what clicks emit.
		return view.clicks().map(ViewTextMapper(view))
	}

	override fun uuidClicks(): Observable<String> {
		val view = (binding as EmployeeSettingsViewBinding)
			.employeeSettingsUuid
		// Like notificationTokenClicks, this emits once per click, with the text read at
		// click time.
		return view.clicks().map(ViewTextMapper(view))
	}

	/**
	 * requireActivity throws if the fragment is not attached, so the toast methods are only valid
	 * while attached.
	 */
	override fun showToken(token: String) {
		ToastUtils.show(requireActivity(), 2131886225, token)
	}

	override fun showUuid(uuid: String) {
		ToastUtils.show(requireActivity(), 2131886229, uuid)
	}

	/**
	 * Plain click streams carry Unit; only the token and UUID streams map clicks to text.
	 */
	override fun adminAuthSetClicks(): Observable<Unit> {
		return ((binding as EmployeeSettingsViewBinding).employeeSettingsAdminAuthSet.clicks())
	}

	override fun adminAuthClearClicks(): Observable<Unit> {
		return ((binding as EmployeeSettingsViewBinding).employeeSettingsAdminAuthClear.clicks())
	}

	override fun identityVerificationClicks(): Observable<Unit> {
		return ((binding as EmployeeSettingsViewBinding).employeeSettingsIdentityVerification.clicks())
	}

	override fun offboardingClicks(): Observable<Unit> {
		return ((binding as EmployeeSettingsViewBinding).employeeSettingsOffboarding.clicks())
	}

	/**
	 * Fires on taps on the toolbar's navigation icon, not on the toolbar body.
	 */
	override fun toolbarNavigationClicks(): Observable<Unit> {
		return ((binding as EmployeeSettingsViewBinding)
			.employeeSettingsToolbar.uiToolbar)
			.navigationClicks()
	}

	override fun navigateToIdentityVerification(config: IdentityVerificationFlowConfig) {
		// findNavController throws if this fragment is not hosted inside a navigation graph.
		NavHostFragment.findNavController(this).navigateTo(
			IdentityVerificationNavigation(
				config
			)
		)
	}

	/**
	 * Sets the toolbar title first, then starts the activity behind
	 * mainSplashActivityDestination.activityLink.
	 */
	override fun startOffboarding() {
		(binding as EmployeeSettingsViewBinding)
			.employeeSettingsToolbar
			.uiToolbar
			.setTitle(2131886228)
		NavHostFragment.findNavController(this).navigateActivity(
			mainSplashActivityDestination.activityLink, requireContext()
		)
	}

	override fun navigateUp() {
		NavHostFragment.findNavController(this).navigateUp()
	}

	/**
	 * Unlike startOffboarding, this navigates by destination id inside the current controller and
	 * leaves the toolbar title unchanged.
	 */
	override fun navigateToOffboarding() {
		val controller = NavHostFragment.findNavController(this)
		controller.navigateToDestination(mainSplashActivityDestination.destinationId)
	}
}
