/*
 * Hosts a Markdown diary editor in Compose. The caller's Markdown string is parsed into a RichDoc,
 * whose plain text drives a TextField while a RichVisualTransformation draws the styles over it.
 * Text edits, toolbar toggles over a selection and link changes each yield a new RichDoc, which
 * commit stores with the field value and reports back as Markdown through onValueChange. The
 * toolbar highlights the tools active at the current selection and sends its clicks to the
 * editor's toggle helpers. An animated link bar opens below the toolbar to set, change or clear a
 * URL, or to insert one at the caret.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.check_thin
import ralnonex.composeapp.generated.resources.checklist_thin
import ralnonex.composeapp.generated.resources.format_bold_thin
import ralnonex.composeapp.generated.resources.format_italic_thin
import ralnonex.composeapp.generated.resources.format_list_bulleted_thin
import ralnonex.composeapp.generated.resources.format_list_numbered_thin
import ralnonex.composeapp.generated.resources.keyboard_thin
import ralnonex.composeapp.generated.resources.link_thin
import ralnonex.composeapp.generated.resources.markdown_link_url
import ralnonex.composeapp.generated.resources.mic_thin
import ralnonex.composeapp.generated.resources.title_thin

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import pro.clients.app.shared.compose.icons.ClickableIcon
import pro.clients.app.shared.compose.texts.SubtitleText

import ru.norlera.ai.config.UI
import ru.norlera.ai.config.fontFamily
import ru.norlera.ai.shared.compose.inputs.ActiveTools
import ru.norlera.ai.shared.compose.inputs.CharStyle
import ru.norlera.ai.shared.compose.inputs.InlineFlag
import ru.norlera.ai.shared.compose.inputs.MarkdownLineStyle
import ru.norlera.ai.shared.compose.inputs.RichDoc
import ru.norlera.ai.shared.compose.inputs.RichStyles
import ru.norlera.ai.shared.compose.inputs.RichVisualTransformation
import ru.norlera.ai.shared.compose.inputs.applyTextChange
import ru.norlera.ai.shared.compose.inputs.singleLineField.SingleLineTextField

/**
 * The toolbar shows dividers only when its measured width is at least this. For example, a
 * 360dp-wide toolbar shows its icon groups with no dividers, while a 420dp one shows them.
 */
private val markdownToolbarWithDividersWidth = 400.dp
private val markdownToolbarDividerPadding = 4.dp
/**
 * Horizontal padding inside the scrolling row, so the first and last icons do not touch the
 * toolbar's rounded edge.
 */
private val markdownToolbarInset = 2.dp
private val markdownToolbarDividerHeight = 20.dp

/** Редактор rich Markdown с панелью форматирования (B/I, заголовок, списки, чекбокс, ссылка). */
@Composable
fun MarkdownDiaryEditor(
    value: String,
    placeholder: String,
    focusRequester: FocusRequester,
    toolbarStartPadding: Dp,
    isVisible: Boolean,
    isKeyboardMode: Boolean,
    onSwitchInputMode: () -> Unit,
    isInputModeSwitchAvailable: Boolean = true,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
) {
    // remember has no key here, so the document is parsed from value only once. Later outside
    // values reach it only through the LaunchedEffect below.
    var doc by remember { mutableStateOf(RichDoc.fromMarkdown(value)) }
    // The caret starts at the end of the text. For example, a 12-character document opens with the
    // caret at offset 12.
    var field by remember { mutableStateOf(TextFieldValue(doc.text, TextRange(doc.text.length))) }
    /** Постоянный стиль для вводимых символов при пустом выделении. */
    var pendingStyle by remember { mutableStateOf<CharStyle?>(null) }
    /** Открытая панель ссылки: активная, редактируемая или пустое выделение для вставки. */
    var linkEdit by remember { mutableStateOf<LinkEdit?>(null) }

    val styles = rememberRichStyles()
    // Recreated only when the document or the styles change, so the field keeps the same
    // transformation between unrelated recompositions.
    val visual = remember(doc, styles) { RichVisualTransformation(doc, styles) }
    // Recomputed when the document, the selection or the pending style changes, so toolbar
    // highlights follow caret moves and armed styles.
    val active = remember(doc, field.selection, pendingStyle) { doc.activeTools(field.selection, pendingStyle) }

    // Stores the document and field before reporting Markdown, so the caller sees the same state
    // the editor now holds. When no field is passed, the current field value and selection are
    // kept.
    fun commit(newDoc: RichDoc, newField: TextFieldValue = field) {
        doc = newDoc
        field = newField
        onValueChange(newDoc.toMarkdown())
    }

    fun onFieldChange(newField: TextFieldValue) {
        // Same text means only the selection or composition changed. The field is updated without
        // commit, so onValueChange is not called.
        if (newField.text == doc.text) {
            // Moving the caret drops an armed style, so a style chosen at one spot is not applied
            // after the caret moves elsewhere.
            if (newField.selection != field.selection) pendingStyle = null
            field = newField
            return
        }
        // The selection from before the edit is passed with the new field and any pending style.
        // The returned document and field value are then committed together.
        val result = doc.applyTextChange(field.selection, newField, pendingStyle)
        // A pending style is used by one text change only.
        pendingStyle = null
        commit(result.doc, result.value)
    }

    // With a collapsed selection nothing is committed and only pendingStyle changes. For example,
    // with the caret in plain text, clicking Bold arms bold=true. Clicking it again toggles the
    // already armed style back to bold=false.
    fun toggleFlag(flag: InlineFlag) {
        val sel = field.selection
        if (sel.collapsed) {
            val base = pendingStyle ?: doc.styleForInsertion(sel.start)
            // Any flag other than Bold toggles italic.
            pendingStyle = if (flag == InlineFlag.Bold) {
                base.copy(bold = !base.bold)
            } else {
                base.copy(italic = !base.italic)
            }
        } else {
            // A non-empty selection is restyled in the document itself, and the result is
            // committed and reported.
            commit(doc.toggleFlag(sel, flag))
        }
        // Toolbar clicks move focus back to the text field so typing can go on.
        focusRequester.requestFocus()
    }

    fun toggleLine(style: MarkdownLineStyle) {
        // Always commits, even for a collapsed selection, so the line style change is reported at
        // once.
        commit(doc.toggleLine(field.selection, style))
        focusRequester.requestFocus()
    }

    // Prepares the link bar state. A null range means nothing is selected and the caret is not
    // inside a link, so applying will insert the URL as new text.
    fun openLink() {
        val sel = field.selection
        val range = if (sel.collapsed) {
            doc.linkRangeAt(sel.start)
        } else {
            // min and max order the bounds, so a selection dragged backwards gives the same range
            // as a forward one.
            TextRange(sel.min, sel.max)
        }
        // The URL field is prefilled from the range when there is one, and starts empty otherwise.
        linkEdit = LinkEdit(range = range, url = range?.let { doc.urlAt(it) }.orEmpty())
    }

    // request is the LinkEdit captured when the bar was shown, so its range is used even if the
    // field selection changed since.
    fun applyLink(request: LinkEdit, rawUrl: String) {
        val range = request.range
        // With a range, an empty URL clears url, which removes the link from that span.
        if (range != null) {
            commit(doc.mapStyle(range.min, range.max) { it.copy(url = rawUrl.ifEmpty { null }) })
        } else if (rawUrl.isNotEmpty()) {
            // вставка: пустое выделение, URL одновременно и видимый текст, и ссылка
            val sel = field.selection
            // The current selection is replaced by the URL text, styled as plain text that carries
            // the URL as its link.
            val newDoc = doc.replace(
                sel.min, sel.max, rawUrl, CharStyle.Plain.copy(url = rawUrl)
            )
            // The caret is placed after the inserted text. For example, sel.min 5 with an
            // 11-character URL puts the caret at 16.
            commit(newDoc, TextFieldValue(newDoc.text, TextRange(sel.min + rawUrl.length)))
        }
        // The bar closes in every case, including an empty URL with no range, which changes
        // nothing.
        linkEdit = null
        focusRequester.requestFocus()
    }

    // Resyncs only while visible. Comparing against this document's own Markdown means a value
    // echoed back from onValueChange does not reset the caret. A real outside change reparses,
    // moves the caret to the end and drops any armed style.
    LaunchedEffect(value, isVisible) {
        if (!isVisible) return@LaunchedEffect
        if (value != doc.toMarkdown()) {
            val fresh = RichDoc.fromMarkdown(value)
            doc = fresh
            field = TextFieldValue(fresh.text, TextRange(fresh.text.length))
            pendingStyle = null
        }
    }

    Column(modifier = modifier.fillMaxSize()) {
        MarkdownToolbar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = toolbarStartPadding, end = 12.dp, top = 8.dp),
            active = active,
            isKeyboardMode = isKeyboardMode,
            onSwitchInputMode = onSwitchInputMode,
            isInputModeSwitchAvailable = isInputModeSwitchAvailable,
            onBold = { toggleFlag(InlineFlag.Bold) },
            onItalic = { toggleFlag(InlineFlag.Italic) },
            onHeading = { toggleLine(MarkdownLineStyle.Heading) },
            onBullet = { toggleLine(MarkdownLineStyle.Bullet) },
            onNumbered = { toggleLine(MarkdownLineStyle.Numbered) },
            onCheck = { toggleLine(MarkdownLineStyle.Check) },
            onLink = { if (linkEdit == null) openLink() else linkEdit = null },
        )
        // держим последнюю панель ссылки для плавной анимации схлопывания
        var shownLink by remember { mutableStateOf<LinkEdit?>(null) }
        // shownLink keeps the last LinkEdit after linkEdit becomes null, so the bar still has
        // content while it animates out.
        if (linkEdit != null) shownLink = linkEdit
        // Starts hidden, so the first opening plays the enter animation.
        val linkTransition = remember { MutableTransitionState(false) }
        linkTransition.targetState = linkEdit != null
        // Separate requester for the URL field, kept apart from the text field's focusRequester.
        val linkFocus = remember { FocusRequester() }
        AnimatedVisibility(
            visibleState = linkTransition,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut(),
        ) {
            // During the exit animation this still holds the last edit, even though linkEdit is
            // already null.
            shownLink?.let { edit ->
                LaunchedEffect(edit, linkTransition) { LinkFocusRequest(linkFocus, linkTransition).run() }
                // onApply passes the edit this bar was opened with, not the current linkEdit.
                LinkBar(
                    edit = edit,
                    focusRequester = linkFocus,
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 8.dp),
                    onApply = { url -> applyLink(edit, url) },
                )
            }
        }
        // вне режима клавиатуры поле только для чтения
        TextField(
            value = field,
            onValueChange = ::onFieldChange,
            readOnly = !isKeyboardMode,
            visualTransformation = visual,
            textStyle = UI.singleFieldTextStyle(),
            shape = UI.dialogShape(),
            colors = UI.messageFieldColors(),
            placeholder = { SubtitleText(text = placeholder, color = UI.labelColor()) },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences, autoCorrectEnabled = true
            ),
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp, top = 4.dp, bottom = 8.dp)
                .focusRequester(focusRequester),
        )
    }
}

/**
 * Builds the span styles the visual transformation draws with, from the app's font families and
 * the current Material color scheme.
 */
@Composable
private fun rememberRichStyles(): RichStyles {
    val bold = fontFamily(isBold = true, isItalic = false)
    val italic = fontFamily(isBold = false, isItalic = true)
    val boldItalic = fontFamily(isBold = true, isItalic = true)
    val colors = MaterialTheme.colorScheme
    // Styles are rebuilt only when fonts or the color scheme change. This keeps the visual
    // transformation of the editor from being recreated on each composition.
    return remember(bold, italic, boldItalic, colors) {
        // Headings use the bold family in the primary color. Code uses a monospace font on
        // surfaceVariant, and links are primary and underlined.
        RichStyles(
            bold = SpanStyle(fontFamily = bold),
            italic = SpanStyle(fontFamily = italic),
            boldItalic = SpanStyle(fontFamily = boldItalic),
            code = SpanStyle(background = colors.surfaceVariant, fontFamily = FontFamily.Monospace),
            link = SpanStyle(color = colors.primary, textDecoration = TextDecoration.Underline),
            heading = SpanStyle(color = colors.primary, fontFamily = bold),
            listMarker = SpanStyle(color = colors.primary),
        )
    }
}

/**
 * Stateless row of format buttons. Highlights come from ActiveTools, and every click is forwarded
 * to the matching callback.
 */
@Composable
private fun MarkdownToolbar(
    modifier: Modifier = Modifier,
    active: ActiveTools,
    isKeyboardMode: Boolean,
    onSwitchInputMode: () -> Unit,
    isInputModeSwitchAvailable: Boolean,
    onBold: () -> Unit,
    onItalic: () -> Unit,
    onHeading: () -> Unit,
    onBullet: () -> Unit,
    onNumbered: () -> Unit,
    onCheck: () -> Unit,
    onLink: () -> Unit,
) {
    val shape = UI.dialogShape()
    // BoxWithConstraints exposes maxWidth, which decides whether dividers are drawn.
    BoxWithConstraints(
        contentAlignment = Alignment.CenterStart,
        modifier = modifier
            .height(TopMenuButtonSize)
            .dropShadow(shape) {
                radius = 6.dp.toPx()
                offset = Offset(0f, 1.dp.toPx())
                color = Color.Black
                alpha = 0.18f
            }
            .clip(shape)
            .background(MaterialTheme.colorScheme.surface)
    ) {
        val withDividers = maxWidth >= markdownToolbarWithDividersWidth
        // The row scrolls horizontally, so every icon stays reachable when the toolbar is narrower
        // than its content.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = markdownToolbarInset)
        ) {
            // The mode switch shows the mic icon in keyboard mode and the keyboard icon otherwise.
            // It is never highlighted.
            if (isInputModeSwitchAvailable) {
                // переключение между голосовым и текстовым вводом
                ToolbarIcon(
                    icon = if (isKeyboardMode) Res.drawable.mic_thin else Res.drawable.keyboard_thin,
                    isActive = false,
                    onClicked = onSwitchInputMode,
                )
                // This divider appears only when the switch is present and the toolbar is wide
                // enough.
                if (withDividers) ToolbarDivider()
            }
            ToolbarIcon(icon = Res.drawable.format_bold_thin, isActive = active.bold, onClicked = onBold)
            ToolbarIcon(icon = Res.drawable.format_italic_thin, isActive = active.italic, onClicked = onItalic)
            ToolbarIcon(
                icon = Res.drawable.title_thin,
                isActive = active.line == MarkdownLineStyle.Heading,
                onClicked = onHeading,
            )
            if (withDividers) ToolbarDivider()
            ToolbarIcon(
                icon = Res.drawable.format_list_bulleted_thin,
                isActive = active.line == MarkdownLineStyle.Bullet, onClicked = onBullet
            )
            ToolbarIcon(
                icon = Res.drawable.format_list_numbered_thin,
                isActive = active.line == MarkdownLineStyle.Numbered,
                onClicked = onNumbered,
            )
            ToolbarIcon(
                icon = Res.drawable.checklist_thin,
                isActive = active.line == MarkdownLineStyle.Check, onClicked = onCheck
            )
            if (withDividers) ToolbarDivider()
            // The link icon both opens and closes the link bar, through the onLink handler in the
            // editor.
            ToolbarIcon(icon = Res.drawable.link_thin, isActive = active.link, onClicked = onLink)
        }
    }
}

@Composable
private fun ToolbarIcon(
    icon: DrawableResource,
    isActive: Boolean,
    onClicked: () -> Unit,
) {
    // A 40dp circular touch target. An active tool gets a primaryContainer background and a
    // primary-tinted icon, and an inactive one has a transparent background and the default icon
    // color.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(if (isActive) MaterialTheme.colorScheme.primaryContainer else Color.Transparent)
            .clickable(onClick = onClicked),
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = if (isActive) MaterialTheme.colorScheme.primary else UI.iconColor(),
        )
    }
}

@Composable
private fun ToolbarDivider() {
    // A 1dp-wide, 20dp-tall vertical line with 4dp of space on each side.
    Box(
        Modifier
            .padding(horizontal = markdownToolbarDividerPadding)
            .width(1.dp)
            .height(markdownToolbarDividerHeight)
            .background(MaterialTheme.colorScheme.outlineVariant)
    )
}

/** Инлайн-панель ссылки под тулбаром: URL-поле и подтверждение. */
@Composable
private fun LinkBar(
    edit: LinkEdit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
    onApply: (String) -> Unit,
) {
    // буфер URL: каждая новая сессия редактирования стартует с edit.url
    var url by remember(edit) { mutableStateOf(edit.url) }
    // The URL field fills the row and the confirm icon sits at its end.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Uses the Uri keyboard with no auto-capitalization. The trailing icon clears the buffer
        // without applying.
        SingleLineTextField(
            modifier = Modifier.weight(1f),
            label = stringResource(Res.string.markdown_link_url),
            value = url,
            focusRequester = focusRequester,
            capitalization = KeyboardCapitalization.None,
            keyboardType = KeyboardType.Uri,
            onValueChange = { url = it },
            onTrailingIconClicked = { url = "" },
        )
        // The URL is trimmed before applying, so a URL of only spaces counts as empty and removes
        // the link from an existing range.
        ClickableIcon(
            icon = Res.drawable.check_thin,
            color = MaterialTheme.colorScheme.primary,
            onClicked = { onApply(url.trim()) },
        )
    }
}

/** Результат редактирования ссылки. */
private data class LinkEdit(
    val range: TextRange?,
    val url: String,
)
