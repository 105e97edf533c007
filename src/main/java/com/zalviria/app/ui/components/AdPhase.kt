package com.zalviria.app.ui.components

/** Steps of CustomVideoAdOverlay, in the order they are shown. */
enum class AdPhase { VIDEO, END_CARD, FINAL_CTA }
