package unnamed

/**
 * [EventLoopBase] implementation bound to the given thread.
 */
class ThreadEventLoop(@JvmField val thread: Thread) : EventLoopBase() {
    /**
     * Returns the thread passed to the constructor, never the caller's thread.
     */
    override fun getThread(): Thread = thread
}
