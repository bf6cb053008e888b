/*
 * Reads the sections straight from the given home feed state.
 */
package com.dalnera.shopping.interactor.destination.home

import X.ShoppingHomeFeedState

internal fun getSections(state: ShoppingHomeFeedState) = state.sections
