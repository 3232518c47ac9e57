/*
 * A JUnit rule that starts the server before each test and publishes its url under
 * NetworkModule.BASE_URL_PROPERTY. After the test it clears the property before stopping the
 * server. signIn works only inside the test, once before() has set server.
 */
package co.cyvevik.testing

import co.cyvevik.core.network.NetworkModule
import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.stub.StubServer
import co.cyvevik.stub.StubStore
import co.cyvevik.stub.StubUser
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * Runs the backend stand-in on a free port for one test and points the app's API client at it.
 * Robolectric gives each test a fresh application and SharedPreferences.
 */
class StubServerRule : ExternalResource() {

    /**
     * Reading server or store before before() has run throws, as server is lateinit.
     */
    lateinit var server: StubServer
    val store: StubStore get() = server.store

    override fun before() {
        server = StubServer().start()
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.url)
    }

    override fun after() {
        System.clearProperty(NetworkModule.BASE_URL_PROPERTY)
        server.stop()
    }

    /** Seeds [user] with a session and stores the session in the app, as a sign-in leaves it. */
    fun signIn(user: StubUser = StubUser()): StubUser {
        NeloLocalState(RuntimeEnvironment.getApplication()).token = store.seedSession(user)
        return user
    }
}
