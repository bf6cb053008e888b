/*
 * Reports the activity feed as disabled whenever the state leaves the flag null.
 */
package com.dalnera.shopping.interactor.destination.home

import X.ShoppingHomeFeedState

internal fun ShoppingHomeFeedState.getIsActivityFeedDisabled(): Boolean =
    isActivityFeedDisabled ?: true
