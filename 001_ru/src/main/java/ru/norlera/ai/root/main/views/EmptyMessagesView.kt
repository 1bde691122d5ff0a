/*
 * Draws the centred empty-state screens for the chat and the diary. Both public functions pass a
 * title and a message string resource to one private layout, so the two screens differ only in
 * their texts.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.diary_empty_message
import ralnonex.composeapp.generated.resources.diary_empty_title
import ralnonex.composeapp.generated.resources.no_messages_message
import ralnonex.composeapp.generated.resources.no_messages_title
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import pro.clients.app.shared.compose.texts.SubtitleText
import pro.clients.app.shared.compose.texts.TitleText
import ru.norlera.ai.config.UI
import ru.norlera.ai.shared.compose.Spacer

/** Shown in the chat while it has no messages. */
@Composable
fun EmptyMessagesView() = NoDataView(Res.string.no_messages_title, Res.string.no_messages_message)

/** Shown on the diary screen while it has no entries and no draft. */
@Composable
fun EmptyDiaryView() = NoDataView(Res.string.diary_empty_title, Res.string.diary_empty_message)

/**
 * The resources are resolved with stringResource inside composition, so the texts follow the
 * current locale and resource environment.
 */
@Composable
private fun NoDataView(title: StringResource, message: StringResource) {
    // The screen is filled, the content is centred on both axes, and UI.welcomePadding keeps it
    // off the side edges.
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = UI.welcomePadding.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // TextAlign.Center also centres wrapped lines, not just the text block as a whole.
        TitleText(stringResource(title), textAlign = TextAlign.Center)
        // A fixed gap from UI.noDataScreenSpacer separates the title from the message.
        Spacer(UI.noDataScreenSpacer)
        SubtitleText(stringResource(message), textAlign = TextAlign.Center)
    }
}
