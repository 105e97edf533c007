/*
 * Lists the four states a transaction's status field can take.
 */
package com.zalviria.app.data.model

enum class TransactionStatus {
    PENDING, COMPLETE, FAILED, PROCESSING
}
