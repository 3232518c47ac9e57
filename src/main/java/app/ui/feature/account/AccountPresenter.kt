/*
 * Drives the Account tab. On creation it logs the screen view, fills the name and the
 * employee-settings row from bootstrap, and subscribes to menu and sheet clicks. Each menu row
 * then navigates, opens support or FAQ, or raises the log-out sheet; confirming that sheet clears
 * local state, marks the session inactive and restarts the app. AccountModule supplies the same
 * fragment both as the view and as the Fragment used for navigation.
 */
package app.ui.feature.account

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.modules.core.navigation.navigateTo
import app.modules.lib.support.SupportLauncher
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.feature.account.AccountFragment
import co.cyvevik.feature.account.AccountFragmentDirections
import common.android.core.data.DataStream
import dagger.Binds
import dagger.Module
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The Account tab: the user's name from bootstrap, the menu, and log out. The menu rows without a
 * view member of their own are routed here, through the fragment's NavController.
 */
class AccountPresenter @Inject constructor(
    private val view: AccountView,
    private val fragment: Fragment,
    private val localState: NeloLocalState,
    private val dataStream: DataStream
) : ActivityPresenter {

    /**
     * Holds every subscription made in onCreate; clear() in onDestroy ends them, and unlike
     * dispose() it leaves the container able to accept new ones.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.logScreenView()
        // Observed on the main thread because the callback touches views; every later bootstrap
        // emission refreshes the name and the row again.
        disposables.add(dataStream.bootstrap.observeOn(AndroidSchedulers.mainThread()).subscribe {
            view.setDisplayName(it.userProfileView.displayName)
            // admin is nullable, and only an explicit true shows the row, so null hides it just as
            // false does.
            view.setEmployeeSettingsVisible(it.user.admin == true)
        })
        disposables.add(view.menuItemClicks().subscribe(::onMenuItem))
        disposables.add(view.modalPrimaryActionClicks().subscribe { logOut() })
    }

    private fun onMenuItem(item: AccountMenuItem) {
        val navController = fragment.findNavController()
        when (item) {
            AccountMenuItem.EMPLOYEE_SETTINGS -> navController.navigateTo(AccountFragmentDirections.actionAccountFragmentToEmployeeSettingsFragment())
            AccountMenuItem.PERSONAL_INFORMATION -> navController.navigateTo(AccountFragmentDirections.actionAccountFragmentToPersonalInfoFragment())
            AccountMenuItem.SECURITY -> navController.navigateTo(AccountFragmentDirections.actionAccountFragmentToSecurityFragment())
            AccountMenuItem.LEGAL -> navController.navigateTo(AccountFragmentDirections.actionAccountFragmentToLegalFragment())
            AccountMenuItem.SUPPORT -> SupportLauncher.launch(fragment)
            AccountMenuItem.LOGOUT -> view.showModalBottomSheet()
            AccountMenuItem.FAQ -> view.openFaq()
        }
    }

    /** Forgets the session on this device and starts the app again, which leads to the logged-out screens. */
    private fun logOut() {
        // Local state is cleared and the session is flagged inactive before the restart, so
        // whatever the restarted flow reads already sees no session.
        localState.clear()
        dataStream.isActiveSession.onNext(false)
        view.openAccountActivity()
    }

    override fun onDestroy() = disposables.clear()
}

@Module
abstract class AccountModule {
    @Binds
    abstract fun view(fragment: AccountFragment): AccountView

    /** The presenter navigates through the fragment's NavController. */
    @Binds
    abstract fun fragment(fragment: AccountFragment): Fragment
}
