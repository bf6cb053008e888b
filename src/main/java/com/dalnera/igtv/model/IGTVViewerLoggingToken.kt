package com.dalnera.igtv.model

/** What the viewer logs a media it opens with: where it came from, the module, a tracking token. */
class IGTVViewerLoggingToken {
    var source: String? = null
    var moduleName: String? = null
    var trackingToken: String? = null
}
