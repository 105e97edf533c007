/*
 * Toasts and forces logout only while logged in and outside the grace period.
 */
package com.zalviria.app.ui.viewmodel

internal fun AppViewModel.forceLogoutIfActive(message: String) {
    if (!_isLoggedIn.value || isInAuthGracePeriod()) return
    showAppToast(message)
    forceLogout()
}
