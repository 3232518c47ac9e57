/*
 * Hosts the splash screen and passes Branch deep-link results to the injected deep-link stream.
 * createPresenter inflates and sets the layout, then returns the injected presenter. onStart
 * starts a Branch session with the launch intent's data, and onNewIntent re-initializes the
 * session for a newer intent. Both use the same callback, which forwards the referring parameters
 * to deepLinkStream. A repeat launcher launch into an existing task finishes this activity.
 */
package co.cyvevik.nelo.splash

import android.content.Intent
import android.os.Bundle
import co.cyvevik.core.mvp.ActivityPresenter
import app.modules.core.mvp.BaseActivity
import app.modules.core.deeplink.DeepLinkStream
import app.shared.main.databinding.MainSplashHostViewBinding
import app.shared.main.splash.MainSplashPresenter
import app.shared.main.splash.MainSplashView
import javax.inject.Inject
import org.json.JSONObject
import io.branch.referral.Branch
import io.branch.referral.BranchError

class MainSplashActivity : BaseActivity(), MainSplashView {

    @Inject lateinit var presenter: MainSplashPresenter
    @Inject lateinit var deepLinkStream: DeepLinkStream

    lateinit var binding: MainSplashHostViewBinding

    /**
     * Shared by init and reInit. A successful result with JSON forwards it. The
     * already-initialized error forwards the session's latest referring params instead. Any other
     * outcome, including success with null JSON, is only logged.
     */
    val branchCallback = object : Branch.BranchReferralInitListener {
        override fun onInitFinished(json: JSONObject?, error: BranchError?) {
            when {
                error == null && json != null -> deepLinkStream.onDeepLink(json)
                // For this error code, fall back to the latest params held by the session
                error != null && error.errorCode == BranchError.ERR_BRANCH_ALREADY_INITIALIZED -> deepLinkStream.onDeepLink(Branch.getInstance().latestReferringParams)
                else -> timber.log.Timber.e("Error with Branch referral: $error")
            }
        }
    }

    override fun createPresenter(bundle: Bundle?): ActivityPresenter {
        // binding is lateinit and assigned only here, so reading it before createPresenter runs
        // throws.
        binding = MainSplashHostViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launched again from the launcher while the task already exists: don't stack another splash
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intent.action != null && intent.action == Intent.ACTION_MAIN) {
            // Closing this copy leaves the task's existing activities in front.
            finish()
        }
    }

    override fun onNewIntent(i: Intent) {
        super.onNewIntent(i)
        // Replacing the stored intent makes later reads of intent, such as onStart's withData, see
        // the newest launch.
        setIntent(i)
        val sessionBuilder = Branch.sessionBuilder(this)
        sessionBuilder.withCallback(branchCallback)
        sessionBuilder.reInit()
    }

    override fun onStart() {
        super.onStart()
        val sessionBuilder = Branch.sessionBuilder(this)
        sessionBuilder.withCallback(branchCallback)
        // Null when the activity was started without a data URI.
        sessionBuilder.withData(intent.data)
        sessionBuilder.init()
    }
}
