/*
 * Holds one Job as a JobHolder through the public job field.
 */
package unnamed

class JobWrapper(@JvmField val job: Job) : JobHolder
