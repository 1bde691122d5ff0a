/*
 * Builds a Material 3 typography in which three text styles shift by a font size offset. Every
 * other style keeps the library default.
 */
package ru.norlera.ai.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ru.norlera.ai.prefs.FontSize

/**
 * Each base size gets fontSize.size added, but line heights stay fixed. For example, an offset of
 * 2 makes bodyMedium 16sp on a 24sp line and titleMedium 20sp on a 26sp line.
 */
fun Typography(fontSize: FontSize): Typography {
    return Typography(
        labelMedium = TextStyle(
            fontFamily = FontFamily.Default,
            fontWeight = FontWeight.Normal,
            fontSize = (12 + fontSize.size).sp,
            lineHeight = 18.sp,
            letterSpacing = 0.sp
        ),
        bodyMedium = TextStyle(
            fontFamily = FontFamily.Default,
            fontWeight = FontWeight.Normal,
            fontSize = (14 + fontSize.size).sp,
            lineHeight = 24.sp,
            letterSpacing = 0.sp
        ),
        titleMedium = TextStyle(
            fontFamily = FontFamily.Default,
            fontWeight = FontWeight.Normal,
            fontSize = (18 + fontSize.size).sp,
            lineHeight = 26.sp,
            letterSpacing = 0.sp
        )
    )
}
