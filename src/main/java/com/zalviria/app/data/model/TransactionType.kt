/*
 * Lists the eight kinds of transaction a Transaction's type field can hold.
 */
package com.zalviria.app.data.model

enum class TransactionType {
    DEPOSIT, WITHDRAWAL, WIN, ENTRY_FEE, REFUND, REFERRAL_BONUS, ADMIN_ADD, ADMIN_DEDUCT
}
