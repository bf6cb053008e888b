/*
 * Polls the live heartbeat endpoint for one broadcast and publishes each successful reply.
 * runHeartbeatLoop calls publishHeartbeat over and over on a fixed interval. Each call reads the
 * current broadcast id and sends a broadcaster or guest heartbeat, depending on viewMode. It turns
 * the response into a HeartbeatModel, stores it in _heartbeatState (exposed read-only as
 * heartbeatStateFlow) and passes it to heartbeatUpdater.
 */
package com.dalnera.video.live.mvvm.model.repository

import X.BroadcastParamsRepository
import X.DelayHelper
import X.EligibilityCondition
import X.ExperimentGate
import X.FailureResult
import X.HeartbeatModel
import X.HeartbeatResponse
import X.HeartbeatUpdater
import X.GuestEligibility
import X.MissingUserLogger
import X.ReadOnlyHeartbeatFlow
import X.ReadOnlyStateFlow
import X.StateFlowFactory
import X.SuccessResult
import X.UserCacheRepository
import X.UserSession
import X.ViewMode

import com.dalnera.video.live.mvvm.model.datasource.IgLiveHeartbeatApi

/**
 * Manages sending heartbeats and periodically refreshing the broadcast info.
 */
class IgLiveHeartbeatManager(
    val userSession: UserSession,
    val viewMode: ViewMode,
    val broadcastParamsRepository: BroadcastParamsRepository,
) {
    val api = IgLiveHeartbeatApi(userSession)
    var _heartbeatState = StateFlowFactory.create<HeartbeatModel>(null)
    val heartbeatStateFlow: ReadOnlyHeartbeatFlow = ReadOnlyStateFlow(_heartbeatState)

    var heartbeatUpdater = HeartbeatUpdater.create()

    /**
     * Viewers poll every 3000 ms; broadcasters and any other mode poll every 2000 ms.
     */
    val heartbeatIntervalMs = if (viewMode == ViewMode.VIEWER) 3000L else 2000L

    suspend fun publishHeartbeat() {
        // With no broadcast id yet, the call returns before any request, and the published state
        // stays as it was.
        val broadcastId = broadcastParamsRepository.broadcastId.value ?: return

        // Every mode except BROADCASTER takes the guest endpoint, and any mode other than VIEWER
        // always reports INELIGIBILE_GUEST.
        val result = if (viewMode != ViewMode.BROADCASTER) {
            // Only viewers can be eligible guests, and only when the experiment allows it
            val isGuest = if (viewMode == ViewMode.VIEWER && ExperimentGate.isEnabled(EligibilityCondition())) {
                GuestEligibility.ELIGIBLE_GUEST
            } else {
                GuestEligibility.INELIGIBILE_GUEST
            }
            api.sendGuestHeartbeat(guestEligibility = isGuest, broadcastId = broadcastId)
        } else {
            api.sendBroadcasterHeartbeat(
                broadcastId = broadcastId,
                intervalMs = broadcastParamsRepository.params.intervalMs,
            )
        }

        // A failed request returns early, so the previous heartbeat stays published.
        val response = when (result) {
            is SuccessResult -> result.response as HeartbeatResponse
            is FailureResult -> return
        }
        val newHeartbeat = HeartbeatModel(
            settings = response.settings,
            counters = response.counters,
            filter = response.filter,
            priority = response.priority,
            heartbeatId = response.heartbeatId,
            activeUserIds = response.userIds ?: emptySet(),
            activeUsers = (response.userIds ?: emptySet()).mapNotNull { uid ->
                val u = UserCacheRepository.getInstance(userSession).getUser(uid)
                // Ids with no cached user are logged and dropped by mapNotNull, so activeUsers can
                // be smaller than activeUserIds; a null id list makes both empty.
                if (u == null) MissingUserLogger.logger.log(userSession, null, uid)
                u
            }.toSet(),
            totalViewers = response.totalViewers,
            guestCount = response.guestCount,
            numComments = response.commentCount,
            isLiveV2 = response.isActive,
            isPaused = response.isPaused,
            isRecording = response.isRecording,
            isCoHost = response.isCoHost,
            isLocked = response.isLocked,
        )

        // The state is set before the updater runs, so collectors see the new model even if
        // applyHeartbeat throws.
        _heartbeatState.value = newHeartbeat
        heartbeatUpdater.applyHeartbeat(newHeartbeat)
    }

    suspend fun runHeartbeatLoop(isBroadcastV2: Boolean) {
        // For V2 broadcasts the first heartbeat waits one interval; otherwise it is sent at once.
        if (isBroadcastV2) {
            DelayHelper.delay(heartbeatIntervalMs)
        }
        publishHeartbeat()
        // The loop has no exit condition, so it runs until an exception propagates out of it.
        while (true) {
            DelayHelper.delay(heartbeatIntervalMs)
            publishHeartbeat()
        }
    }

    companion object
}
