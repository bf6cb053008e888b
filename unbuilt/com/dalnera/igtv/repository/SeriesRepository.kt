package com.dalnera.igtv.repository

import X.ChannelFailureCallback
import X.ChannelRequestCanceller
import X.ChannelRequestCanceller2
import X.ChannelResult
import X.ChannelSuccessCallback
import X.IGTVApiUtil
import X.RequestScheduler
import X.UserSession
import X.UserSessionListener
import android.content.Context
import kotlinx.coroutines.suspendCancellableCoroutine

/** Repository handling io for the series / channel page.  */
class SeriesRepository
/**
 * Construct a repository with user session for request
 *
 * @param userSession The user session.
 */
(private val userSession: UserSession) : UserSessionListener {

    /** Returns the channel or failure depending on the result of server request  */
    suspend fun fetchChannel(
        context: Context, channelId: String, channelType: String?,
        pagingToken: String?, startAtMediaId: String
    ): ChannelResult {

        val request = IGTVApiUtil.createChannelRequest(
            context, userSession, channelId, channelType,
            pagingToken, startAtMediaId
        )

        // The callback and cancel hook are attached before scheduling, so the request never runs
        // without them. Cancelling the coroutine hands the request to the canceller.
        val channelResult = suspendCancellableCoroutine<ChannelResult> { cont ->
            request.callback = ChannelSuccessCallback(cont)
            cont.invokeOnCancellation(ChannelRequestCanceller(request))

            RequestScheduler.schedule(request, 705, 3, true, false)
        }

        // Any failure is replaced by Failure(Unit), so callers never see the failure's payload.
        // Success passes through unchanged.
        return when (channelResult) {
            is ChannelResult.Success -> channelResult
            is ChannelResult.Failure -> ChannelResult.Failure(Unit)
        }
    }

    /**
     *  Returns the channel page or failure depending on the result of server request
     *  Only the channel id and the start media id are sent with the request.
     */
    suspend fun fetchChannelPage(
        context: Context, channelId: String,
        startAtMediaId: String
    ): ChannelResult {

        val request = IGTVApiUtil.createChannelRequest(
            context, userSession, channelId, null,
            null, startAtMediaId,
        )

        // This follows the same flow as fetchChannel, but with a different callback, a different
        // canceller and a different scheduling value.
        val channelResult = suspendCancellableCoroutine<ChannelResult> { cont ->
            request.callback = ChannelFailureCallback(cont)
            cont.invokeOnCancellation(ChannelRequestCanceller2(request))

            RequestScheduler.schedule(request, 704, 3, true, false)
        }

        return when (channelResult) {
            is ChannelResult.Success -> channelResult
            is ChannelResult.Failure -> ChannelResult.Failure(Unit)
        }
    }

    override fun onUserSessionWillEnd(isRemovingCurrentUser: Boolean) {
        // Nothing to clean up.
    }

    companion object
}
