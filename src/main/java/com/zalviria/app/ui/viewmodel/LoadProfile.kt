/*
 * Fetches the profile and returns the repository result unchanged. When ban checks apply, a banned
 * user, or a failure message containing "banned" in any case, triggers a toast and a forced
 * logout. Otherwise a fetched user is stored as current.
 */
package com.zalviria.app.ui.viewmodel

import com.zalviria.app.data.model.User

internal suspend fun AppViewModel.loadProfile(userId: Int, token: String): Result<User> {
    val result = repo.getProfile(userId, token)
    result.onSuccess { user ->
        if (user.isBanned && shouldEnforceBanChecks()) {
            // A blank ban reason gets a default message.
            val reason = user.banReason.ifBlank { "Your account has been banned." }
            showAppToast(reason)
            forceLogout()
        } else {
            _currentUser.value = user
        }
    }
    result.onFailure { e ->
        if (shouldEnforceBanChecks()) {
            val message = e.message.orEmpty()
            if (message.contains("banned", ignoreCase = true)) {
                showAppToast(message)
                forceLogout()
            }
        }
    }
    return result
}
