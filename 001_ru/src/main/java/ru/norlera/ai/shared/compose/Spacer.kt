/*
 * Compose spacers that insert empty space, either a fixed size in dp or space taken from system
 * bar insets plus spacing constants in UI.
 */
package ru.norlera.ai.shared.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.norlera.ai.config.UI

@Composable
fun Spacer(size: Int) {
    Spacer(Modifier.size(size.dp))
}

@Composable
fun LineSpacer() {
    Spacer(Modifier.size(UI.lineSpacer.dp))
}

@Composable
fun HorizontalSpacer(size: Int) {
    Spacer(Modifier.width(size.dp))
}

@Composable
fun VerticalSpacer(size: Int) {
    Spacer(Modifier.height(size.dp))
}

@Composable
fun NavigationBarSpacer() {
    // Has no explicit size, so its extent comes only from the navigation bar insets.
    Spacer(Modifier.navigationBarsPadding())
}

@Composable
fun TopBarSpacer() {
    // Only the top system bar inset is used: a 24dp inset with a topSpacerHeight of 16 gives a
    // 40dp spacer.
    val insets = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
    Spacer(Modifier.height(insets + UI.topSpacerHeight.dp))
}

@Composable
fun BottomSpacer() {
    // The padding covers every system bar side, not only the bottom, and the fixed height is added
    // inside it.
    Spacer(
        Modifier
            .systemBarsPadding()
            .height(UI.bottomSpacerHeight.dp)
    )
}
