/*
 * Hosts the logged-out flow in one activity whose content is a navigation host. createPresenter
 * sets the content view and returns the injected presenter, which later calls setupNavigation.
 * That method's lookup of the nav host fragment relies on the content already being set. Before
 * opening the splash destination, the activity registers itself and an analytics listener for
 * destination changes, and it uses its own callback to reset window settings.
 */
package co.cyvevik.feature.onboarding

import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import app.modules.core.analytics.screen.ScreenAnalyticsDestinationChangeListener
import co.cyvevik.core.mvp.ActivityPresenter
import app.modules.core.mvp.BaseActivity
import app.main.common.extensions.applyStatusBar
import app.main.common.extensions.applyWindowMode
import app.main.common.extensions.openDestination
import app.modules.core.destination.activity.MainSplashDestination
import app.main.feature.onboarding.LoggedOutPresenter
import app.main.feature.onboarding.LoggedOutView
import app.main.feature.onboarding.databinding.LoggedOutMainViewBinding
import co.cyvevik.nelo.R
import javax.inject.Inject

class LoggedOutMainActivity : BaseActivity(), LoggedOutView, NavController.OnDestinationChangedListener {
    @Inject
    lateinit var presenter: LoggedOutPresenter

    @Inject
    lateinit var mainSplashActivityDestination: MainSplashDestination

    @Inject
    lateinit var screenAnalyticsDestinationChangeListener: ScreenAnalyticsDestinationChangeListener
    lateinit var binding: LoggedOutMainViewBinding

    override fun createPresenter(savedInstanceState: Bundle?): ActivityPresenter {
        // Inflated without a parent. The root itself is the fragment container, so the same view
        // is passed as both binding arguments.
        val root = layoutInflater.inflate(R.layout.logged_out_main_view, null, false) as FragmentContainerView
        binding = LoggedOutMainViewBinding(root, root)
        setContentView(binding.root)

        return presenter
    }

    override fun showToast(messageRes: Int?, messageString: String?) {
        // A supplied string takes precedence over the resource id; if both are null, the toast
        // shows no text.
        val message = messageString ?: messageRes?.let { getString(it) }

        val toast = Toast(this)
        val layout = layoutInflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_container)) as ViewGroup

        layout.findViewById<TextView>(R.id.text).text = message
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }

    override fun setupNavigation() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.logged_out_main_nav_host) as NavHostFragment
        val navController = navHostFragment.navController
        val navGraph = navController.navInflater.inflate(R.navigation.logged_out_main_navigation)

        // Both listeners are added before the graph is set, so both are told about the start
        // destination that the graph assignment produces.
        navController.addOnDestinationChangedListener(this)
        navController.addOnDestinationChangedListener(screenAnalyticsDestinationChangeListener)
        navController.graph = navGraph
        // Runs only once the graph is in place, moving navigation on to the destination id
        // supplied by the injected splash destination.
        navController.openDestination(mainSplashActivityDestination.destinationId, this)
    }

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Runs on every destination change, whichever destination it is. It reapplies
        // resize-on-keyboard mode and the theme's status bar color with a non-light status bar.
        applyWindowMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        applyStatusBar(attrRes = android.R.attr.statusBarColor, isLightStatusBar = false)
    }
}
