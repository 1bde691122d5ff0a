package ru.norlera.ai.root

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.stack.animation.slide
import com.arkivanov.decompose.extensions.compose.stack.animation.stackAnimation

@Composable
fun RootView(component: RootComponent) {
    // Renders the active child of component.childStack; pushing or popping a configuration slides
    // between screens.
    Children(
        stack = component.childStack,
        modifier = Modifier.fillMaxSize(),
        animation = stackAnimation(slide()),
        // Each child type needs a branch in rootChildContent, or its screen draws nothing.
        content = rootChildContent,
    )
}
