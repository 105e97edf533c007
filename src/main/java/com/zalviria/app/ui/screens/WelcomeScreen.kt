/*
 * Shows the signed-out start page: the logo above a filled Login button and an outlined Sign Up
 * button, centred on the authBg background. It holds no state. Each button only calls the callback
 * it is given, so the caller decides where login and sign up lead.
 */
package com.zalviria.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviria.app.ui.components.AppLogo
import com.zalviria.app.ui.theme.authBg
import com.zalviria.app.ui.theme.red600

/** Start page for a signed-out user: the logo and the way to log in or sign up. */
@Composable
fun WelcomeScreen(onLogin: () -> Unit, onSignUp: () -> Unit) {
    // The outer padding keeps the full-width buttons 24 dp off the screen edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(authBg)
            .padding(horizontal = 24.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppLogo(size = 140.dp)
        Spacer(Modifier.height(56.dp))
        // Both buttons share the full width, a 52 dp height and 14 dp corners, so they line up as
        // a pair; Login is the filled one, in red600.
        Button(
            onClick = onLogin,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = red600)
        ) {
            Text("Login", fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(14.dp))
        // The outlined button gets its red only from the border and text colours set here, which
        // match the filled Login button.
        OutlinedButton(
            onClick = onSignUp,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            border = BorderStroke(1.5.dp, red600)
        ) {
            Text("Sign Up", color = red600, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }
}
