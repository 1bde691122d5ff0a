/*
 * Runs the welcome screen's animated intro and its two-step sign-in flow. A coroutine started at
 * creation sets three animation flags in state one after another. An AuthButtonClicked intent
 * opens authDialog, prefilled with the stored email. Confirming it sets isAuthenticating and calls
 * emailValidation, whose success opens codeDialog. Confirming codeDialog calls registerUser, which
 * writes the session data into prefsManager.userPrefs and then calls onClose on mainScope. Both
 * server requests are capped at authRequestTimeoutMillis, and on a timeout or a failure the flow
 * clears isAuthenticating and shows a toast.
 */
package ru.norlera.ai.root.welcome

import com.arkivanov.decompose.ComponentContext

import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.pro_auth_dialog_title
import ralnonex.composeapp.generated.resources.pro_email_validation_not_send
import ralnonex.composeapp.generated.resources.pro_email_validation_not_valid
import ralnonex.composeapp.generated.resources.pro_register_owner_code_not_correct
import ralnonex.composeapp.generated.resources.pro_restore_dialog_title
import ralnonex.composeapp.generated.resources.pro_server_respond_authenticate_fail

import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import org.jetbrains.compose.resources.getString

import ru.norlera.ai.domain.usecases.auth.EmailValidationException
import ru.norlera.ai.domain.usecases.auth.RegisterUserException
import ru.norlera.ai.domain.usecases.auth.RegisterUserUseCase
import ru.norlera.ai.domain.usecases.auth.ValidateEmailUseCase
import ru.norlera.ai.platform.PlatformProvider
import ru.norlera.ai.shared.base.BaseComponent
import ru.norlera.ai.shared.base.BaseDialog
import ru.norlera.ai.shared.base.BaseDialogComponent
import ru.norlera.ai.shared.base.ConfirmButton
import ru.norlera.ai.utils.elseNull

/**
 * Language code sent with both the email validation request and the registration request.
 */
private const val APP_LANGUAGE = "ru"

/** [Welcome.Intent] processing */
class WelcomeComponent(
    componentContext: ComponentContext,
    private val validateEmailUseCase: ValidateEmailUseCase,
    private val registerUserUseCase: RegisterUserUseCase,
    private val platformProvider: PlatformProvider,
    private val onClose: () -> Unit,
) : BaseComponent<Welcome.State, Welcome.Intent>(
    componentContext = componentContext,
    serializer = Welcome.State.serializer(),
    initialState = Welcome.State()
),
    Welcome {

    /**
     * The delays add up, so the logo flag is set at 1000 ms, the welcome text flag at 1800 ms and
     * the button flag at 2300 ms after the component is created.
     */
    private val logoAnimationDelay: Long = 1000L
    private val welcomeTextAnimationDelay: Long = 800L
    private val buttonAnimationDelay: Long = 500L

    /**
     * Each request gets 20000 ms; when withTimeoutOrNull runs out of time it returns null, and
     * both request methods check for that null.
     */
    private val authRequestTimeoutMillis: Long = 20000L

    init {
        // The three steps run one after another in a single coroutine, so each flag is only set
        // after the one before it.
        componentScope.launch {
            delay(logoAnimationDelay)
            updateState { it.copy(isLogoAnimationStarted = true) }
            delay(welcomeTextAnimationDelay)
            updateState { it.copy(isWelcomeTextAnimationStarted = true) }
            delay(buttonAnimationDelay)
            updateState { it.copy(isButtonAnimationStarted = true) }
        }
    }

    /**
     * Returns null for every message; this component reports its errors through toasts instead.
     */
    override fun getError(errorMessage: String) = null

    /**
     * isAuthenticating is set before the coroutine launches, so the busy state shows at once,
     * before any network work starts.
     */
    val authDialog: BaseDialog<Welcome.AuthDialogState, BaseDialogComponent<Welcome.AuthDialogState>> = BaseDialog(
        componentContext = this,
        savedStateSerializer = Welcome.AuthDialogState.serializer(),
        onConfirm = { state ->
            updateState { it.copy(isAuthenticating = true) }
            componentScope.launch {
                val email = state.email.lowercase().trim()
                emailValidation(email = email)
            }
        }
    )
    /**
     * A code that is not a number turns into 0 (for example "12a4" becomes 0), and 0 is still sent
     * so the server decides whether it is correct. isAuthenticating is not set here because it is
     * still true from the email step.
     */
    val codeDialog: BaseDialog<Welcome.CodeDialogState, BaseDialogComponent<Welcome.CodeDialogState>> = BaseDialog(
        componentContext = this,
        savedStateSerializer = Welcome.CodeDialogState.serializer(),
        onConfirm = { state ->
            val code = state.code.toIntOrNull() ?: 0
            componentScope.launch {
                registerUser(
                    code = code,
                    emailValidationToken = state.emailValidationToken,
                )
            }
        }
    )

    /**
     * Validates the email and shows the confirmation code dialog.
     */
    private suspend fun emailValidation(email: String) {
        // The email is saved before the request, so it stays stored even if validation fails or
        // times out, and the next auth dialog is prefilled with it.
        prefsManager.userPrefs.update { it.copy(email = email) }
        val result = withTimeoutOrNull(authRequestTimeoutMillis) {
            validateEmailUseCase.validateEmail(email, APP_LANGUAGE)
        }

        if (result == null) {
            updateState { it.copy(isAuthenticating = false) }
            platformProvider.showToast(
                getString(Res.string.pro_server_respond_authenticate_fail)
            )
            return
        }

        // On success isAuthenticating is left true while the code dialog is open. Only failure paths
        // reset it.
        result.fold(
            onSuccess = { success ->
                codeDialog.show(
                    Welcome.CodeDialogState(
                        title = getString(Res.string.pro_restore_dialog_title),
                        emailValidationToken = success.emailValidationToken,
                        email = email,
                    )
                )
            },
            onFailure = { error ->
                updateState { it.copy(isAuthenticating = false) }
                val mainError = when (error) {
                    is EmailValidationException -> {
                        // Known status codes get specific messages. Any other exception uses its
                        // own message, or the generic text when that message is null.
                        getEmailValidationErrorMessage(error.statusCode)
                    }
                    else -> error.message
                        ?: getString(Res.string.pro_server_respond_authenticate_fail)
                }
                platformProvider.showToast(mainError)
            }
        )
    }

    /**
     * Maps 400 to "not valid" and 502 to "not sent". Every other status code, including success
     * codes, maps to the generic authentication-failure string.
     */
    private suspend fun getEmailValidationErrorMessage(code: HttpStatusCode): String {
        return when (code) {
            HttpStatusCode.BadRequest -> {
                getString(Res.string.pro_email_validation_not_valid)
            }

            HttpStatusCode.BadGateway -> {
                getString(Res.string.pro_email_validation_not_send)
            }

            else -> {
                getString(Res.string.pro_server_respond_authenticate_fail)
            }
        }
    }

    /** Registers the user with the confirmation code and stores the received session data */
    private suspend fun registerUser(code: Int, emailValidationToken: String) {
        // As with email validation, null means the 20 s timeout ran out, and isAuthenticating is
        // reset on this path too.
        val result = withTimeoutOrNull(authRequestTimeoutMillis) {
            // The emailValidationToken comes from the earlier email validation response, which was
            // carried into the code dialog's state.
            registerUserUseCase.registerUser(code, emailValidationToken, APP_LANGUAGE)
        }

        if (result == null) {
            updateState { it.copy(isAuthenticating = false) }
            platformProvider.showToast(
                getString(Res.string.pro_server_respond_authenticate_fail)
            )
            return
        }

        result.fold(
            onSuccess = { success ->
                prefsManager.userPrefs.update {
                    // One copy writes all the session fields at once. topUpUrl falls back to the
                    // app config value when the response value is blank, so "" or "  " is replaced
                    // by appConfig.topUpUrl. onClose is only called after this update.
                    it.copy(
                        jWToken = success.jwToken,
                        deviceToken = success.deviceToken,
                        appProduct = success.appProduct,
                        expiredDate = success.expiredDate,
                        balanceKopecks = success.balanceKopecks,
                        isPaid = success.isPaid,
                        assistantName = success.soulName,
                        consentText = success.appConfig.consentText,
                        privacyPolicyUrl = success.appConfig.privacyPolicyUrl,
                        termsUrl = success.appConfig.termsUrl,
                        topUpUrl = success.topUpUrl.ifBlank { success.appConfig.topUpUrl },
                        balanceIntro = success.appConfig.balanceIntro,
                    )
                }
                mainScope.launch { onClose() }
            },
            onFailure = { error ->
                updateState { it.copy(isAuthenticating = false) }
                val mainError = when (error) {
                    is RegisterUserException -> {
                        // A wrong confirmation code gets a localized message. Any other
                        // RegisterUserException shows the reason phrase of its HTTP status, so a
                        // 500 shows "Internal Server Error".
                        when {
                            error.isCodeIncorrect -> {
                                getString(Res.string.pro_register_owner_code_not_correct)
                            }

                            else -> {
                                error.statusCode.description
                            }
                        }
                    }

                    else -> error.message ?: "Registration failed"
                }
                platformProvider.showToast(mainError)
            }
        )
    }

    /** Handle ui events */
    override suspend fun getIntent(intent: Welcome.Intent) {
        when (intent) {
            is Welcome.Intent.AuthButtonClicked -> {
                // The dialog is prefilled with the stored email, and whether a confirm button is
                // passed depends on that stored email being non-empty.
                authDialog.show(
                    Welcome.AuthDialogState(
                        title = getString(Res.string.pro_auth_dialog_title),
                        confirmButton = elseNull(prefsManager.user.email.isNotEmpty(), ConfirmButton.Send),
                        email = prefsManager.user.email,
                    )
                )
            }
        }
    }
}
