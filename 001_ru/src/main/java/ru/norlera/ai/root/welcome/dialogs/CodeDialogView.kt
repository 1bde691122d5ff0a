package ru.norlera.ai.root.welcome.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.pro_restore_dialog_label
import ralnonex.composeapp.generated.resources.pro_restore_dialog_message
import org.jetbrains.compose.resources.stringResource
import ru.norlera.ai.config.UI
import ru.norlera.ai.root.welcome.Welcome
import ru.norlera.ai.shared.base.BaseDialogComponent
import ru.norlera.ai.shared.base.ConfirmButton
import ru.norlera.ai.shared.compose.NavigationBarSpacer
import ru.norlera.ai.shared.compose.Spacer
import ru.norlera.ai.shared.compose.dialogs.BottomDialogView
import ru.norlera.ai.shared.compose.inputs.singleLineField.SingleLineTextField
import ru.norlera.ai.utils.elseNull

/**
 * Bottom sheet for the code sent to state.email, whose address appears in the error text.
 * The trailing icon empties the code and clears confirmButton.
 */
@Composable
fun CodeDialogView(dialogComponent: BaseDialogComponent<Welcome.CodeDialogState>?) {

    BottomDialogView(dialogComponent){ state, updateState ->
        Spacer(16)
        // The condition given to elseNull holds for a number of exactly four characters.
        // For example, "1234" meets it, while "ab" and "12" do not. The field shows as an error
        // while confirmButton is null.
        SingleLineTextField(
            modifier = Modifier.padding(UI.singleLineTextFieldPadding.dp),
            label = stringResource(Res.string.pro_restore_dialog_label),
            value = state.code,
            capitalization = KeyboardCapitalization.None,
            supportingText = stringResource(Res.string.pro_restore_dialog_message, state.email),
            isError = state.confirmButton == null,
            keyboardType = KeyboardType.Number,
            onValueChange = {
                updateState(
                    state.copy(
                        code = it,
                        confirmButton = elseNull(it.toIntOrNull() != null && it.length == 4, ConfirmButton.Send),
                    )
                )
            },
            onTrailingIconClicked = {
                updateState(
                    state.copy(
                        code = "",
                        confirmButton = null,
                    )
                )
            }
        )
        NavigationBarSpacer()
    }
}
