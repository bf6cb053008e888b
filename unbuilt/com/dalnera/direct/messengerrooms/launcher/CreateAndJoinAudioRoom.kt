package com.dalnera.direct.messengerrooms.launcher

import X.RoomCollector
import X.RoomsDataSource
import X.RoomsListener
import X.RoomsRepository
import X.UserSession
import android.app.Activity
import android.content.Context

/**
 * Looks up the rooms of the thread, allowing cached results, and hands them to [RoomCollector].
 */
class CreateAndJoinAudioRoom
constructor(
    val activity: Activity,
    val context: Context,
    val listener: RoomsListener,
    val dataSource: RoomsDataSource,
    val userSession: UserSession,
    val threadId: String,
    val entryPoint: String,
) {

    // Suspends until the rooms flow completes. With lookUpCache = true, cached rooms may be used,
    // and the collector gets this instance to read the constructor fields.
    suspend fun createAndJoin() {
        RoomsRepository.get()
            .forUser(userSession)
            .getRooms(threadId = threadId, lookUpCache = true)
            .collect(RoomCollector(this))
    }
}
