/*
 * Robolectric tests run makePhoneCallByJs the way the JS host would. host builds an activity and
 * registers it with UTSAndroid. It can grant CALL_PHONE and install a fake tel dialer, then
 * records each callback's name, errCode and errMsg in firing order. The last line it returns is
 * the data of the next activity the call started, and the tests compare that whole list.
 */
package uts.sdk.modules.limeCall

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Plays the host: CALL_PHONE granted if [allow], a dialer if [dialer], then makePhoneCallByJs as JS calls it.
 * Returns the callbacks that fired, then the dialer's data.
 */
fun host(phoneNumber: String, allow: Boolean, dialer: Boolean): List<String> {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Must be set before the call so UTSAndroid.getUniActivity returns this activity.
    UTSAndroid.activity = activity
    if (allow) shadowOf(activity.application).grantPermissions("android.permission.CALL_PHONE")
    if (dialer) shadowOf(activity.packageManager).run {
        val component = ComponentName("dialer", "Dialer")
        addActivityIfNotPresent(component)
        // The DEFAULT category and tel scheme let an implicit ACTION_DIAL intent with a tel: URI
        // resolve to this component.
        addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_DIAL).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("tel")
        })
    }
    val lines = mutableListOf<String>()
    fun callback(name: String) = UTSCallback {
        (it[0] as GeneralCallbackResultImpl).run { lines.add("$name $errCode $errMsg") }
    }
    makePhoneCallByJs(MakePhoneCallOptionJSONObject().apply {
        this.phoneNumber = phoneNumber
        complete = callback("complete")
        fail = callback("fail")
        success = callback("success")
    })
    // When no activity was started, nextStartedActivity is null and the last entry is the string
    // "null", which the failing case expects.
    return lines + "${shadowOf(activity).nextStartedActivity?.data}"
}

/**
 * The start (README)
 */
@RunWith(RobolectricTestRunner::class)
open class LimeCallExample {
    /**
     * Any value of allow except exactly "false", including an unset property, grants the
     * permission.
     */
    @Test
    fun run() = host(System.getProperty("phone"), System.getProperty("allow") != "false", true).forEach(::println)
}

@RunWith(RobolectricTestRunner::class)
open class IndexTest {
    @Test
    fun dialerGetsTheNumber() = assertEquals(
        listOf("complete 9010001 makePhoneCall:ok", "success 9010001 makePhoneCall:ok", "tel:10086"),
        host("10086", true, true)
    )

    @Test
    fun refusedOrNoDialerFails() {
        val failed = listOf("complete 9010002 MakePhoneCall:failed", "fail 9010002 MakePhoneCall:failed", "null")
        assertEquals(failed, host("10086", false, false))
        // A granted permission without any dialer gives the same failure as a refused permission.
        assertEquals(failed, host("10086", true, false))
    }
}
