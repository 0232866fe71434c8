/*
 * Maps a dialog action to a URI on the dialog authority, passing params along. The action "oauth"
 * goes to oauth/authorize, and any other action goes to the API version followed by /dialog/ and
 * the action.
 */
package unnamed

import android.net.Uri
import android.os.Bundle

class UrlBuilder {
    fun buildUrl(action: String, params: Bundle?): Uri {
        return if (action == "oauth") {
            UriUtils.buildUri(ServerSettings.getDialogAuthority(), "oauth/authorize", params)
        } else {
            val graphDomain = ServerSettings.getDialogAuthority()
            val graphPath =
                SdkSettings.getApiVersion().toString() + "/dialog/" + action
            UriUtils.buildUri(graphDomain, graphPath, params)
        }
    }
}
