package ru.norlera.ai.root.welcome.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.pro_auth_dialog_email
import ralnonex.composeapp.generated.resources.pro_auth_dialog_email_supporting_text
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
import ru.norlera.ai.utils.isValidEmail

/**
 * Bottom sheet that asks for an email. Each edit stores the text and recomputes confirmButton from
 * isValidEmail. The trailing icon clears both the text and the button.
 */
@Composable
fun AuthDialogView(dialogComponent: BaseDialogComponent<Welcome.AuthDialogState>?) {

    BottomDialogView(dialogComponent){ state, updateState ->
        Spacer(16)
        // The field's validity comes from confirmButton, not from the email. It shows as an error
        // while confirmButton is null, so both values must change in the same copy.
        SingleLineTextField(
            modifier = Modifier.padding(UI.singleLineTextFieldPadding.dp),
            label = stringResource(Res.string.pro_auth_dialog_email),
            value = state.email,
            supportingText = stringResource(Res.string.pro_auth_dialog_email_supporting_text),
            isError = state.confirmButton == null,
            keyboardType = KeyboardType.Email,
            onValueChange = {
                updateState(
                    state.copy(
                        email = it,
                        confirmButton = elseNull(isValidEmail(it), ConfirmButton.Send),
                    )
                )
            },
            onTrailingIconClicked = {
                updateState(
                    state.copy(
                        email = "",
                        confirmButton = null,
                    )
                )
            }
        )
        NavigationBarSpacer()
    }
}
