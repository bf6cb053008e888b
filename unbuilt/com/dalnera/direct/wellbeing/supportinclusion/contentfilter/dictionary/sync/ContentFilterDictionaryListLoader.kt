/*
 * Fetches the content filter dictionaries that match a set of service and dictionary ids. It
 * encodes the filters as a trie for the request body and builds a cache key from the sorted
 * filters. It tries a cache-first request, then a network-only one if that fails. Each complete
 * entry of the response becomes a ContentFilterDictionary.
 */
package com.dalnera.direct.wellbeing.supportinclusion.contentfilter.dictionary.sync

import X.ApiRequestBuilder
import X.Constants
import X.ContentFilterDictionary
import X.DictionaryLookupRequestBody
import X.DictionaryLookupResponse
import X.DictionaryType
import X.FailureResult
import X.HeartbeatResult
import X.MobileConfigReader
import X.NetworkError
import X.PatternMatcher
import X.ServiceId
import X.SuccessResult
import X.TrieConfig
import X.TrieNode
import X.TrieRoot
import X.UserSession
import X.execute
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

class ContentFilterDictionaryListLoader(
) {
  companion object {
    // Cache keys longer than this are shortened to this length
    private const val MAX_CACHE_KEY_LENGTH = 112
  }

  suspend fun loadDictionaryQueries(
    userSession: UserSession?,
    serviceIdFilters: List<ServiceId>,
    dictionaryIdFilters: List<String>,
    retries: Int,
  ): HeartbeatResult<List<ContentFilterDictionary>, *> {
    // Cache lifetime comes from mobile config in seconds, defaulting to 86400 (one day), and is
    // converted to milliseconds further down.
    val cacheDurationInSeconds = MobileConfigReader.getLong(
      userSession,
      86400L,
      "igd_mwb_android_muted_words",
      "dictionary_lookup_cache_duration_in_secs",
      true,
    )

    // Child "0" holds the service ids as strings and child "1" the dictionary ids; the string form
    // of the whole trie becomes the request body.
    val rootNode = TrieRoot(TrieConfig.instance)
    rootNode.addChild(
      TrieNode(TrieConfig.instance).apply {
        for (serviceId in serviceIdFilters) {
          addWord(serviceId.serviceId.toString())
        }
      },
      "0",
    )
    rootNode.addChild(
      TrieNode(TrieConfig.instance).apply {
        for (dictionaryId in dictionaryIdFilters) {
          addWord(dictionaryId)
        }
      },
      "1",
    )
    val requestBody = DictionaryLookupRequestBody(rootNode.toString())

    val baseApiBuilder = ApiRequestBuilder(userSession)
    baseApiBuilder.setBody(requestBody)
    // The first attempt uses CACHE_FIRST; the same builder is switched to NETWORK_ONLY below if
    // that attempt fails.
    baseApiBuilder.cacheMode = Constants.CACHE_FIRST

    // Sorting makes the key independent of filter order, so filters ["b","a"] and ["a","b"] share
    // one entry; service filters add their names here, not the ids sent in the body.
    val cacheKey = StringBuilder().apply {
      for (serviceIdFilter in serviceIdFilters.sorted()) {
        append(serviceIdFilter.serviceName)
      }

      for (dictionaryIdFilter in dictionaryIdFilters.sorted()) {
        append(dictionaryIdFilter)
      }
    }.let {
      // A longer key keeps its first 48 characters and ends in the 64-hex-digit SHA-256 of the
      // whole key, so filter sets that differ only later keep their own cache entries.
      if (it.length > MAX_CACHE_KEY_LENGTH) {
        // 48 kept characters plus 64 hex digits give exactly MAX_CACHE_KEY_LENGTH, so a
        // 200-character key becomes 112; a key of exactly 112 is kept whole.
        it.substring(0, MAX_CACHE_KEY_LENGTH - 64) +
          MessageDigest.getInstance("SHA-256").digest(it.toString().toByteArray()).joinToString("") { b -> "%02x".format(b) }
      } else {
        it.toString()
      }
    }

    baseApiBuilder.cacheKey = cacheKey
    baseApiBuilder.cacheDurationMillis = TimeUnit.SECONDS.toMillis(cacheDurationInSeconds)

    val cachedResponse: HeartbeatResult<DictionaryLookupResponse, *> =
      baseApiBuilder.buildWWWAsIGUser().execute(retries)
    // Both attempts reuse the builder, body and cache key and pass the same retry count.
    val networkResponse: HeartbeatResult<DictionaryLookupResponse, *> =
      if (cachedResponse !is SuccessResult<DictionaryLookupResponse, *>) {
        // check if available regardless of cached state
        baseApiBuilder.cacheMode = Constants.NETWORK_ONLY

        baseApiBuilder.buildWWWAsIGUser().execute(retries)
      } else {
        cachedResponse
      }

    // A failure of either attempt becomes a generic REQUEST_FAILED, so the original error is not
    // passed on.
    if (networkResponse !is SuccessResult<DictionaryLookupResponse, *>) {
      return FailureResult(NetworkError(Constants.REQUEST_FAILED))
    }

    return SuccessResult(
      networkResponse
        .value
        .igContentFilterDictionaryLookupQuery
        .mapNotNull { metadata ->
          val fbDictionaryId = metadata.dictionaryId
          val name = metadata.name
          val language = metadata.language
          val serverDictionaryType = metadata.type
          val patternMatcherStrategy = metadata.patternMatcherStrategy
          val latestVersion = metadata.latestVersion
          val serviceIds = metadata.serviceIds
          val enabled = metadata.enabled

          // An entry missing any of these six fields is dropped on its own rather than failing the
          // whole list; serviceIds and enabled are not checked.
          if ((fbDictionaryId == null) ||
            (name == null) ||
            (language == null) ||
            (serverDictionaryType == null) ||
            (patternMatcherStrategy == null) ||
            (latestVersion == null)
          ) {
            return@mapNotNull null
          }

          // An unknown server type falls back to UNKNOWN and an unknown strategy to AHO_CORASICK,
          // so new server values still keep the entry.
          val filterDictionaryType =
            DictionaryType.values().firstOrNull { it.serverType == serverDictionaryType }
              ?: DictionaryType.UNKNOWN

          val patternMatcher =
            PatternMatcher.values().firstOrNull { it.serverStrategy == patternMatcherStrategy }
              ?: PatternMatcher.AHO_CORASICK

          // available is always true for dictionaries built from this lookup.
          ContentFilterDictionary(
            /* patternMatcher = */ patternMatcher,
            /* dictionaryType = */ filterDictionaryType,
            /* fbDictionaryId = */ fbDictionaryId,
            /* name = */ name,
            /* language = */ language,
            /* latestVersion = */ latestVersion,
            /* serviceIds = */ serviceIds.map {
              // An unknown service id maps to NOT_SUPPORTED, so the list keeps the same length as
              // the server's.
              ServiceId.values()
                .firstOrNull { serviceId -> serviceId.serviceId == it }
                ?: ServiceId.NOT_SUPPORTED
            },
            /* enabled = */ enabled,
            /* available = */ true,
          )
        },
    )
  }
}
