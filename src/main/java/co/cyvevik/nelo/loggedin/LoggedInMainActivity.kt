/*
 * Hosts the logged-in screen, made of a bottom navigation bar and a navigation host whose start
 * destination is supplied through setupNavGraph. Tab taps and NavController destination changes
 * are exposed as Observables of ids, and badges, bar visibility and the graph are set through
 * LoggedInMainView methods. The binding is created in createPresenter, so every view method
 * depends on that call having run first.
 */
package co.cyvevik.nelo.loggedin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.core.view.children
import androidx.navigation.NavController
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import app.modules.core.analytics.screen.ScreenAnalyticsDestinationChangeListener
import app.modules.core.destination.activity.MainSplashDestination
import co.cyvevik.core.mvp.ActivityPresenter
import app.modules.core.mvp.BaseActivity
import app.modules.core.navigation.applyStatusBar
import android.view.WindowManager
import app.modules.core.navigation.applyWindowFlags
import app.modules.core.navigation.handleOffboardingDestination
import app.modules.core.view.setBadgeVisible
import app.modules.main.databinding.LoggedInMainViewBinding
import app.modules.main.loggedin.LoggedInMainPresenter
import app.modules.main.loggedin.LoggedInMainView
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.material.itemSelections
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

class LoggedInMainActivity : BaseActivity(), LoggedInMainView, OnDestinationChangedListener {

    companion object {
        /**
         * Clearing the task and starting a new one leaves this activity alone on the back stack,
         * so Back cannot return to the launching screen.
         */
        fun launch(activity: Activity) {
            with(Intent(activity, LoggedInMainActivity::class.java)) {
                flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(this)
            }
        }
    }

    @Inject
    lateinit var presenter: LoggedInMainPresenter

    @Inject
    lateinit var screenAnalyticsDestinationChangeListener: ScreenAnalyticsDestinationChangeListener

    @Inject
    lateinit var mainSplashActivityDestination: MainSplashDestination

    private val destinationChangeSubject = PublishSubject.create<Int>()

    private lateinit var binding: LoggedInMainViewBinding

    /**
     * Only items that are not already checked pass the filter, so reselecting the current tab
     * emits nothing.
     */
    override fun itemSelections(): Observable<Int> =
            binding.loggedInMainViewBottomNavigation
                    .itemSelections()
                    .filter { menuItem -> !menuItem.isChecked }
                    .map { menuItem -> menuItem.itemId }

    override fun createPresenter(savedInstanceState: Bundle?): ActivityPresenter {
        binding = LoggedInMainViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        return presenter
    }

    /**
     * Runs after every navigation. It publishes the destination id and then reapplies the resize
     * soft-input mode and a non-light status bar.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        destinationChangeSubject.onNext(destination.id)
        applyWindowFlags(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        applyStatusBar(this, statusBarColorAttr = android.R.attr.statusBarColor, isLightStatusBar = false)
    }

    override fun updateBadges(tabIds: List<Int>) {
        val bottomNavView = binding.loggedInMainViewBottomNavigation
        // All badges are cleared first and then shown only for the given ids. As a result, an
        // empty list hides every badge.
        bottomNavView.menu.children.forEach { menuItem -> setBadgeVisible(bottomNavView, menuItem.itemId, false) }
        tabIds.forEach { id -> setBadgeVisible(bottomNavView, id, true) }
    }

    override fun setNavigationVisibility(tab: Int?, visible: Boolean) =
            with(binding.loggedInMainViewBottomNavigation) {
                this.visibility = if (visible) View.VISIBLE else View.GONE
                // A null tab, or an id not found in the menu, leaves the checked item unchanged.
                tab?.let { selectedTabId -> menu.findItem(selectedTabId)?.isChecked = true }
            }

    override fun setupNavGraph(@IdRes destinationId: Int) {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.logged_in_main_nav_host) as NavHostFragment
        val navController = navHostFragment.navController
        val navInflater = navController.navInflater
        val navGraph = navInflater.inflate(R.navigation.logged_in_main_navigation)
        navGraph.setStartDestination(destinationId)
        // Both listeners are added before setGraph, so they also receive the start destination
        // that setGraph navigates to.
        navController.addOnDestinationChangedListener(this)
        navController.addOnDestinationChangedListener(screenAnalyticsDestinationChangeListener)
        navController.setGraph(navGraph, null)
        handleOffboardingDestination(navController, mainSplashActivityDestination.destinationId, this)
    }

    /**
     * hide() stops callers from pushing ids into the subject. Because it is a PublishSubject, late
     * subscribers miss earlier destinations.
     */
    override fun destinationChanges(): Observable<Int> =
            destinationChangeSubject.hide()
}
