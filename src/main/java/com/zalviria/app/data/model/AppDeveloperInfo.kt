/*
 * Holds support text and three contact channels, all defaulting to empty strings.
 */
package com.zalviria.app.data.model

/** Support / developer contact block. */
data class AppDeveloperInfo(
    val text: String = "",
    val whatsapp: String = "",
    val telegram: String = "",
    val email: String = ""
) {
    /**
     * Channels holding only whitespace count as absent.
     */
    val hasContacts: Boolean
        get() = whatsapp.isNotBlank() || telegram.isNotBlank() || email.isNotBlank()
}
