/*
 * Fetches the pattern changes for one dictionary version. It sends the dictionary id and version
 * as a trie-encoded body and rejects a failed or incomplete response. It then splits the blocked
 * and allowed sections into added and removed lists, skipping null entries.
 */
package com.dalnera.direct.wellbeing.supportinclusion.contentfilter.dictionary.sync

import X.ApiRequestBuilder
import X.Constants
import X.ContentFilterPatterns
import X.FailureResult
import X.HeartbeatResult
import X.NetworkError
import X.PatternsRequestBody
import X.PatternsResponse
import X.SuccessResult
import X.TrieConfig
import X.TrieRoot
import X.UserSession
import X.execute

class ContentFilterDictionaryPatternsLoader(
) {
  suspend fun loadPatterns(
    userSession: UserSession?,
    dictionaryId: String,
    version: String,
    retries: Int,
  ): HeartbeatResult<ContentFilterPatterns, *> {
    // Key "0" carries the dictionary id and "1" the version, the same order as the filters in the
    // dictionary list request.
    val requestBody =
      PatternsRequestBody(
        TrieRoot(TrieConfig.instance).apply {
          addValue(
            "0",
            dictionaryId,
          )
          addValue(
            "1",
            version,
          )
        }.toString(),
      )

    val baseApiBuilder = ApiRequestBuilder(userSession)
    // Unlike the list request, no cache mode, key or duration is set on this builder.
    baseApiBuilder.setBody(requestBody)

    val response: HeartbeatResult<PatternsResponse, *> = baseApiBuilder.buildWWWAsIGUser().execute(retries)
    if (response !is SuccessResult<PatternsResponse, *>) {
      return FailureResult(NetworkError(Constants.REQUEST_FAILED))
    }

    val patterns = response.value.patterns

    val fbDictionaryId = patterns?.dictionaryId
    // This shadows the version parameter, so the result carries the server's latest version, not
    // the one that was requested.
    val version = patterns?.latestVersion

    if ((patterns == null) || (fbDictionaryId == null) || (version == null)) {
      return FailureResult(NetworkError(Constants.REQUEST_FAILED))
    }

    val addedBlockedPatterns = mutableListOf<String>()
    val removedBlockedPatterns = mutableListOf<String>()
    val addedAllowedPatterns = mutableListOf<String>()
    val removedAllowedPatterns = mutableListOf<String>()

    // A missing blocked or allowed section leaves both of its lists empty rather than failing the
    // load.
    patterns.blocked?.apply {
      addedBlockedPatterns.addAll(added.filterNotNull())
      removedBlockedPatterns.addAll(removed.filterNotNull())
    }

    patterns.allowed?.apply {
      addedAllowedPatterns.addAll(added.filterNotNull())
      removedAllowedPatterns.addAll(removed.filterNotNull())
    }

    return SuccessResult(
      ContentFilterPatterns(
        /* fbDictionaryId = */ fbDictionaryId,
        /* latestVersion = */ version,
        /* addedBlockedPatterns = */ addedBlockedPatterns,
        /* removedBlockedPatterns = */ removedBlockedPatterns,
        /* addedAllowedPatterns = */ addedAllowedPatterns,
        /* removedAllowedPatterns = */ removedAllowedPatterns,
        /* enabled = */ patterns.enabled,
      ),
    )
  }
}
