/*
 * Holds one reusable lazy-list item lambda, the assistant typing indicator, as a single shared
 * instance.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object MessageListItems {
  /**
   * Shared lazy-item content that renders AssistantTypingMessageView, held once in an object.
   */
  val assistantTyping: @Composable (LazyItemScope.() -> Unit) = {
    AssistantTypingMessageView()
  }
}
