package ru.norlera.ai.shared.compose.inputs

/**
 * One character's formatting. [url] != null means the character is part of
 * a link whose destination is the URL.
 */
data class CharStyle(
    val bold: Boolean = false,
    val italic: Boolean = false,
    val code: Boolean = false,
    val url: String? = null,
) {
    companion object {
        /**
         * Default style: every flag off and no link URL.
         */
        val Plain = CharStyle()
    }
}
