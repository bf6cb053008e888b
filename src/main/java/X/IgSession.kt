package X

/** A session the app's helpers and loggers are handed. */
interface IgSession
