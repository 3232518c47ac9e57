/*
 * Root Dagger component with the app-wide @Singleton scope, combining AppModule, the network
 * module and every feature's injector module. Its factory takes the Application as a bound
 * instance, so any provider can ask for Application. The provision methods hand graph-built
 * objects to code that is not itself injected.
 */
package co.cyvevik.app.di

import android.app.Application
import co.cyvevik.core.config.NeloBuildConfig
import co.cyvevik.core.experiments.ExperimentLoader
import co.cyvevik.core.network.NetworkModule
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.nelo.lifecycle.AppLifecycleObserver
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import common.android.core.data.DataStream
import dagger.BindsInstance
import dagger.Component
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

/** The app's object graph, built once by NeloApplication. */
@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        AppModule::class,
        NetworkModule::class,
        ShellInjectorsModule::class,
        LoggedOutInjectorsModule::class,
        SignupInjectorsModule::class,
        IdentityInjectorsModule::class,
        PaymentInjectorsModule::class,
        BillPayInjectorsModule::class,
        RepaymentInjectorsModule::class,
        AccountInjectorsModule::class
    ]
)
interface AppComponent {

    /**
     * Dispatches member injection to the subcomponents declared by the injector modules.
     */
    fun androidInjector(): DispatchingAndroidInjector<Any>

    fun provideAppLifecycleObserver(): AppLifecycleObserver

    fun provideDatadogConfiguration(): Configuration

    fun provideDatadogCredentials(): Credentials

    fun provideExperimentLoader(): ExperimentLoader<Any>

    fun provideLocalStorage(): NeloLocalState

    fun provideNeloBuildConfig(): NeloBuildConfig

    fun provideDataStream(): DataStream

    @Component.Factory
    interface Factory {
        /**
         * Create it once per process: each call builds a new graph with its own set of singletons.
         */
        fun create(@BindsInstance application: Application): AppComponent
    }
}
