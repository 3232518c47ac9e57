/*
 * Provides app-wide objects. The lifecycle observer and the experiment loader are @Singleton, so
 * every injection shares one instance, while the Datadog configuration and credentials are
 * unscoped and built again for each request.
 */
package co.cyvevik.app.di

import android.app.Application
import co.cyvevik.core.config.NeloBuildConfig
import co.cyvevik.core.experiments.ExperimentLoader
import co.cyvevik.nelo.R
import co.cyvevik.nelo.lifecycle.AppLifecycleObserver
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import common.android.core.analytics.AnalyticsClient
import common.android.core.data.DataStream
import common.android.core.pin.PinEntryPromptStream
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object AppModule {

    /**
     * The observer receives the same singleton ExperimentLoader that provideExperimentLoader
     * returns, because Dagger fills that parameter from this module.
     */
    @Provides
    @Singleton
    fun provideAppLifecycleObserver(
        application: Application,
        dataStream: DataStream,
        pinEntryPromptStream: PinEntryPromptStream,
        analyticsClient: AnalyticsClient,
        experimentLoader: ExperimentLoader<Any>
    ) = AppLifecycleObserver(application, dataStream, pinEntryPromptStream, analyticsClient, experimentLoader)

    @Provides
    @Singleton
    fun provideExperimentLoader() = ExperimentLoader<Any>()

    /** Logs (the remote Timber tree) and RUM are used; traces and crash reports are not (Crashlytics has those). */
    @Provides
    fun provideDatadogConfiguration() = Configuration.Builder(
        logsEnabled = true,
        tracesEnabled = false,
        crashReportsEnabled = false,
        rumEnabled = true
    ).build()

    @Provides
    fun provideDatadogCredentials(application: Application, buildConfig: NeloBuildConfig) = Credentials(
        clientToken = application.getString(R.string.nelo_datadog_client_token),
        envName = if (buildConfig.isDebugBuild) "debug" else "release",
        variant = buildConfig.flavor,
        rumApplicationId = application.getString(R.string.nelo_datadog_rum_application_id)
    )
}
