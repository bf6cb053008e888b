/*
 * Reads the refinements straight from the given home feed state.
 */
package com.dalnera.shopping.interactor.destination.home

import X.ShoppingHomeFeedState

internal fun getRefinements(state: ShoppingHomeFeedState) =
    state.refinements
