/*
 * Loads the following feed page on top of what is already shown, using the cursor held in the
 * current state.
 */
package com.dalnera.shopping.interactor.destination.home

import X.FetchPolicy
import X.HasMorePages
import X.LoadingState
import X.ShoppingHomeFeedService

internal suspend fun ShoppingHomeFeedService.fetchNextPage() {
    val loadingState = state.value.loadingState
    val feedPageState = state.value.feedPageState

    // Does nothing while a load is running or when the state holds no next-page cursor.
    if (loadingState != LoadingState.Loading && feedPageState is HasMorePages) {
        val request = createFeedRequest(
            clearPrevious = false,
            fetchPolicy = FetchPolicy.Any,
            cursor = feedPageState.cursor
        )
        shoppingFeedRepository.load(request)
    }
}
