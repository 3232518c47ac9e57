/*
 * Registers the dagger.android injectors for the logged-in main activity and the payment screens.
 * Each @ContributesAndroidInjector method makes Dagger generate a subcomponent that holds the
 * listed module and has the screen instance bound in it. That module's @Binds can then expose the
 * activity or fragment as the View interface its presenter asks for. dagger.android looks up the
 * subcomponent factory by the screen's class when the screen injects itself.
 */
package co.cyvevik.app.di

import app.core.feature.payment.home.PaymentHomeView
import app.core.feature.payment.limits.LimitsOverviewView
import app.modules.features.payment.screens.inbox.InboxView
import app.modules.features.payment.screens.search.PaymentSearchView
import app.modules.lib.tooltip.manager.TooltipManager
import app.modules.main.loggedin.LoggedInMainView
import co.cyvevik.feature.payment.epoxy.PaymentHomeController
import co.cyvevik.feature.payment.home.PaymentHomeFragment
import co.cyvevik.feature.payment.home.inbox.InboxFragment
import co.cyvevik.feature.payment.home.search.PaymentSearchFragment
import co.cyvevik.feature.payment.limits.LimitsOverviewFragment
import co.cyvevik.nelo.loggedin.LoggedInMainActivity
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector

/**
 * @ContributesAndroidInjector entries of the logged-in main (its bottom navigation), the payment
 * home, inbox, search and credit limits.
 */
@Module
internal abstract class PaymentInjectorsModule {

    /**
     * The activity and the fragments below get sibling subcomponents, so LoggedInMainModule's
     * binding is not visible to the fragments.
     */
    @ContributesAndroidInjector(modules = [LoggedInMainModule::class])
    abstract fun loggedInMainActivity(): LoggedInMainActivity

    @ContributesAndroidInjector(modules = [PaymentHomeModule::class])
    abstract fun paymentHomeFragment(): PaymentHomeFragment

    @ContributesAndroidInjector(modules = [InboxModule::class])
    abstract fun inboxFragment(): InboxFragment

    @ContributesAndroidInjector(modules = [PaymentSearchModule::class])
    abstract fun paymentSearchFragment(): PaymentSearchFragment

    @ContributesAndroidInjector(modules = [LimitsOverviewModule::class])
    abstract fun limitsOverviewFragment(): LimitsOverviewFragment
}

@Module
internal abstract class LoggedInMainModule {
    @Binds abstract fun view(activity: LoggedInMainActivity): LoggedInMainView
}

@Module
internal abstract class PaymentHomeModule {
    /**
     * A presenter injected in this fragment's subcomponent that asks for PaymentHomeView receives
     * the fragment itself.
     */
    @Binds abstract fun view(fragment: PaymentHomeFragment): PaymentHomeView

    companion object {
        /**
         * The controller is unscoped, so every injection request builds a new one around the
         * TooltipManager that the graph supplies.
         */
        @Provides
        fun paymentHomeController(tooltipManager: TooltipManager) = PaymentHomeController(tooltipManager)
    }
}

@Module
internal abstract class InboxModule {
    @Binds abstract fun view(fragment: InboxFragment): InboxView
}

@Module
internal abstract class PaymentSearchModule {
    @Binds abstract fun view(fragment: PaymentSearchFragment): PaymentSearchView
}

@Module
internal abstract class LimitsOverviewModule {
    @Binds abstract fun view(fragment: LimitsOverviewFragment): LimitsOverviewView
}
