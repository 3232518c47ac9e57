/*
 * Shows the back-of-ID step of identity verification as a fragment whose injected presenter drives
 * it and calls openNextStep to leave. On entry it plays a shared-element transition inflated from
 * resources and sets no return transition. Leaving pops the back stack up to and including
 * entryStepFragment, and can also start the destination in a fresh task.
 */
package co.cyvevik.lib.identityverification.flow.id.back

import android.content.Intent
import android.os.Bundle
import androidx.navigation.ActivityNavigatorExtras
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionInflater
import co.cyvevik.nelo.R
import feature.verification.identity.flow.BaseIdVerificationFragment
import app.modules.core.navigation.navigateToDestination
import feature.verification.identity.flow.steps.document.back.BackOfIdStepContract
import javax.inject.Inject

class BackOfIdStepFragment : BaseIdVerificationFragment<BackOfIdStepContract.View>(), BackOfIdStepContract.View {

    /**
     * Injection must set this before createPresenter reads it, since reading an unset lateinit
     * property throws.
     */
    @Inject
    lateinit var backOfIdStepPresenter: BackOfIdStepContract.Presenter

    override fun getToolbarInfo() = ToolbarInfo()

    override fun createPresenter() = backOfIdStepPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedElementEnterTransition = TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.back_of_id_enter_transition)
        // With no return transition, going back from this screen runs no shared-element animation.
        sharedElementReturnTransition = null
    }

    override fun openNextStep(destinationId: Int, withExtras: Boolean) {
        // Because the pop-up is inclusive, entryStepFragment and every screen above it leave the
        // back stack, so Back cannot return into the step sequence.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.entryStepFragment, true)
            .setEnterAnim(R.anim.nav_nelo_pop_enter_anim)
            .setExitAnim(R.anim.nav_nelo_pop_exit_anim)
            .setPopEnterAnim(R.anim.nav_nelo_pop_enter_anim)
            .build()
        val extras = if (withExtras) {
            // start the destination in a new task, clearing the current one
            ActivityNavigatorExtras(flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        } else {
            // Null extras leave the navigator's default launch behaviour.
            null
        }
        findNavController().navigateToDestination(destinationId, navOptions = navOptions, navigatorExtras = extras)
    }
}
