/*
 * A CancellationException with no message, built by the superclass's no-argument constructor.
 */
package unnamed

import java.util.concurrent.CancellationException

class SimpleCancellationException : CancellationException()
