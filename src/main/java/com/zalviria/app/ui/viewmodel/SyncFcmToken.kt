/*
 * Sends fcmToken to the repository with the auth token, ignoring any result.
 */
package com.zalviria.app.ui.viewmodel

internal suspend fun AppViewModel.syncFcmToken(authToken: String, fcmToken: String) {
    repo.updateFcmToken(token = authToken, fcmToken = fcmToken)
}
