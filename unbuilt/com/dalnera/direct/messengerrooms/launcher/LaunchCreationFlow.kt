/*
 * Bundles a screen's launch inputs into one object that the collector reads back: launch scopes
 * the repository to the session, asks for the thread's rooms and hands this instance itself to
 * CreationFlowCollector, so every constructor value stays reachable while results are handled.
 */
package com.dalnera.direct.messengerrooms.launcher

import X.CreationFlowCollector
import X.CreationParams
import X.FlowDelegate
import X.RoomsDataSource
import X.RoomsListener
import X.RoomsRepository
import X.UserSession
import com.dalnera.base.activity.BaseFragmentActivity

/**
 * Looks up the rooms of the thread without the cache and hands them to [CreationFlowCollector].
 */
class LaunchCreationFlow
constructor(
    val activity: BaseFragmentActivity,
    val listener: RoomsListener,
    val flowDelegate: FlowDelegate,
    val dataSource: RoomsDataSource,
    val userSession: UserSession,
    val threadId: String?,
    val entryPoint: String,
    val creationParams: CreationParams?
) {

    // threadId may be null here and is passed to getRooms unchanged.
    suspend fun launch() {
        RoomsRepository.get()
            .forUser(userSession)
            .getRooms(threadId = threadId, lookUpCache = false)
            .collect(
                CreationFlowCollector(this)
            )
    }
}
