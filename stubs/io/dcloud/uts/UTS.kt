// A stand-in for the uni-app runtime (io.dcloud.uts), the plug-in's host: only what the plug-in calls.
package io.dcloud.uts

import android.app.Activity
import android.content.pm.PackageManager

fun <T> utsArrayOf(vararg items: T) = items.toList()

@Suppress("UNCHECKED_CAST")
open class Map<K, V>(entries: List<List<*>>) : HashMap<K, V>(entries.associate { it[0] as K to it[1] as V })

open class UTSJSONObject

fun interface UTSCallback {
    fun invoke(vararg args: Any?)
}

object UTSAndroid {
    var activity: Activity? = null

    fun getUniActivity() = activity

    fun requestSystemPermission(
        activity: Activity,
        permissions: List<String>,
        granted: (Boolean, List<String>) -> Unit,
        denied: (Boolean, List<String>) -> Unit
    ) {
        // Only checks existing grants; the uni-app runtime instead prompts the user for missing
        // ones.
        val refused = permissions.filter { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (refused.isEmpty()) granted(true, permissions) else denied(false, refused)
    }
}
