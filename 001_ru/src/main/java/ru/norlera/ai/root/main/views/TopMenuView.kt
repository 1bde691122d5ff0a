/*
 * Draws a corner menu button that grows into a rounded card of actions, plus a back button styled
 * to match it. TopMenuView animates one openProgress value between 0 and 1. That value drives the
 * box size, fades the item column in and fades the menu icon out. The rows are built by
 * TopMenuItem and take clicks only while isOpen is true, and the closed box itself acts as the
 * open button. Both public buttons share the collapsed size, the corner radius from appearance,
 * the shadow and the surface background.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.back
import ralnonex.composeapp.generated.resources.cat
import ralnonex.composeapp.generated.resources.diary
import ralnonex.composeapp.generated.resources.diary_back_content_description
import ralnonex.composeapp.generated.resources.keyboard
import ralnonex.composeapp.generated.resources.menu
import ralnonex.composeapp.generated.resources.menu_content_description
import ralnonex.composeapp.generated.resources.menu_input_keyboard
import ralnonex.composeapp.generated.resources.menu_input_voice
import ralnonex.composeapp.generated.resources.menu_screen_diary
import ralnonex.composeapp.generated.resources.menu_screen_fluffy
import ralnonex.composeapp.generated.resources.mic
import ralnonex.composeapp.generated.resources.wallet
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import ru.norlera.ai.config.fontFamily
import ru.norlera.ai.prefs.appearance

/**
 * 56.dp / 1.2f is about 46.67dp; it sets the collapsed menu size, the icon layer's box and the
 * back button size, so all three line up.
 */
val TopMenuButtonSize = 56.dp / 1.2f

private val TopMenuIconSize = 20.dp
private val TopMenuWidth = 220.dp
private val TopMenuItemHeight = 44.dp
private val TopMenuVerticalPadding = 4.dp
private val TopMenuItemHorizontalPadding = 12.dp
private val TopMenuItemIconSize = 20.dp
private val TopMenuInputIconSize = 22.dp
private val TopMenuCatIconSize = 24.dp
private val TopMenuItemIconGap = 10.dp
private const val TopMenuAnimationDurationMs = 260

@Composable
fun TopMenuView(
    modifier: Modifier = Modifier,
    isOpen: Boolean,
    isTopUpAvailable: Boolean,
    balanceText: String,
    isKeyboardMode: Boolean,
    isVoiceAvailable: Boolean,
    isDiaryScreen: Boolean,
    assistantName: String,
    onOpen: () -> Unit,
    onTopUp: () -> Unit,
    onSwitchInputMode: () -> Unit,
    onSwitchScreen: () -> Unit,
) {
    val shape = RoundedCornerShape(appearance.boxShape.size.dp)
    // openProgress moves toward 1 over 260 ms when isOpen turns true, and back toward 0 when it
    // turns false; every size and alpha below is derived from it, so they stay in step
    // mid-animation.
    val openProgress by animateFloatAsState(
        targetValue = if (isOpen) 1f else 0f,
        animationSpec = tween(
            durationMillis = TopMenuAnimationDurationMs,
            easing = FastOutSlowInEasing,
        ),
        label = "topMenuOpenProgress",
    )
    // The screen switch item is always shown
    val itemCount = (if (isTopUpAvailable) 1 else 0) + (if (isVoiceAvailable) 1 else 0) + 1
    // With top-up and voice both available, itemCount is 3, so the height is 44*3 + 4*2 = 140dp;
    // with neither, it is 44 + 8 = 52dp.
    val expandedHeight = TopMenuItemHeight * itemCount + TopMenuVerticalPadding * 2

    // At openProgress 0.5 with three items, the width is (46.67 + 220) / 2 ≈ 133.3dp and the
    // height is (46.67 + 140) / 2 ≈ 93.3dp.
    Box(
        modifier = modifier
            .size(
                width = lerp(TopMenuButtonSize, TopMenuWidth, openProgress),
                height = lerp(TopMenuButtonSize, expandedHeight, openProgress),
            )
            .dropShadow(shape) {
                radius = 6.dp.toPx()
                offset = Offset(0f, 1.dp.toPx())
                color = Color.Black
                alpha = 0.18f
            }
            .clip(shape)
            .background(MaterialTheme.colorScheme.surface)
            .clickable(
                enabled = !isOpen,
                onClick = onOpen,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The items are composed only once the animation has left 0, so a fully closed menu builds
        // no rows. The Column keeps the full 220dp width while the growing box clips it, so labels
        // don't reflow as it expands.
        if (openProgress > 0f) {
            Column(
                modifier = Modifier
                    .width(TopMenuWidth)
                    .padding(vertical = TopMenuVerticalPadding)
                    .alpha(openProgress * openProgress),
            ) {
                // Each item's enabled flag is isOpen rather than the progress, so while closing,
                // the items stay visible but ignore taps.
                if (isTopUpAvailable) {
                    TopMenuItem(
                        icon = Res.drawable.wallet,
                        text = balanceText,
                        enabled = isOpen,
                        onClick = onTopUp,
                    )
                }
                if (isVoiceAvailable) {
                    // The icon and label name the mode you would switch to: in keyboard mode they
                    // offer voice, otherwise the keyboard.
                    TopMenuItem(
                        icon = if (isKeyboardMode) Res.drawable.mic else Res.drawable.keyboard,
                        text = stringResource(
                            if (isKeyboardMode) Res.string.menu_input_voice else Res.string.menu_input_keyboard,
                        ),
                        enabled = isOpen,
                        onClick = onSwitchInputMode,
                        iconSize = TopMenuInputIconSize,
                    )
                }
                // The item names the other screen: on the diary it shows the cat icon and the
                // assistant name, falling back to a fixed string when the name is blank; elsewhere
                // it offers the diary.
                TopMenuItem(
                    icon = if (isDiaryScreen) Res.drawable.cat else Res.drawable.diary,
                    text = if (isDiaryScreen) {
                        assistantName.ifBlank { stringResource(Res.string.menu_screen_fluffy) }
                    } else {
                        stringResource(Res.string.menu_screen_diary)
                    },
                    enabled = isOpen,
                    onClick = onSwitchScreen,
                    iconSize = if (isDiaryScreen) TopMenuCatIconSize else TopMenuItemIconSize,
                )
            }
        }
        // The menu icon stays composed until fully open, overlapping the fading-in items. Its
        // alpha (1 - p)² drops fast, to 0.25 at p = 0.5.
        if (openProgress < 1f) {
            // This fixed-size box keeps the icon centred where the collapsed button sits at the
            // top start, whatever size the outer box has reached.
            Box(
                modifier = Modifier.size(TopMenuButtonSize),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(Res.drawable.menu),
                    contentDescription = stringResource(Res.string.menu_content_description),
                    modifier = Modifier
                        .size(TopMenuIconSize)
                        .alpha((1f - openProgress) * (1f - openProgress)),
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            }
        }
    }
}

/**
 * One row of fixed height. clickable comes before padding, so the whole row width, padding
 * included, is the touch target.
 */
@Composable
private fun TopMenuItem(
    icon: DrawableResource,
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
    iconSize: Dp = TopMenuItemIconSize,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(TopMenuItemHeight)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = TopMenuItemHorizontalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has a null content description because the text beside it already labels the
        // row.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Labels are cut to one line with an ellipsis because the column width is fixed, and a
        // long balance or assistant name would otherwise wrap beyond the 44dp row.
        Text(
            modifier = Modifier.padding(start = TopMenuItemIconGap),
            text = text,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontFamily = fontFamily(false, false),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Matches the collapsed menu's size, shape, shadow and background so the two buttons look alike,
 * but it stays clickable at all times and has no open state.
 */
@Composable
fun TopBackButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(appearance.boxShape.size.dp)

    Box(
        modifier = modifier
            .size(TopMenuButtonSize)
            .dropShadow(shape) {
                radius = 6.dp.toPx()
                offset = Offset(0f, 1.dp.toPx())
                color = Color.Black
                alpha = 0.18f
            }
            .clip(shape)
            .background(MaterialTheme.colorScheme.surface)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(Res.drawable.back),
            contentDescription = stringResource(Res.string.diary_back_content_description),
            modifier = Modifier.size(TopMenuIconSize),
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }
}
