package ru.norlera.ai.shared.compose.inputs

/** Block-level line format with the prefix shown for it. */
enum class MarkdownLineStyle(val prefix: String) {
    Heading("## "),
    Bullet("- "),
    /**
     * Every numbered line shows this same fixed prefix, not its position.
     */
    Numbered("1. "),
    Check("✓ "),
}
