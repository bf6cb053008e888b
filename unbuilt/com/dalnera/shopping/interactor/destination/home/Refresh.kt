/*
 * Reloads the feed from the first page, forcing a network fetch and clearing previous items, with
 * the loading indicator on around the load.
 */
package com.dalnera.shopping.interactor.destination.home

import X.FetchPolicy
import X.ShoppingHomeFeedService

internal suspend fun ShoppingHomeFeedService.refresh() {
    loadingIndicator.setLoading(true)
    val request = createFeedRequest(
        clearPrevious = true,
        fetchPolicy = FetchPolicy.NetworkOnly,
        cursor = null
    )
    shoppingFeedRepository.load(request)
    loadingIndicator.setLoading(false)
}
