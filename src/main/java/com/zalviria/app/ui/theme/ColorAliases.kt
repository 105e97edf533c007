package com.zalviria.app.ui.theme

// camelCase twins of the colours in Color.kt, kept in their own file so that their JVM getters
// don't clash with the PascalCase ones.

val red50 = Red50
val red200 = Red200
val red600 = Red600
val red700 = Red700
val red800 = Red800
val darkRed = DarkRed
val gray500 = Gray500
val gray700 = Gray700
val gray900 = Gray900
val goldCoin = GoldCoin
