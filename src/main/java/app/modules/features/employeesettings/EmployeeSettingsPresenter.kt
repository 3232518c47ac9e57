/*
 * Binds the employee switches to flags in localState and shows the push token and the bootstrap
 * user's uuid as they arrive. It routes the other buttons to admin-auth flags, identity
 * verification, offboarding and up navigation. Every subscription goes into one
 * CompositeDisposable that onDestroy clears, and EmployeeSettingsModule binds the fragment as the
 * view.
 */
package app.modules.features.employeesettings

import android.os.Bundle
import app.modules.main.push.NotificationTokenStream
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.feature.employee_settings.EmployeeSettingsFragment
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import co.cyvevik.nelo.R
import common.android.core.data.DataStream
import dagger.Binds
import dagger.Module
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The keys under which localState stores each flag; renaming one leaves any value stored under the
 * old key behind.
 */
private const val DEVELOPMENT_SERVER = "employee_development_server"
private const val EXPERIMENTS = "employee_experiments"
private const val STUBBED_RESPONSES = "employee_stubbed_responses"
private const val ADMIN_AUTH = "employee_admin_auth"

/**
 * Settings for employees: switches kept on the device, the push token and user id (shown in a
 * toast when tapped), and entries to the identity verification and offboarding flows.
 */
class EmployeeSettingsPresenter @Inject constructor(
    private val view: EmployeeSettingsView,
    private val dataStream: DataStream,
    private val localState: NeloLocalState,
    private val notificationTokenStream: NotificationTokenStream
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The switches' streams start with their current state, so it is set before subscribing.
        view.setDevelopmentServerChecked(localState.isOn(DEVELOPMENT_SERVER))
        view.setEnableExperimentsChecked(localState.isOn(EXPERIMENTS))
        view.setStubbedResponsesChecked(localState.isOn(STUBBED_RESPONSES))
        // Each switch writes its new value straight back under its key, and repeated values are
        // not filtered out.
        disposables.addAll(
            view.developmentServerChanges().subscribe { localState.setOn(DEVELOPMENT_SERVER, it) },
            view.enableExperimentsChanges().subscribe { localState.setOn(EXPERIMENTS, it) },
            view.stubbedResponsesChanges().subscribe { localState.setOn(STUBBED_RESPONSES, it) },
            notificationTokenStream.tokens.observeOn(AndroidSchedulers.mainThread()).subscribe(view::setNotificationToken),
            dataStream.bootstrap.observeOn(AndroidSchedulers.mainThread()).subscribe { view.setUuid(it.user.uuid) },
            view.notificationTokenClicks().subscribe(view::showToken),
            view.uuidClicks().subscribe(view::showUuid),
            view.adminAuthSetClicks().subscribe { localState.setOn(ADMIN_AUTH, true) },
            view.adminAuthClearClicks().subscribe { localState.setOn(ADMIN_AUTH, false) },
            view.identityVerificationClicks().subscribe {
                // The flow's end destination is this settings fragment, so finishing verification
                // returns here.
                view.navigateToIdentityVerification(IdentityVerificationFlowConfig(endOfFlowDestinationId = R.id.employeeSettingsFragment))
            },
            view.offboardingClicks().subscribe { view.startOffboarding() },
            view.toolbarNavigationClicks().subscribe { view.navigateUp() }
        )
    }

    override fun onDestroy() = disposables.clear()
}

@Module
abstract class EmployeeSettingsModule {
    @Binds
    abstract fun view(fragment: EmployeeSettingsFragment): EmployeeSettingsView
}
