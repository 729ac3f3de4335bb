/*
 * Carries a billing failure message together with its numeric response code.
 */
package com.rennenor.videochat.domain.purshase

class BillingError(val msg: String, val responseCode: Int) : Exception(msg) {
    override fun toString() = "BillingError(msg='$msg', responseCode=$responseCode)"
}
