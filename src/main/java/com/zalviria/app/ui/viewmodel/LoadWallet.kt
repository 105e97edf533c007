/*
 * Fetches the wallet, applies its balance and winnings on success, and returns the result.
 */
package com.zalviria.app.ui.viewmodel

import com.zalviria.app.data.repository.AppRepository

internal suspend fun AppViewModel.loadWallet(token: String): Result<AppRepository.WalletSnapshot> =
    repo.getWallet(token).onSuccess { ws ->
        applyWalletSnapshot(ws.balance, ws.winnings)
    }
