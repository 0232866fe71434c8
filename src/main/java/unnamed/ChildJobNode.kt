package unnamed

class ChildJobNode(
    @JvmField val parent: ChildJobRef
) : JobCompletionNode(), ChildLink {
    /**
     * Runs for every completion cause, null included, and always reports the child as cancelled to
     * the parent.
     */
    override fun invoke(cause: Throwable?) = parent.childJobCancelled(job)
    override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)
}
