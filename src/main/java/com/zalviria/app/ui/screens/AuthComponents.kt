/*
 * Provides the building blocks of the sign-in and sign-up forms: a red hero header over a spaced
 * form column, outlined text fields, a password visibility toggle, a submit button with a loading
 * state, a footer link and the legal consent line. AuthScreenContainer emits its two columns
 * straight into the caller's layout, and its content lambda fills the form column. Password
 * masking depends on state only the caller keeps: AuthShowPasswordToggle reports taps, and the
 * resulting flag must come back into AuthTextField as passwordVisible.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.ui.components.AppLogo
import com.zalviria.app.ui.theme.authOrange
import com.zalviria.app.ui.theme.gray500
import com.zalviria.app.ui.theme.red200
import com.zalviria.app.ui.theme.red600
import com.zalviria.app.ui.theme.red800

/**
 * Red hero block (logo, title, accent, subtitle) above the form. The caller's Column already
 * scrolls and paints authBg, so this only lays out the two parts.
 */
@Composable
fun AuthScreenContainer(
    heroTitle: String,
    heroAccent: String,
    heroSubtitle: String,
    content: @Composable ColumnScope.() -> Unit
) {
    // background comes before statusBarsPadding, so the gradient and its rounded bottom corners
    // reach up behind the status bar while the logo and text start below it; swapping the two
    // would leave the bar area unpainted.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(listOf(red600, red800)),
                RoundedCornerShape(bottomStart = 32.dp, bottomEnd = 32.dp)
            )
            .statusBarsPadding()
            .padding(horizontal = 24.dp, vertical = 28.dp)
    ) {
        AppLogo(size = 64.dp)
        Spacer(Modifier.height(16.dp))
        // Title and subtitle are white at reduced alpha (0.85 and 0.8), so the full-white accent
        // line stands out between them.
        Text(heroTitle, color = Color.White.copy(alpha = 0.85f), fontSize = 18.sp)
        Text(heroAccent, color = Color.White, fontSize = 34.sp, fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.height(6.dp))
        Text(heroSubtitle, color = Color.White.copy(alpha = 0.8f), fontSize = 14.sp)
    }
    // This column is a sibling of the hero, not a child: the function has no root of its own and
    // places both columns in the caller's layout, one after the other. spacedBy puts 12dp between
    // form children but none before the first.
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content
    )
}

/**
 * One outlined form field. A password field is masked until passwordVisible is true.
 */
@Composable
fun AuthTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    prefix: (@Composable () -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    isPassword: Boolean = false,
    passwordVisible: Boolean = false
) {
    // The caller's modifier comes first and fillMaxWidth is added after it, so in a row the weight
    // from AuthTextFieldInRow sets the width that fillMaxWidth then fills. isPassword overrides
    // keyboardType with the password keyboard. Masking applies only while isPassword is true and
    // passwordVisible is false.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        modifier = modifier.fillMaxWidth(),
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        prefix = prefix,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = if (isPassword) KeyboardType.Password else keyboardType),
        visualTransformation = if (isPassword && !passwordVisible) PasswordVisualTransformation() else VisualTransformation.None,
        shape = RoundedCornerShape(14.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = red600,
            unfocusedBorderColor = red200,
            focusedLabelColor = red600,
            focusedLeadingIconColor = red600,
            cursorColor = red600,
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White
        )
    )
}

/** A field that shares its Row equally with its neighbours. */
@Composable
fun RowScope.AuthTextFieldInRow(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    leadingIcon: (@Composable () -> Unit)? = null
) {
    // weight(1f) on each field splits the row's width evenly, so two fields each get half. Only
    // value, label and leading icon pass through, so these fields use a text keyboard and no
    // masking.
    AuthTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        modifier = Modifier.weight(1f),
        leadingIcon = leadingIcon
    )
}

/**
 * Shows the icon of the action a tap performs: the crossed eye while the password is visible, the
 * open eye while it is masked. It keeps no state, so onToggle must flip the flag the caller passes
 * to AuthTextField as passwordVisible. It fits that field's trailingIcon slot.
 */
@Composable
fun AuthShowPasswordToggle(visible: Boolean, onToggle: () -> Unit) {
    IconButton(onClick = onToggle) {
        Icon(
            if (visible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
            contentDescription = if (visible) "Hide password" else "Show password"
        )
    }
}

/**
 * The form's submit button. It is disabled while a request runs, so a second tap cannot send a
 * second request, and shows a spinner in place of its text.
 */
@Composable
fun AuthPrimaryButton(text: String, enabled: Boolean, isLoading: Boolean, onClick: () -> Unit) {
    // enabled && !isLoading also lets the caller disable the button for a form it marks invalid,
    // independent of loading.
    Button(
        onClick = onClick,
        enabled = enabled && !isLoading,
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(52.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = red600, contentColor = Color.White)
    ) {
        // The 22dp spinner with a 2dp stroke fits inside the fixed 52dp height, so the button
        // keeps its size when the text swaps out.
        if (isLoading) {
            CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp, modifier = Modifier.size(22.dp))
        } else {
            Text(text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** "Question? Action" line under the form; only the action text is tappable. */
@Composable
fun AuthFooterLink(normalText: String, linkText: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(normalText, color = gray500, fontSize = 14.sp)
        Spacer(Modifier.width(4.dp))
        // clickable sits only on this Text, so taps on the question text or the spacer do nothing.
        Text(
            linkText,
            color = authOrange,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.clickable(onClick = onClick)
        )
    }
}

/** Sign-up consent line whose two document names open the Terms and Privacy pages. */
@Composable
fun AuthLegalAgreement(onNavigateToTerms: () -> Unit, onNavigateToPrivacy: () -> Unit) {
    // Two lines: the plain lead-in, then a row holding the two links joined by " and ".
    Column {
        Text("By signing up you agree to our", color = gray500, fontSize = 12.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Terms & Conditions",
                color = authOrange,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clickable(onClick = onNavigateToTerms)
            )
            // The spaces inside " and " are the only gap between the links; the row adds no
            // spacing.
            Text(" and ", color = gray500, fontSize = 12.sp)
            Text(
                "Privacy Policy",
                color = authOrange,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clickable(onClick = onNavigateToPrivacy)
            )
        }
    }
}
