/*
 * Reads the filters straight from the given home feed state.
 */
package com.dalnera.shopping.interactor.destination.home

import X.ShoppingHomeFeedState

internal fun getFilters(state: ShoppingHomeFeedState) = state.filters
