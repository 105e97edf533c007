/*
 * Shows the signed-in user's account details from AppViewModel.currentUser, with two forms whose
 * buttons pass their field values to the view model. The name fields live in local state keyed by
 * the user's id, and the password fields in plain local state. isLoading gates both buttons, and
 * errorMessage is shown between the details and the forms. Both submit handlers clear the old
 * error first, so any message on screen belongs to the latest attempt.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.data.MatchTimeFormatter
import com.zalviria.app.ui.theme.danger
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.viewmodel.AppViewModel

/**
 * The signed-in user's account details, with forms to change the first and last name and the
 * password. The view model toasts the server's success message and puts a failure in
 * errorMessage, which shows here.
 */
@Composable
fun MyProfileScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    // Before the profile arrives the user is null, and the Account section still renders, with
    // each detail falling back through orEmpty or 0.
    val user by viewModel.currentUser.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.errorMessage.collectAsState()
    // Seeded from the user once it is known; a refresh after saving keeps what was typed.
    var firstName by remember(user?.id) { mutableStateOf(user?.firstName.orEmpty()) }
    var lastName by remember(user?.id) { mutableStateOf(user?.lastName.orEmpty()) }
    // The password fields take no key, so their text survives user refreshes and resets only when
    // the screen leaves composition.
    var currentPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }

    // Runs once when the screen enters composition, so an error left over from elsewhere does not
    // show here.
    LaunchedEffect(Unit) { viewModel.clearError() }

    Scaffold(topBar = { BackTopBar("My Profile", onBack) }) { padding ->
        Column(
            Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            ProfileSection("Account") {
                DetailLine("Username", user?.username.orEmpty())
                DetailLine("Phone", user?.phone.orEmpty())
                DetailLine("Email", user?.email.orEmpty())
                DetailLine("User Code", user?.userCode.orEmpty())
                // A missing joined date reaches the formatter as an empty string.
                DetailLine("Joined", MatchTimeFormatter.formatIndiaDateTime(user?.joinedDate.orEmpty()))
                // A null user prints "0" for both match counts.
                DetailLine("Matches Played", (user?.totalMatches ?: 0).toString())
                DetailLine("Matches Won", (user?.matchesWon ?: 0).toString())
            }
            // Sits above both forms, so a failure from either one appears in the same place.
            error?.let { Text(it, color = danger, fontSize = 13.sp) }
            ProfileSection("Edit Name") {
                OutlinedTextField(firstName, { firstName = it }, Modifier.fillMaxWidth(), label = { Text("First Name") }, singleLine = true)
                OutlinedTextField(lastName, { lastName = it }, Modifier.fillMaxWidth(), label = { Text("Last Name") }, singleLine = true)
                // Only isLoading gates this button. The names are trimmed, e.g. "  ab " becomes
                // "ab", and are sent even when empty.
                ProfileActionButton("Save Name", enabled = !isLoading) {
                    viewModel.clearError()
                    viewModel.updateProfileNames(firstName.trim(), lastName.trim())
                }
            }
            ProfileSection("Change Password") {
                PasswordField("Current Password", currentPassword) { currentPassword = it }
                PasswordField("New Password", newPassword) { newPassword = it }
                PasswordField("Confirm New Password", confirmPassword) { confirmPassword = it }
                // All three fields must be non-empty and no request may be running. Whether the
                // new and confirm values match is not checked here; both are passed on.
                ProfileActionButton(
                    "Change Password",
                    enabled = !isLoading && currentPassword.isNotEmpty() && newPassword.isNotEmpty() && confirmPassword.isNotEmpty()
                ) {
                    viewModel.clearError()
                    // Unlike the names, the passwords are sent untrimmed, so leading or trailing
                    // spaces are part of what is sent.
                    viewModel.changePassword(currentPassword, newPassword, confirmPassword)
                }
            }
        }
    }
}

/**
 * Wraps a titled group in a full-width card. The content runs in a ColumnScope, so the caller's
 * children stack with 8dp gaps under the red title.
 */
@Composable
private fun ProfileSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, fontSize = 15.sp, fontWeight = FontWeight.Bold, color = red600)
            content()
        }
    }
}

/**
 * One label and value row. The label's weight(1f) takes the spare width and pushes the value to
 * the right edge. A blank value, such as the empty string from a null user, shows as a dash.
 */
@Composable
private fun DetailLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth()) {
        Text(label, modifier = Modifier.weight(1f), fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.width(12.dp))
        Text(value.ifBlank { "—" }, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Masks the shown text with PasswordVisualTransformation and asks for a password keyboard; the
 * value held in state stays plain.
 */
@Composable
private fun PasswordField(label: String, value: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value,
        onValueChange,
        Modifier.fillMaxWidth(),
        label = { Text(label) },
        singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
    )
}

/**
 * The shared full-width 48dp button for both forms; when enabled is false, Button ignores clicks.
 */
@Composable
private fun ProfileActionButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = red600)
    ) {
        Text(text, fontWeight = FontWeight.Bold)
    }
}
