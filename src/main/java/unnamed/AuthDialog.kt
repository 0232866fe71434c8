/*
 * Builds a dialog URI from the action and parameters, using an empty Bundle when none is given,
 * and passes it to setUri.
 */
package unnamed

import android.net.Uri
import android.os.Bundle

class AuthDialog constructor(action: String, parameters: Bundle?) :
    CustomTabDialog(
        action,
        parameters
    ) {
    init {
        val params: Bundle = parameters ?: Bundle()
        val uri: Uri = urlBuilder.buildUrl(action, params)
        setUri(uri)
    }

    companion object {
        val urlBuilder = UrlBuilder()
    }

  
}
