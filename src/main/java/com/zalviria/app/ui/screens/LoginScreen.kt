/*
 * Renders a phone-and-password login form that reads loading, error and settings state from the
 * shared AppViewModel and passes the credentials to its login call. The typed field values and
 * password visibility are held in local remembered state. The Login button stays disabled until
 * the phone holds exactly ten digits and the password is non-empty. The forgot-password link opens
 * a support URL from the view model's settings, or shows a toast when none is configured.
 */
package com.zalviria.app.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.Lock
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.ui.theme.authBg
import com.zalviria.app.ui.theme.authOrange
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.viewmodel.AppViewModel

@Composable
fun LoginScreen(
    viewModel: AppViewModel,
    onNavigateToRegister: () -> Unit
) {
    // collectAsState subscribes to the view model flows, so the screen recomposes whenever
    // loading, error or settings change.
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val settings by viewModel.settings.collectAsState()
    val context = LocalContext.current
    // remember keeps these values across recompositions, and they reset once this composable
    // leaves composition.
    var phone by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }

    // verticalScroll together with imePadding lets the form scroll above the soft keyboard instead
    // of being hidden under it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(authBg)
            .verticalScroll(rememberScrollState())
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AuthScreenContainer(
            heroTitle = "Welcome to,",
            heroAccent = "Login",
            heroSubtitle = "Sign in to keep your tournaments rolling."
        ) {
            // Only digits are kept, at most 10 of them
            AuthTextField(
                value = phone,
                onValueChange = { phone = it.filter { c -> c.isDigit() }.take(10) },
                label = "Phone Number",
                leadingIcon = { Icon(Icons.Filled.Phone, contentDescription = null) },
                keyboardType = KeyboardType.Number
            )
            // The password is stored exactly as typed, with no filtering, and the trailing toggle
            // flips passwordVisible, which is passed to the field along with isPassword.
            AuthTextField(
                value = password,
                onValueChange = { password = it },
                label = "Password",
                leadingIcon = { Icon(Icons.Filled.Lock, contentDescription = null) },
                isPassword = true,
                passwordVisible = passwordVisible,
                trailingIcon = { AuthShowPasswordToggle(passwordVisible) { passwordVisible = !passwordVisible } }
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "Forgot Password?",
                    color = authOrange,
                    fontSize = 13.sp,
                    modifier = Modifier.clickable {
                        // A missing key yields null, which orEmpty turns into an empty string, and
                        // trim makes a value of only spaces count as unset.
                        val supportUrl = settings["support_url"].orEmpty().trim()
                        if (supportUrl.isBlank()) {
                            viewModel.showAppToast("Customer support is not set yet.")
                            return@clickable
                        }
                        // runCatching swallows any exception from startActivity, such as no
                        // activity able to handle the URI, so the tap then does nothing instead of
                        // crashing.
                        runCatching {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(supportUrl)))
                        }
                    }
                )
            }

            // Shown only while the view model holds a non-null error.
            errorMessage?.let { error ->
                Text(
                    text = error,
                    color = red600,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }

            // Because the phone filter caps input at 10 digits, length == 10 means the number is
            // complete: "98765" keeps the button disabled, while "9876543210" with any non-empty
            // password enables it.
            AuthPrimaryButton(
                text = "Login",
                enabled = phone.length == 10 && password.isNotEmpty(),
                isLoading = isLoading,
                onClick = { viewModel.login(phone, password) }
            )

            // Navigation to registration is left to the caller through onNavigateToRegister.
            AuthFooterLink(
                normalText = "Don't have an account?",
                linkText = "Sign Up",
                onClick = onNavigateToRegister
            )
        }
    }
}
