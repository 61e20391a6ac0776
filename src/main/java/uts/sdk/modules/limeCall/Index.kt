/*
 * Opens the phone dialer for a number once the CALL_PHONE permission is granted, and reports the
 * outcome through optional callbacks. complete always runs before success or fail.
 * makePhoneCallByJs adapts the JSON-object options and delegates to makePhoneCall.
 */
package uts.sdk.modules.limeCall

import android.content.Intent
import android.net.Uri
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.utsArrayOf

/**
 * 错误主题
 */
val UniErrorSubject = "uts-api"

/**
 * 错误码
 */
val UniErrors: Map<Number, String> = Map(utsArrayOf(
    utsArrayOf(9010001, "makePhoneCall:ok"),
    utsArrayOf(9010002, "MakePhoneCall:failed")
))

/**
 * 回调结果
 */
open class GeneralCallbackResultImpl(var errCode: Number) {
    var errSubject = UniErrorSubject
    // errMsg is looked up in UniErrors once, at construction, so assigning errCode later leaves
    // errMsg unchanged.
    var errMsg = UniErrors[errCode]
}

/**
 * 打电话
 */
fun makePhoneCall(options: MakePhoneCallOption) {
    val mActivity = UTSAndroid.getUniActivity()!!
    val permissions = utsArrayOf("android.permission.CALL_PHONE")
    // A single failure result is built up front and shared by all three failure paths.
    val failedResult = GeneralCallbackResultImpl(
        errCode = 9010002
    )
    UTSAndroid.requestSystemPermission(
        mActivity,
        permissions,
        { allRight, _ ->
            if (allRight) {
                val intent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL only fills the number into a dialer; the user still places the call.
                intent.data = Uri.parse("tel:" + options.phoneNumber)
                // resolveActivity gives null when no installed app handles tel: intents, and
                // starting such an intent would throw ActivityNotFoundException.
                if (intent.resolveActivity(mActivity.packageManager) != null) {
                    mActivity.startActivity(intent)
                    val successResult = GeneralCallbackResultImpl(
                        errCode = 9010001
                    )
                    options.complete?.invoke(successResult)
                    options.success?.invoke(successResult)
                } else {
                    options.complete?.invoke(failedResult)
                    options.fail?.invoke(failedResult)
                }
            } else {
                options.complete?.invoke(failedResult)
                options.fail?.invoke(failedResult)
            }
        },
        { _, _ ->
            options.complete?.invoke(failedResult)
            options.fail?.invoke(failedResult)
        }
    )
}

/**
 * 打电话
 */
fun makePhoneCallByJs(options: MakePhoneCallOptionJSONObject) {
    makePhoneCall(MakePhoneCallOption(
        phoneNumber = options.phoneNumber,
        complete = { options.complete?.invoke(it) },
        fail = { options.fail?.invoke(it) },
        success = { options.success?.invoke(it) }
    ))
}
