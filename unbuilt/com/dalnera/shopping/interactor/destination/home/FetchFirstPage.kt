/*
 * Loads the first feed page from scratch, with no cursor, previous items cleared and any fetch
 * policy allowed.
 */
package com.dalnera.shopping.interactor.destination.home

import X.FetchPolicy
import X.ShoppingHomeFeedService

internal suspend fun ShoppingHomeFeedService.fetchFirstPage() {
    val request = createFeedRequest(
        clearPrevious = true,
        fetchPolicy = FetchPolicy.Any,
        cursor = null
    )
    shoppingFeedRepository.load(request)
}
