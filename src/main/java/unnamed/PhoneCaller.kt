/*
 * Starts a direct phone call to the given number from the application context.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import com.hh.myapplication3.t.appContext

object PhoneCaller {
    /** Needs CALL_PHONE granted. */
    @SuppressLint("MissingPermission")
    fun call(number: String) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        appContext.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$number")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
