/*
 * Builds and sends two GraphQL mutations, one creating a room link and one deleting it, each
 * returned as a cold Flow of Resource states that runs only when collected. Each flow first emits
 * LOADING, then requires a non-empty access token and user id from the session. It then serializes
 * its input variables into a JSON string by hand with a streaming generator and executes the
 * mutation built from that string with the token. On every handled path the flow ends with one
 * more emission, either SUCCESS (a link model or true) or an error Resource.
 */
package com.dalnera.direct.messengerrooms.api

import X.CreateLinkInput
import X.CreateLinkMutation
import X.CreateLinkResponse
import X.CreateLinkVariables
import X.DebugLog
import X.DeleteLinkInput
import X.DeleteLinkMutation
import X.DeleteLinkVariables
import X.FacebookAuthHelper
import X.GraphQlExecutor
import X.GraphQlRequestException
import X.JsonFactoryHolder
import X.MutationInputWriter
import X.Resource
import X.ResourceHelper
import X.ResourceStatus
import X.UserSession
import com.dalnera.direct.messengerrooms.model.MessengerRoomsLinkModel
import com.dalnera.direct.messengerrooms.model.MessengerRoomsUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.IOException
import java.io.StringWriter

/**
 * Holds only the session; the token, user id and session id are read from it each time a returned
 * flow is collected, not when the helper is built.
 */
class MessengerRoomsMutationHelper(val userSession: UserSession) {

    /**
     * Null linkType or linkSurface values are left out of link_options entirely rather than
     * written as JSON null.
     */
    fun createLink(
        linkType: String?,
        linkSurface: String?
    ): Flow<Resource> = flow {
        emit(Resource(ResourceStatus.LOADING, null, null))
        val accessToken = FacebookAuthHelper.getAccessToken(userSession)
        val facebookUserId = FacebookAuthHelper.getUserId(userSession)
        // The user id is checked here but not used again, so it gates the request without being
        // sent by this method.
        if (accessToken == null || accessToken.isEmpty() || facebookUserId == null || facebookUserId.isEmpty()) {
            val illegalStateException = IllegalStateException(
                "Facebook access token missing."
            )
            val errorResource = ResourceHelper.error(illegalStateException)
            emit(errorResource)
            return@flow
        }
        val sessionId = userSession.getSessionId()
        val createLinkInput = CreateLinkInput(sessionId, linkType, linkSurface)
        val variables = CreateLinkVariables(createLinkInput)
        val jSONInputString: String
        try {
            val stringWriter = StringWriter()
            // Fields are written in a fixed nesting: the outer object, then "input", then
            // "link_options". The generator is closed before the writer is read so that any
            // buffered output reaches the string.
            val generator = JsonFactoryHolder.instance.createGenerator(stringWriter)
            generator.writeStartObject()
            val input = variables.input
            // With a null input the serialized variables are just an empty outer object.
            if (input != null) {
                generator.writeFieldName("input")
                generator.writeStartObject()
                val linkOptions = input.linkOptions
                if (linkOptions != null) {
                    generator.writeFieldName("link_options")
                    generator.writeStartObject()
                    val optionsLinkType = linkOptions.linkType
                    if (optionsLinkType != null) {
                        generator.writeStringField("link_type", optionsLinkType)
                    }
                    val optionsLinkSurface = linkOptions.linkSurface
                    if (optionsLinkSurface != null) {
                        generator.writeStringField("link_surface", optionsLinkSurface)
                    }
                    // Unlike the optional strings, this flag is written whenever link_options
                    // exists. With linkType "a" and a null surface, the object holds only
                    // link_type and should_allow_anonymous_guests.
                    generator.writeBooleanField("should_allow_anonymous_guests", linkOptions.shouldAllowAnonymousGuests)
                    generator.writeEndObject()
                }
                val funnelSessionId = input.funnelSessionId
                if (funnelSessionId != null) {
                    generator.writeStringField("funnel_session_id", funnelSessionId)
                }
                // Shared fields are appended after the mutation-specific ones and before the input
                // object is closed, so they land inside "input".
                MutationInputWriter.writeCommonFields(generator, input)
                generator.writeEndObject()
            }
            generator.writeEndObject()
            generator.close()
            jSONInputString = stringWriter.toString()
        } catch (e: IOException) {
            DebugLog.logError("MessengerRoomsMutationHelper", "Error serializing to JSON", e)
            emit(
                ResourceHelper.error(
                    RuntimeException("Failed to create a room.")
                )
            )
            return@flow
        }
        try {
            val createLinkMutation = CreateLinkMutation(jSONInputString)
            val response = GraphQlExecutor.execute(
                accessToken,
                createLinkMutation
            ) as CreateLinkResponse
            val payload = response.payload
            // Each piece is read null-safely from the previous one, so a missing payload or link
            // leaves every later value null and fails the check below.
            val link = if (payload != null) payload.link else null
            val url = if (link != null) link.url else null
            val owner = if (link != null) link.owner else null
            val linkHash = if (link != null) link.linkHash else null
            val linkId = if (link != null) link.linkId else null
            // An incomplete link falls through to the error below without logging
            if (link != null && url != null && owner != null && linkHash != null && linkId != null) {
                // Only the owner's id is carried over; the other two user fields stay null.
                val messengerRoomsUser = MessengerRoomsUser(
                    null,
                    null,
                    owner.id
                )
                // URL, owner, hash, id and description come from the response. Every remaining
                // field is filled with null, 0L, false or an empty list rather than read from it.
                val messengerRoomLinkModel =
                    MessengerRoomsLinkModel(
                        url,
                        messengerRoomsUser,
                        linkHash,
                        linkId,
                        link.description,
                        null,
                        0L,
                        false,
                        emptyList(),
                        false,
                        null,
                        emptyList()
                    )
                val successResource = Resource(ResourceStatus.SUCCESS, messengerRoomLinkModel, null)
                emit(successResource)
                return@flow
            }
        } catch (exception: GraphQlRequestException) {
            DebugLog.log(
                "MessengerRoomsMutationHelper",
                "No room link in response $exception"
            )
        }
        // Reached after an incomplete link or a GraphQlRequestException, so both cases give
        // collectors the same message.
        emit(
            ResourceHelper.error(
                RuntimeException("No room link in response.")
            )
        )
    }

    /**
     * Follows the same LOADING, token check, serialize and execute sequence as createLink, but
     * emits true instead of a model on success.
     */
    fun deleteLink(
        roomHash: String,
        reason: String?
    ): Flow<Resource> = flow {
        emit(Resource(ResourceStatus.LOADING, null, null))

        val accessToken = FacebookAuthHelper.getAccessToken(userSession)
        val facebookUserId = FacebookAuthHelper.getUserId(userSession)
        if (accessToken == null || accessToken.isEmpty() || facebookUserId == null || facebookUserId.isEmpty()) {
            val illegalStateException = IllegalStateException(
                "Facebook access token missing."
            )
            val errorResource = ResourceHelper.error(illegalStateException)

            emit(errorResource)
            return@flow
        }
        val sessionId = userSession.getSessionId()
        val deleteLinkRequest = DeleteLinkInput(sessionId, roomHash, reason)
        val variables = DeleteLinkVariables(deleteLinkRequest)
        val jSONInputString: String
        // Without link_options, the input holds funnel_session_id, room_hash and reason, each only
        // when non-null, followed by the shared fields.
        try {
            val stringWriter = StringWriter()
            val generator = JsonFactoryHolder.instance.createGenerator(stringWriter)
            generator.writeStartObject()
            val input = variables.input
            if (input != null) {
                generator.writeFieldName("input")
                generator.writeStartObject()
                val funnelSessionId = input.funnelSessionId
                if (funnelSessionId != null) {
                    generator.writeStringField("funnel_session_id", funnelSessionId)
                }
                val inputRoomHash = input.roomHash
                if (inputRoomHash != null) {
                    generator.writeStringField("room_hash", inputRoomHash)
                }
                val inputReason = input.reason
                if (inputReason != null) {
                    generator.writeStringField("reason", inputReason)
                }
                MutationInputWriter.writeCommonFields(generator, input)
                generator.writeEndObject()
            }
            generator.writeEndObject()
            generator.close()
            jSONInputString = stringWriter.toString()
        } catch (e: IOException) {
            // The collector's message matches the one used for a request failure below, so only
            // the log tells serialization errors apart from request errors.
            DebugLog.logError("MessengerRoomsMutationHelper", "Error serializing to JSON", e)

            emit(
                ResourceHelper.error(
                    RuntimeException("Failed to delete room link.")
                )
            )
            return@flow
        }
        try {
            val deleteLinkMutation = DeleteLinkMutation(jSONInputString)
            // The response is discarded; success means only that execute returned without throwing
            // GraphQlRequestException.
            GraphQlExecutor.execute(
                accessToken,
                deleteLinkMutation
            )
            emit(
                Resource(
                    ResourceStatus.SUCCESS,
                    true,
                    null
                )
            )
        } catch (exception: GraphQlRequestException) {
            // The exception text goes only to the log; the emitted error carries a fixed message.
            DebugLog.log(
                "MessengerRoomsMutationHelper",
                "Failed to delete room link. $exception"
            )

            emit(
                ResourceHelper.error(
                    RuntimeException("Failed to delete room link.")
                )
            )
        }
    }
}
