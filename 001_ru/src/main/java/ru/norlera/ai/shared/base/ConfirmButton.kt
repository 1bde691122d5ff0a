/*
 * Lists the kinds of confirm button a dialog can show. Each one pairs a localized string resource
 * for its label with a flag for error coloring.
 */
package ru.norlera.ai.shared.base

import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.dialog_choose
import ralnonex.composeapp.generated.resources.dialog_save
import ralnonex.composeapp.generated.resources.dialog_send
import ralnonex.composeapp.generated.resources.dialog_close
import ralnonex.composeapp.generated.resources.dialog_delete
import ralnonex.composeapp.generated.resources.dialog_settings
import ralnonex.composeapp.generated.resources.dialog_logout
import ralnonex.composeapp.generated.resources.dialog_import
import ralnonex.composeapp.generated.resources.dialog_restore
import ralnonex.composeapp.generated.resources.dialog_register
import ralnonex.composeapp.generated.resources.dialog_disable
import ralnonex.composeapp.generated.resources.dialog_NotAssign
import ralnonex.composeapp.generated.resources.dialog_ResetFilter
import org.jetbrains.compose.resources.StringResource

/**
 * isErrorColor defaults to false. Only Delete, Logout, Disable, NotAssign and ResetFilter pass
 * true.
 */
enum class ConfirmButton(val label: StringResource, val isErrorColor: Boolean = false) {
    Choose(Res.string.dialog_choose),
    Save(Res.string.dialog_save),
    Send(Res.string.dialog_send),
    Close(Res.string.dialog_close),
    Delete(Res.string.dialog_delete, true),
    Settings(Res.string.dialog_settings),
    Logout(Res.string.dialog_logout, true),
    Import(Res.string.dialog_import),
    Restore(Res.string.dialog_restore),
    Register(Res.string.dialog_register),
    Disable(Res.string.dialog_disable, true),
    NotAssign(Res.string.dialog_NotAssign, true),
    /**
     * Labels point to generated resource accessors, so each new entry needs a matching string
     * resource added to Res.
     */
    ResetFilter(Res.string.dialog_ResetFilter, true)
}
