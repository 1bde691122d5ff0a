/*
 * Renders the welcome screen from a WelcomeComponent. It subscribes to the component's state and
 * to two dialog slots, shows whichever dialog child is active, and drives the logo, text and
 * button animations from three boolean flags in that state. Each flag only sets an animation
 * target, and the animate*AsState calls tween toward it, so the order of the animations depends on
 * the order in which the component flips the flags. The start button sends AuthButtonClicked back
 * through obtainIntent, and while isAuthenticating is true a progress indicator takes the button's
 * place.
 */
package ru.norlera.ai.root.welcome

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.app_icon
import ralnonex.composeapp.generated.resources.welcome_auth_button
import ralnonex.composeapp.generated.resources.welcome_description
import ralnonex.composeapp.generated.resources.welcome_greeting
import ralnonex.composeapp.generated.resources.welcome_signature
import pro.clients.app.shared.compose.buttons.PrimaryButton
import pro.clients.app.shared.compose.texts.TitleText
import ru.norlera.ai.prefs.DevicePlatform
import ru.norlera.ai.prefs.device
import ru.norlera.ai.root.welcome.dialogs.AuthDialogView
import ru.norlera.ai.root.welcome.dialogs.CodeDialogView

@Composable
fun WelcomeView(
    welcomeComponent: WelcomeComponent
) {
    // subscribeAsState turns the component's observable value into Compose state, so every state
    // change recomposes the screen and retargets the animations below.
    val state by welcomeComponent.state.subscribeAsState()
    // Each dialog slot's child is null while that dialog is closed.
    val authDialog by welcomeComponent.authDialog.dialog.subscribeAsState()
    val codeDialog by welcomeComponent.codeDialog.dialog.subscribeAsState()

    // Both dialog views are composed on every pass, outside the layout Box, and receive null when
    // their slot is empty.
    AuthDialogView(
        authDialog.child?.instance
    )

    CodeDialogView(
        codeDialog.child?.instance
    )

    // цель анимации
    val logoOffsetYTarget = if (device.platform == DevicePlatform.Desktop) {
        -180
    } else {
        -240
    }
    // анимации
    val logoOffsetY by animateDpAsState(
        targetValue = if (state.isLogoAnimationStarted) {
            // A negative offset moves the logo up from the centre, by 180 dp on desktop and 240 dp
            // elsewhere. For example, on desktop the logo settles 180 dp above the centre.
            logoOffsetYTarget.dp
        } else {
            // Before the flag is set, the logo sits exactly at the centre, which is the same
            // anchor the description column uses, so the text is revealed only after the logo has
            // moved away.
            0.dp
        },
        animationSpec = tween(durationMillis = 1000, easing = FastOutSlowInEasing)
    )
    // The logo grows by 10% on the same 1000 ms tween as the offset, so the move and the growth
    // finish together.
    val logoScale by animateFloatAsState(
        targetValue = if (state.isLogoAnimationStarted) 1.1f else 1f,
        animationSpec = tween(durationMillis = 1000, easing = FastOutSlowInEasing)
    )
    // The text scales from 0.8 to 1.0 while fading from 0 to 1. Both animations run for 1000 ms,
    // so it appears to grow in as it becomes visible.
    val welcomeTextScale by animateFloatAsState(
        targetValue = if (state.isWelcomeTextAnimationStarted) 1.0f else 0.8f,
        animationSpec = tween(durationMillis = 1000, easing = FastOutSlowInEasing)
    )
    val welcomeTextAlpha by animateFloatAsState(
        targetValue = if (state.isWelcomeTextAnimationStarted) 1.0f else 0.0f,
        animationSpec = tween(durationMillis = 1000, easing = FastOutSlowInEasing)
    )
    // The button's scale and fade run for 500 ms, half as long as the logo and text animations.
    val buttonScale by animateFloatAsState(
        targetValue = if (state.isButtonAnimationStarted) 1.0f else 0.8f,
        animationSpec = tween(durationMillis = 500, easing = FastOutSlowInEasing)
    )
    val buttonAlpha by animateFloatAsState(
        targetValue = if (state.isButtonAnimationStarted) 1.0f else 0.0f,
        animationSpec = tween(durationMillis = 500, easing = FastOutSlowInEasing)
    )

    // The outer box paints the surface colour over the whole screen. The inner box caps the
    // content at 500 dp wide and centres it, so wide desktop windows keep a narrow column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
    ) {

        Box(
            modifier = Modifier
                .widthIn(max = 500.dp)
                .fillMaxHeight()
                .align(Alignment.Center)
        ) {
            // логотип
            Image(
                painter = painterResource(Res.drawable.app_icon),
                contentDescription = "fluffy",
                modifier = Modifier
                    .align(Alignment.Center)
                    .offset(y = logoOffsetY)
                    .size(280.dp)
                    .graphicsLayer {
                        // Scaling in graphicsLayer happens at draw time, so the 1.1 scale does not
                        // change the 280 dp layout size or push other elements.
                        scaleX = logoScale
                        scaleY = logoScale
                    }
            )
            // описание
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .graphicsLayer {
                        // Because graphicsLayer comes before padding, the scale covers the padded
                        // area, including the 60 dp top padding.
                        scaleX = welcomeTextScale
                        scaleY = welcomeTextScale
                    }
                    .padding(top = 60.dp)
                    .alpha(welcomeTextAlpha),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The greeting, description and signature each fill the width with 24 dp padding.
                // They differ only in their alignment and their bold and italic flags.
                TitleText(
                    stringResource(Res.string.welcome_greeting),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    textAlign = TextAlign.Center
                )
                TitleText(
                    stringResource(Res.string.welcome_description),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    isBold = false,
                    textAlign = TextAlign.Center
                )
                // End alignment puts the signature on the trailing side, which is the right side
                // in left-to-right layouts.
                TitleText(
                    stringResource(Res.string.welcome_signature),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    isBold = false,
                    isItalic = true,
                    textAlign = TextAlign.End
                )
            }

            // кнопка старта
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(bottom = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The button area takes 70% of the available width. Under the 500 dp cap, that is
                // at most 350 dp.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.7f)
                        .graphicsLayer {
                            scaleX = buttonScale
                            scaleY = buttonScale
                        }
                        .alpha(buttonAlpha),
                    contentAlignment = Alignment.Center,
                ) {
                    // While authentication is running, the spinner replaces the button, so the
                    // button cannot be pressed again until the flag clears.
                    if (state.isAuthenticating) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(30.dp),
                            color = MaterialTheme.colorScheme.primary
                        )
                    } else {
                        PrimaryButton(
                            text = stringResource(Res.string.welcome_auth_button),
                            color = MaterialTheme.colorScheme.primaryContainer,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // The view runs no logic of its own on a click. It forwards
                            // AuthButtonClicked to the component, and any change on screen comes
                            // back through the state and dialog slots subscribed above.
                            welcomeComponent.obtainIntent(Welcome.Intent.AuthButtonClicked)
                        }
                    }
                }
            }
        }
    }
}
