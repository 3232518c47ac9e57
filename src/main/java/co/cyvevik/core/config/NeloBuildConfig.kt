/*
 * Computes every value once, in the constructor, and holds it in plain fields. As a singleton, it
 * is built on the first injection, which reads the package info, the secure settings and a
 * preferences file on that thread. deviceNeloId is a random UUID written with apply() when none is
 * stored, so later constructions read the stored value.
 */
package co.cyvevik.core.config

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The build and the device the app runs on, as crash reports and remote logs describe them. The
 * build values come from the manifest: a debuggable build is a debug build.
 */
@Singleton
class NeloBuildConfig @Inject constructor(application: Application) {

    private val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)

    /**
     * This parses as (flags and FLAG_DEBUGGABLE) != 0, because infix functions bind tighter than
     * != in Kotlin.
     */
    val isDebugBuild = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** This build has no product flavors. */
    val flavor = ""
    val applicationId: String = application.packageName
    /**
     * versionName can be null in PackageInfo, and orEmpty turns that into an empty string.
     */
    val versionName: String = packageInfo.versionName.orEmpty()
    val versionCode = PackageInfoCompat.getLongVersionCode(packageInfo).toInt()

    /**
     * ANDROID_ID can come back null, and orEmpty turns it into an empty string.
     */
    val deviceId: String = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    /** The app's own id for this install, made on first use and kept until the app's data is cleared. */
    val deviceNeloId: String = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).let { preferences ->
        preferences.getString(KEY_DEVICE_NELO_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_DEVICE_NELO_ID, it).apply() }
    }
    val deviceOsVersion: String = Build.VERSION.RELEASE
    val deviceLanguageTag: String = Locale.getDefault().toLanguageTag()
    val devicePlatform = "android"
    val deviceManufacturer: String = Build.MANUFACTURER
    val deviceModel: String = Build.MODEL

    private companion object {
        /**
         * Renaming either constant makes existing installs find no stored id and create a new one.
         */
        const val PREFERENCES = "nelo_device"
        const val KEY_DEVICE_NELO_ID = "device_nelo_id"
    }
}
