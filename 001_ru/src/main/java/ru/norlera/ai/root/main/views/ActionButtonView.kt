package ru.norlera.ai.root.main.views

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.airwave
import ralnonex.composeapp.generated.resources.keyboard_arrow_down
import ralnonex.composeapp.generated.resources.mic
import ralnonex.composeapp.generated.resources.pets
import ralnonex.composeapp.generated.resources.save
import ralnonex.composeapp.generated.resources.send
import kotlin.time.TimeSource
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import ru.norlera.ai.prefs.appearance
import ru.norlera.ai.root.main.Main

/**
 * Picks one of six looks from the assistant state and keyboard flags, then wires touch input in
 * one of two ways. In keyboard mode with an Idle state it is a plain tap target. Otherwise it
 * reports a press at once and, on release, a hold when the press lasted long enough.
 */
@Composable
fun MainFabView(
  modifier: Modifier = Modifier,
  assistantState: Main.AssistantState,
  isKeyboardMode: Boolean,
  isSaveMode: Boolean = false,
  hasText: Boolean,
  onFabPressed: () -> Unit,
  onFabHoldReleased: () -> Unit,
  onKeyboardFabTapped: () -> Unit
) {
  val infiniteTransition = rememberInfiniteTransition("fabPulse")
  // Fades between 0.2 and 1 over 800 ms each way, so one full pulse takes 1600 ms. The transition
  // always runs, but only the Recording, Recognition and Thinking styles use its value.
  val pulseAlpha by infiniteTransition.animateFloat(
    initialValue = 0.2f,
    targetValue = 1f,
    animationSpec = infiniteRepeatable(
      animation = tween(durationMillis = 800),
      repeatMode = RepeatMode.Reverse
    ),
    label = "pulseAlpha"
  )

  // Branches are tried in order and the first match wins. For example, Recording with the keyboard
  // open and text typed still shows the mic on the error color.
  val style = when {
    assistantState == Main.AssistantState.Recording -> ButtonStyle(Res.drawable.mic, MaterialTheme.colorScheme.error, contentColorFor(MaterialTheme.colorScheme.error), iconAlpha = pulseAlpha)
    assistantState == Main.AssistantState.Recognition -> ButtonStyle(Res.drawable.airwave, MaterialTheme.colorScheme.secondary, contentColorFor(MaterialTheme.colorScheme.secondary), iconAlpha = pulseAlpha)
    assistantState == Main.AssistantState.Thinking -> ButtonStyle(Res.drawable.pets, MaterialTheme.colorScheme.tertiary, contentColorFor(MaterialTheme.colorScheme.tertiary), iconAlpha = pulseAlpha)
    // The save icon replaces send when isSaveMode is set; with text present the button is fully
    // opaque on primaryContainer.
    isKeyboardMode && hasText -> ButtonStyle(if (isSaveMode) Res.drawable.save else Res.drawable.send, MaterialTheme.colorScheme.primaryContainer, MaterialTheme.colorScheme.onPrimaryContainer, iconAlpha = 1f)
    // This is the keyboard case with no text: the same icon, dimmed to 0.6 on surfaceVariant. Taps
    // here reach no callback because the tap handler checks hasText.
    isKeyboardMode -> ButtonStyle(if (isSaveMode) Res.drawable.save else Res.drawable.send, MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.colorScheme.onSurfaceVariant, iconAlpha = 0.6f)
    else -> ButtonStyle(Res.drawable.mic, MaterialTheme.colorScheme.primaryContainer, MaterialTheme.colorScheme.onPrimaryContainer, iconAlpha = 1f)
  }

  // Only the background color is animated, over 300 ms. The content color and icon alpha switch at
  // once, and the icon itself crossfades below.
  val animatedContainerColor by animateColorAsState(
    targetValue = style.containerColor,
    animationSpec = tween(300),
    label = "fabContainerColor"
  )

  // The pointerInput block restarts only when isKeyboardMode or hasText change. This holder lets
  // it read the latest assistant state at the moment it starts rather than the value captured on
  // first composition.
  val currentAssistantState = rememberUpdatedState(assistantState)

  Box(
    modifier = modifier
      .size(56.dp)
      .zIndex(3f)
      .shadow(6.dp, RoundedCornerShape(appearance.boxShape.size.dp))
      .clip(RoundedCornerShape(appearance.boxShape.size.dp))
      .background(animatedContainerColor)
      // Если клавиатура открыта и мы в Idle, реагируем на короткое нажатие
      .pointerInput(isKeyboardMode, hasText) {
        // The choice of gesture handler is made once each time the block starts, not on every
        // touch.
        if (isKeyboardMode && currentAssistantState.value == Main.AssistantState.Idle) {
          // onPress runs onFabPressed on touch down, then waits for the pointer to lift. For
          // example, a 450 ms hold calls both callbacks, while a 120 ms touch calls only
          // onFabPressed.
          detectTapGestures(
            onTap = {
              if (hasText) onKeyboardFabTapped()
            }
          )
        } else {
          // В противном случае (или если клавиатуры нет) слушаем нажатие/отпускание
          detectTapGestures(
            onPress = {
              onFabPressed()
              val startTime = TimeSource.Monotonic.markNow()
              // ждём, пока отпустили
              tryAwaitRelease()
              // если дольше HOLD_THRESHOLD_MS — считаем это «долгим нажатием»
              if (startTime.elapsedNow().inWholeMilliseconds >= HOLD_THRESHOLD_MS) {
                onFabHoldReleased()
              }
            }
          )
        }
      },
    contentAlignment = Alignment.Center
  ) {
    // The fade is keyed on the icon alone, so a style change that keeps the same drawable does not
    // fade. iconAlpha and tint come from the current style.
    Crossfade(targetState = style.icon, label = "fabIcon") { icon ->
      Icon(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = Modifier.alpha(style.iconAlpha),
        tint = style.contentColor
      )
    }
  }
}

/**
 * A 40 dp button using the same corner size from appearance as the main button; a click calls
 * onClick directly.
 */
@Composable
fun ScrollToBottomFabView(onClick: () -> Unit) {
  Box(
    modifier = Modifier
      .size(40.dp)
      .zIndex(3f)
      .shadow(6.dp, RoundedCornerShape(appearance.boxShape.size.dp))
      .clip(RoundedCornerShape(appearance.boxShape.size.dp))
      .background(MaterialTheme.colorScheme.surface)
      .clickable(onClick = onClick),
    contentAlignment = Alignment.Center
  ) {
    Icon(
      painter = painterResource(Res.drawable.keyboard_arrow_down),
      contentDescription = null,
      tint = MaterialTheme.colorScheme.onSurface
    )
  }
}

/**
 * Compared in whole milliseconds against the monotonic time elapsed between press and release.
 */
private const val HOLD_THRESHOLD_MS = 300L

/**
 * Holds the values one branch of the style choice yields, so icon, colors and alpha change
 * together.
 */
private data class ButtonStyle(
    val icon: DrawableResource,
    val containerColor: Color,
    val contentColor: Color,
    val iconAlpha: Float,
)
