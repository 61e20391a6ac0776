/*
 * Defines the two option shapes for makePhoneCall: a JSON-object form with UTSCallback callbacks
 * and a typed form with Kotlin function callbacks.
 */
package uts.sdk.modules.limeCall

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class MakePhoneCallOptionJSONObject : UTSJSONObject() {
    /**
     * Reading phoneNumber before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var phoneNumber: String
    var complete: UTSCallback? = null
    var fail: UTSCallback? = null
    var success: UTSCallback? = null
}

open class MakePhoneCallOption(
    var phoneNumber: String,
    var complete: ((GeneralCallbackResultImpl) -> Unit)?,
    var fail: ((GeneralCallbackResultImpl) -> Unit)?,
    var success: ((GeneralCallbackResultImpl) -> Unit)?
)
