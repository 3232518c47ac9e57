// Part of the backend stand-in (see StubServer.kt): identity checks and their uploaded documents.
package co.cyvevik.stub

import co.cyvevik.lib.networkingmodels.CreateIdentityRequest
import co.cyvevik.lib.networkingmodels.CreateIdentityResponse
import co.cyvevik.lib.networkingmodels.ErrorDetails
import co.cyvevik.lib.networkingmodels.UploadVerificationRequest
import co.cyvevik.lib.networkingmodels.VerificationInput
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** One identity check of a user: the inputs and the files (bytes by filename) it received. */
class StubIdentity(val id: String, val flowId: String?) {
    val inputs: MutableList<VerificationInput> = CopyOnWriteArrayList()
    val files: MutableMap<String, ByteArray> = ConcurrentHashMap()
    @Volatile var submitted = false
}

/**
 * The rules of the identity calls (the signed-in user's):
 * - Create identity adds a StubIdentity to user.identities and answers its id.
 * - Upload verification takes a multipart body: file parts (each with a filename) and the JSON
 *   part "request" (UploadVerificationRequest); each input's data.filename must name a file of
 *   the same call, else 400. The identity keeps the files by filename and the inputs.
 * - Once an identity's inputs hold a document page "front", a page "back" and a selfie (an
 *   inputType containing "selfie"), it and the user (identitySubmitted) are marked submitted; an
 *   application waiting for the identity goes to review.
 */
object IdentityRoutes : StubRoutes {

    override fun register(router: StubRouter) {
        router.post("identities") { call ->
            val identity = StubIdentity(UUID.randomUUID().toString(), call.body<CreateIdentityRequest>().flowId)
            call.user().identities += identity
            ok(CreateIdentityResponse(identity.id))
        }
        router.post("identities/{id}/verifications") { call -> upload(call); noContent() }
    }

    private fun upload(call: StubCall) {
        val user = call.user()
        val identity = user.identities.firstOrNull { it.id == call.pathParams["id"] }
            ?: throw StubError(404, ErrorDetails("No identity check has this id.", 404))
        val parts = call.parts()
        val json = parts.firstOrNull { it.name == "request" && it.filename == null }
            ?: throw badRequest("The part \"request\" is missing.")
        val request = call.body(UploadVerificationRequest::class.java, json.text)
        val files = parts.filter { it.filename != null }.associate { it.filename!! to it.bytes }
        if (files.isEmpty()) throw badRequest("The file is missing.")
        request.inputs.firstOrNull { it.data.filename !in files }?.let { throw badRequest("No file is named ${it.data.filename}.") }
        identity.files += files
        identity.inputs += request.inputs
        val pages = identity.inputs.mapNotNull { it.data.page?.lowercase() }
        if ("front" in pages && "back" in pages && identity.inputs.any { it.inputType.contains("selfie", ignoreCase = true) }) {
            identity.submitted = true
            user.identitySubmitted = true
            if (user.application == ApplicationStatus.IDENTITY_PENDING) user.application = ApplicationStatus.IN_REVIEW
        }
    }
}
