package com.zalviria.app.ui.theme

import androidx.compose.ui.graphics.Color

// The screens import both PascalCase and camelCase names for several colours; the camelCase
// twins are aliases in ColorAliases.kt (a file of their own, since a pair would otherwise clash on
// the JVM), so a pair always draws the same colour.

// Brand reds (Tailwind red scale)
val Red50 = Color(0xFFFEF2F2)
val Red100 = Color(0xFFFEE2E2)
val Red200 = Color(0xFFFECACA)
val red300 = Color(0xFFFCA5A5)
val red500 = Color(0xFFEF4444)
val Red600 = Color(0xFFDC2626)
val Red700 = Color(0xFFB91C1C)
val Red800 = Color(0xFF991B1B)
val DarkRed = Color(0xFF7F1D1D)
val darkRedCard = Color(0xFF450A0A)

// Neutrals (Tailwind gray scale)
val gray50 = Color(0xFFF9FAFB)
val gray100 = Color(0xFFF3F4F6)
val gray400 = Color(0xFF9CA3AF)
val Gray500 = Color(0xFF6B7280)
val GzGray600 = Color(0xFF4B5563)
val Gray700 = Color(0xFF374151)
val gray800 = Color(0xFF1F2937)
val Gray900 = Color(0xFF111827)

// Accents
val GoldCoin = Color(0xFFF59E0B)
val RedeemYellow = Color(0xFFFACC15)
val warmWhite = Color(0xFFFFFBF5)
val authBg = Color(0xFFFFF5F5)
val authOrange = Color(0xFFF97316)
val danger = Color(0xFFEF4444)
val success = Color(0xFF16A34A)
