/*
 * Boots the app process: onCreate builds the Dagger component, copies the objects it provides into
 * the lateinit fields, then sets up notification channels, experiments, emoji, lifecycle
 * observation and the third-party SDKs in a fixed order. The fields are only usable after that
 * copy, so every init helper runs after it. initTimber chooses the logging path from the build
 * config: debug builds get StrictMode and logcat logging, while other builds report to Crashlytics
 * and send Timber output to a Datadog logger built in createRemoteLogger. The class also acts as
 * the Dagger Android injector and the CameraX configuration source.
 */
package co.cyvevik.nelo

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.StrictMode
import android.view.accessibility.AccessibilityManager
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig
import androidx.lifecycle.ProcessLifecycleOwner
import co.lokalise.android.sdk.LokaliseSDK
import co.cyvevik.app.crashreporting.CrashlyticsReportingTree
import co.cyvevik.app.crashreporting.LogcatExceptionReportingTree
import co.cyvevik.app.di.DaggerAppComponent
import co.cyvevik.app.remotelogging.RemoteLogTree
import co.cyvevik.core.config.NeloBuildConfig
import co.cyvevik.core.experiments.ExperimentLoader
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.nelo.lifecycle.AppLifecycleObserver
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.log.Logger
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.gson.JsonObject
import com.jakewharton.threetenabp.AndroidThreeTen
import common.android.core.data.DataStream
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import io.branch.referral.Branch
import timber.log.Timber

class NeloApplication : Application(), HasAndroidInjector, CameraXConfig.Provider {

    /**
     * All of these are assigned from the Dagger component in onCreate; reading any of them before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    lateinit var appLifecycleObserver: AppLifecycleObserver
    lateinit var datadogConfiguration: Configuration
    lateinit var datadogCredentials: Credentials
    lateinit var experimentLoader: ExperimentLoader<Any>
    lateinit var localStorage: NeloLocalState
    lateinit var neloBuildConfig: NeloBuildConfig
    lateinit var dataStream: DataStream

    /**
     * CameraX asks the Application for this when it is first used; the Camera2 default selects the
     * Camera2-backed implementation.
     */
    override fun getCameraXConfig(): CameraXConfig {
        return Camera2Config.defaultConfig()
    }

    @SuppressLint("UnsafeExperimentalUsageWarning")
    override fun onCreate() {
        super.onCreate()
        // Runs first, before any other step that might read dates or time zones.
        AndroidThreeTen.init(this)

        // Initialize custom android injector
        val applicationComponent = DaggerAppComponent.factory().create(this)
        // The component is built from this Application and used only within onCreate; the rest of
        // the class reads from the fields assigned here.
        androidInjector = applicationComponent.androidInjector()
        appLifecycleObserver = applicationComponent.provideAppLifecycleObserver()
        datadogConfiguration = applicationComponent.provideDatadogConfiguration()
        datadogCredentials = applicationComponent.provideDatadogCredentials()
        experimentLoader = applicationComponent.provideExperimentLoader()
        localStorage = applicationComponent.provideLocalStorage()
        neloBuildConfig = applicationComponent.provideNeloBuildConfig()
        dataStream = applicationComponent.provideDataStream()

        // Channels are created before anything else starts, so they exist before any notification
        // is posted to them.
        createNotificationChannels()
        experimentLoader.init()

        // Emoji font is downloaded through Google Play services
        val fontRequest = FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            "Noto Color Emoji Compat",
            R.array.com_google_android_gms_fonts_certs
        )
        // setReplaceAll(true) makes EmojiCompat render every emoji it supports with the downloaded
        // font, not only those the system font lacks.
        EmojiCompat.init(FontRequestEmojiCompatConfig(this, fontRequest).setReplaceAll(true))

        // Register app lifecycle listener
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)

        // Initialize Lokalise
        initLokalise()

        // Initialise Branch
        initBranch()

        // Initialize Datadog
        initDatadog()

        // Initialize RUM monitoring
        initRumMonitoring()

        // Runs after initDatadog because release builds create a Datadog logger in
        // createRemoteLogger. Until a tree is planted here, Timber calls made by the earlier steps
        // are discarded.
        initTimber()

        // Wait up to 3 seconds for the Play Store install referrer
        Branch.setPlayStoreReferrerCheckTimeout(3000L)
    }

    /**
     * NotificationManagerCompat skips channel creation below API 26. On later levels, creating
     * channels with existing ids on every launch is allowed but updates only the name, so a
     * channel keeps the importance it was first created with.
     */
    private fun createNotificationChannels() {
        // Two channels:
        // 1. MAX importance - notifications show up at the top as a pop up
        // 2. DEFAULT importance - notifications don't show as pop up, but they still show up in the tray.
        val normalPriorityChannel = NotificationChannelCompat.Builder(
            "co.cyvevik.nelo.notification.id",
            NotificationManagerCompat.IMPORTANCE_DEFAULT
        )
            .setName(getString(R.string.notification_channel_name_one))
            .setShowBadge(true)
            .setVibrationEnabled(true)
            .build()

        val highPriorityChannel = NotificationChannelCompat.Builder(
            "co.cyvevik.nelo.notification.id.high",
            NotificationManagerCompat.IMPORTANCE_MAX
        )
            .setName(getString(R.string.notification_channel_name_two))
            .setShowBadge(true)
            .setVibrationEnabled(true)
            .build()

        val notificationManagerCompat = NotificationManagerCompat.from(this)
        notificationManagerCompat.createNotificationChannelsCompat(
            listOf(
                normalPriorityChannel,
                highPriorityChannel
            )
        )
    }

    private fun initTimber() {
        // StrictMode penalties only log, so violations show up in logcat without stopping the app.
        if (neloBuildConfig.isDebugBuild) {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder()
                    .detectCustomSlowCalls()
                    .detectNetwork()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .penaltyLog()
                    .build()
            )
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .detectActivityLeaks()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .build()
            )
            Timber.plant(Timber.DebugTree())
            Branch.enableLogging()
        } else {
            // When userId is null, the Crashlytics user id is left unset by the let below.
            val userId = localStorage.userId

            // Enabling talkback provide us insight over which users use assistive technology
            // Touch exploration is on while a screen reader such as TalkBack is active.
            val isTalkbackEnabled =
                (getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isTouchExplorationEnabled

            val isRooted = CommonUtils.isRooted()
            val isEmulator = CommonUtils.isEmulator()

            // These keys are attached to every crash report sent later from this process.
            FirebaseCrashlytics.getInstance().apply {
                userId?.let { setUserId(it) }
                setCustomKey("emulator", isEmulator)
                setCustomKey("flavor", neloBuildConfig.flavor)
                setCustomKey("rooted", isRooted)
                setCustomKey("screenReader", isTalkbackEnabled)
            }

            // Every planted tree receives each Timber call, so in these builds a single log line
            // reaches all three trees.
            Timber.plant(LogcatExceptionReportingTree())
            Timber.plant(CrashlyticsReportingTree())

            Timber.plant(RemoteLogTree(createRemoteLogger(neloBuildConfig)))
        }
    }

    /**
     * Builds a Datadog logger that also echoes to logcat and includes network info, with a
     * "deviceInfo" JSON attribute added to each log. If a getter throws, the properties added
     * before it are kept. For example, a failure reading deviceModel leaves only the first seven
     * keys.
     */
    private fun createRemoteLogger(neloBuildConfig: NeloBuildConfig): Logger {
        val logger = Logger.Builder()
            .setLogcatLogsEnabled(true)
            .setNetworkInfoEnabled(true)
            .setLoggerName("timber")
            .build()

        val deviceInfo = JsonObject()
        try {
            deviceInfo.addProperty("applicationId", neloBuildConfig.applicationId)
            deviceInfo.addProperty("deviceId", neloBuildConfig.deviceId)
            deviceInfo.addProperty("deviceOsVersion", neloBuildConfig.deviceOsVersion)
            deviceInfo.addProperty("deviceNeloId", neloBuildConfig.deviceNeloId)
            deviceInfo.addProperty("deviceLanguageTag", neloBuildConfig.deviceLanguageTag)
            deviceInfo.addProperty("devicePlatform", neloBuildConfig.devicePlatform)
            deviceInfo.addProperty("deviceManufacture", neloBuildConfig.deviceManufacturer)
            deviceInfo.addProperty("deviceModel", neloBuildConfig.deviceModel)
            deviceInfo.addProperty("isDebugBuild", neloBuildConfig.isDebugBuild)
            deviceInfo.addProperty("flavor", neloBuildConfig.flavor)
            deviceInfo.addProperty("version", neloBuildConfig.versionName)
            deviceInfo.addProperty("versionCode", neloBuildConfig.versionCode)
        } catch (e: Throwable) {
            // Ignored; the attribute keeps whatever was collected
        }
        // Added outside the try, so the attribute is attached even when it is empty.
        logger.addAttribute("deviceInfo", deviceInfo)

        return logger
    }

    private fun initBranch() {
        // getAutoInstance creates the Branch singleton bound to this Application. Each request
        // waits up to 6000 ms and is retried up to 10 times.
        Branch.getAutoInstance(this).apply {
            enableFacebookAppLinkCheck()
            setNetworkTimeout(6000)
            setRetryCount(10)
        }
    }

    private fun initDatadog() {
        // Consent is granted from the start, so Datadog collects and sends data without a separate
        // consent step.
        Datadog.initialize(
            this,
            datadogCredentials,
            datadogConfiguration,
            TrackingConsent.GRANTED
        )
    }

    private fun initRumMonitoring() {
        val rumMonitor = RumMonitor.Builder().build()

        // registerIfAbsent keeps any monitor that is already registered, so on a repeat call the
        // new monitor is dropped.
        GlobalRum.registerIfAbsent(rumMonitor)
    }

    private fun initLokalise() {
        // The token and project id are read from string resources.
        LokaliseSDK.init(
            getString(R.string.nelo_lokalise_token),
            getString(R.string.nelo_lokalise_project),
            this
        )

        // Pre-release mode, in debug builds only, also serves translations not yet marked as
        // released.
        LokaliseSDK.setPreRelease(neloBuildConfig.isDebugBuild)

        // Called after setPreRelease, so this fetch already applies the pre-release choice.
        LokaliseSDK.updateTranslations()
    }

    /**
     * Dagger Android calls this when injecting activities, fragments and services; it depends on
     * onCreate having assigned the field first.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }
}
