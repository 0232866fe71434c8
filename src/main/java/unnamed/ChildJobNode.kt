/*
 * A cancelling job node. When its job is cancelled, it reports that job to parent through
 * childJobCancelled, and it delegates childCancelled to that same job.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "OPT_IN_USAGE_ERROR")
package unnamed

import kotlinx.coroutines.JobCancellingNode

class ChildJobNode(
    @JvmField val parent: ChildJobRef
) : JobCancellingNode(), ChildLink {
    override fun invoke(cause: Throwable?) = parent.childJobCancelled(job)
    override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)
}
