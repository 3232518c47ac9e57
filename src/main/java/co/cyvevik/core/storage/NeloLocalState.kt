/*
 * Keeps the session token, user id, PIN hash and named on/off flags in one private
 * SharedPreferences file, and every getter reads from that file again. Setters use apply(), which
 * updates the in-memory copy at once and writes to disk in the background, so a get right after a
 * set already sees the new value.
 */
package co.cyvevik.core.storage

import android.app.Application
import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What the app keeps between runs: the session token the backend issued, the user's id and the
 * hash of the PIN the user unlocks with.
 */
@Singleton
class NeloLocalState @Inject constructor(application: Application) {

    /**
     * The flags share this file with the keys below, so clear() also removes the PIN hash and
     * every flag.
     */
    private val preferences = application.getSharedPreferences("nelo_local_state", Context.MODE_PRIVATE)

    /**
     * Setting null removes the key, because SharedPreferences treats a null string as a removal,
     * so the getter returns null again. The network interceptor reads this property on every
     * request.
     */
    var token: String?
        get() = preferences.getString(KEY_TOKEN, null)
        set(value) = preferences.edit().putString(KEY_TOKEN, value).apply()

    var userId: String?
        get() = preferences.getString(KEY_USER_ID, null)
        set(value) = preferences.edit().putString(KEY_USER_ID, value).apply()

    var pinHash: String?
        get() = preferences.getString(KEY_PIN_HASH, null)
        set(value) = preferences.edit().putString(KEY_PIN_HASH, value).apply()


    /** A switch kept on the device (biometric unlock, the employee settings); off until set. */
    fun isOn(flag: String): Boolean = preferences.getBoolean(flag, false)

    /**
     * The flag string itself is the key, stored in the same file as the token, user id and PIN
     * hash.
     */
    fun setOn(flag: String, on: Boolean) = preferences.edit().putBoolean(flag, on).apply()

    /** Forgets the session, as on log out. */
    fun clear() = preferences.edit().clear().apply()

    /**
     * Renaming a key leaves any value saved under the old name unread.
     */
    private companion object {
        const val KEY_TOKEN = "token"
        const val KEY_USER_ID = "user_id"
        const val KEY_PIN_HASH = "pin_hash"
    }
}
