package X

/** The IGTV home tabs, each at its pager position. */
enum class HomeTab(val value: Int) {
    FOR_YOU(0),
    FOLLOWING(1);

    companion object {
        /** The tab at a pager position; any position past For You is Following. */
        fun fromPosition(position: Int): HomeTab = if (position == FOLLOWING.value) FOLLOWING else FOR_YOU
    }
}

/** How the home's media player is presented. */
enum class PlayerMode {
    INLINE,
    FULLSCREEN
}
