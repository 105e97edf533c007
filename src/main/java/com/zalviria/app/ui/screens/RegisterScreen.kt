/*
 * Renders a scrollable sign-up form whose field values live in local Compose state, filtering
 * username and phone input as it is typed and enabling submission only when a combined validity
 * check passes. Loading and error state are observed from the shared view model, and tapping the
 * button hands every field value to its register method. Navigation to login, terms and privacy is
 * left to the caller's callbacks. The fields are laid out inside AuthScreenContainer, using the
 * shared auth field, toggle, agreement, button and footer composables.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.ui.theme.authBg
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.viewmodel.AppViewModel

@Composable
fun RegisterScreen(
    viewModel: AppViewModel,
    onNavigateToLogin: () -> Unit,
    onNavigateToTerms: () -> Unit,
    onNavigateToPrivacy: () -> Unit
) {
    // collectAsState recomposes the screen whenever the view model emits a new loading flag or
    // error. These two values are the only view model state the screen reads.
    val isLoading    by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    // remember keeps these values across recompositions but not across configuration changes or
    // leaving composition, so the form then starts empty again.
    var firstName        by remember { mutableStateOf("") }
    var lastName         by remember { mutableStateOf("") }
    var username         by remember { mutableStateOf("") }
    var mobileNumber     by remember { mutableStateOf("") }
    var emailId          by remember { mutableStateOf("") }
    var regPassword      by remember { mutableStateOf("") }
    // Flipped by the trailing toggle and passed as passwordVisible, so the toggle and the field
    // always share one flag.
    var regPasswordVisible by remember { mutableStateOf(false) }
    // Promo code takes no part in isValid, so an empty value still allows sign-up.
    var promoCode        by remember { mutableStateOf("") }

    // Recomputed on every recomposition from the current field values. For example, username "ab"
    // keeps the button disabled, while "abc" enables it if the other checks also pass: non-blank
    // names, exactly 10 phone digits, a password of 6 or more characters and an email containing
    // "@". The email check only looks for "@", so "a@" passes. A first name made only of spaces
    // fails isNotBlank.
    val isValid = firstName.isNotBlank() && lastName.isNotBlank() &&
            username.length >= 3 && mobileNumber.length == 10 &&
            regPassword.length >= 6 && emailId.contains("@")

    // verticalScroll lets the long form scroll on short screens, and imePadding adds space for the
    // soft keyboard so lower fields can still be reached.
    Column(
        modifier            = Modifier
            .fillMaxSize()
            .background(authBg)
            .verticalScroll(rememberScrollState())
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AuthScreenContainer(
            heroTitle    = "Welcome to,",
            heroAccent   = "Sign Up",
            heroSubtitle = "Create your ZalviRia account and join the tournaments."
        ) {
            // First and last name share one row with 8 dp between them.
            Row(
                modifier                 = Modifier.fillMaxWidth(),
                horizontalArrangement    = Arrangement.spacedBy(8.dp),
                verticalAlignment        = Alignment.Top
            ) {
                AuthTextFieldInRow(
                    value         = firstName,
                    onValueChange = { firstName = it },
                    label         = "First Name",
                    leadingIcon   = { Icon(Icons.Default.Person, contentDescription = null) }
                )
                AuthTextFieldInRow(
                    value         = lastName,
                    onValueChange = { lastName = it },
                    label         = "Last Name",
                    leadingIcon   = { Icon(Icons.Default.Person, contentDescription = null) }
                )
            }

            AuthTextField(
                value         = username,
                // Only letters, digits and underscores, at most 20 characters
                onValueChange = { username = it.filter { c -> c.isLetterOrDigit() || c == '_' }.take(20) },
                label         = "Username",
                leadingIcon   = { Icon(Icons.Default.AccountCircle, contentDescription = null) }
            )

            // Non-digits are dropped, then the value is cut to 10 characters. Pasting "+91 98765
            // 43210" therefore keeps "9198765432". The "+91" prefix is display only and is never
            // part of the stored value sent to register.
            AuthTextField(
                value         = mobileNumber,
                onValueChange = { mobileNumber = it.filter { c -> c.isDigit() }.take(10) },
                label         = "Phone Number",
                leadingIcon   = { Icon(Icons.Default.Phone, contentDescription = null) },
                prefix        = { Text("+91") },
                keyboardType  = KeyboardType.Number
            )

            // Stored exactly as typed. The only guard is the "@" check in isValid.
            AuthTextField(
                value         = emailId,
                onValueChange = { emailId = it },
                label         = "Email",
                leadingIcon   = { Icon(Icons.Default.Email, contentDescription = null) },
                keyboardType  = KeyboardType.Email
            )

            // No length cap is applied here. isValid only requires at least 6 characters.
            AuthTextField(
                value           = regPassword,
                onValueChange   = { regPassword = it },
                label           = "Password",
                leadingIcon     = { Icon(Icons.Default.Lock, contentDescription = null) },
                trailingIcon    = {
                    AuthShowPasswordToggle(
                        visible   = regPasswordVisible,
                        onToggle  = { regPasswordVisible = !regPasswordVisible }
                    )
                },
                isPassword      = true,
                passwordVisible = regPasswordVisible
            )

            AuthTextField(
                value         = promoCode,
                onValueChange = { promoCode = it },
                label         = "Promo Code (Optional)"
            )

            AuthLegalAgreement(
                onNavigateToTerms   = onNavigateToTerms,
                onNavigateToPrivacy = onNavigateToPrivacy
            )

            // Shown only while the view model's error is non-null. This screen never clears it
            // itself.
            errorMessage?.let {
                Text(
                    text     = it,
                    color    = red600,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }

            AuthPrimaryButton(
                text      = "Sign Up",
                onClick   = {
                    viewModel.register(
                        username     = username,
                        mobileNumber = mobileNumber,
                        password     = regPassword,
                        emailId      = emailId,
                        promoCode    = promoCode,
                        firstName    = firstName,
                        lastName     = lastName
                    )
                },
                enabled   = isValid,
                isLoading = isLoading
            )

            // Hands the tap to the caller's login callback without touching any form state.
            AuthFooterLink(
                normalText = "Already have an account?",
                linkText   = "Login",
                onClick    = onNavigateToLogin
            )
        }
    }
}
