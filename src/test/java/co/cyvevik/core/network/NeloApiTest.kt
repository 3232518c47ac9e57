/*
 * Runs NeloApi against StubServerRule through the app's own client chain. It checks that the
 * session token decides whose bootstrap comes back, and that a failed bootstrap carries its status
 * and error body.
 */
package co.cyvevik.core.network

import co.cyvevik.core.storage.NeloLocalState
import co.cyvevik.lib.networkingmodels.BootstrapError
import co.cyvevik.lib.networkingmodels.ErrorDetails
import co.cyvevik.stub.StubUser
import co.cyvevik.testing.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class NeloApiTest {

    @get:Rule
    val stub = StubServerRule()

    private val moshi = NetworkModule.provideMoshi()

    /**
     * Built on each call, after any signIn, from the same NetworkModule factories the app uses:
     * local state feeds the OkHttp client, and the client feeds Retrofit.
     */
    private fun api(): NeloApi {
        val app = RuntimeEnvironment.getApplication()
        val client = NetworkModule.provideOkHttpClient(NeloLocalState(app))
        return NetworkModule.provideNeloApi(NetworkModule.provideRetrofit(app, client, moshi))
    }

    @Test
    fun theSessionTokenFetchesThatUsersBootstrap() {
        // Another user's session exists first, so a server answering for the wrong user would fail
        // the uuid check.
        stub.store.seedSession(StubUser(displayName = "Someone Else"))
        val user = stub.signIn(StubUser(displayName = "Luis Pérez"))

        val bootstrap = api().getBootstrap().blockingGet()

        assertEquals(user.uuid, bootstrap.user.uuid)
        assertEquals("Luis Pérez", bootstrap.userProfileView.displayName)
    }

    @Test
    fun withoutASessionBootstrapFailsUnauthorised() {
        // blockingGet throws the HttpException as it is, because it is unchecked.
        val error = assertThrows(HttpException::class.java) { api().getBootstrap().blockingGet() }

        assertEquals(401, error.httpStatus())
        // The error body's own status must match the HTTP code.
        assertEquals(401, error.errorBody<ErrorDetails>(moshi)?.status)
    }

    @Test
    fun aFlaggedUserGetsABootstrapError() {
        stub.signIn(StubUser(forceUpgrade = true))

        val error = assertThrows(HttpException::class.java) { api().getBootstrap().blockingGet() }
        val body = error.errorBody<BootstrapError>(moshi)!!

        assertEquals(true, body.shouldForceUpgrade)
        assertEquals("Update", body.forceUpgradeContent?.cta)
        // As in the 401 case, the BootstrapError body carries the same status as the response.
        assertEquals(error.httpStatus(), body.status)
    }
}
