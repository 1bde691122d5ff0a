package ru.norlera.ai.root.main

import androidx.compose.runtime.internal.StabilityInferred
import com.arkivanov.decompose.value.MutableValue
import kotlinx.coroutines.launch
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.repository.MessageRepository
import ru.norlera.ai.domain.usecases.fluffy.GetAppConfigUseCase
import ru.norlera.ai.domain.usecases.fluffy.GetBalanceUseCase
import ru.norlera.ai.prefs.DevicePrefs
import ru.norlera.ai.shared.base.BaseComponent

@StabilityInferred(parameters = 0)
class MainComponent(
    private val messageRepository: MessageRepository,
    private val getAppConfigUseCase: GetAppConfigUseCase,
    private val getBalanceUseCase: GetBalanceUseCase,
    private val devicePrefs: DevicePrefs,
) : BaseComponent<Main.State, Main.Intent>(), Main {

    private val _messages = MutableValue<List<Message>>(emptyList())

    internal fun syncAppConfigOnStart() {
        componentScope.launch {
            getAppConfigUseCase(devicePrefs.platform.name)
                .onSuccess { config ->
                    prefsManager.userPrefs.update {
                        it.copy(
                            consentText = config.consentText,
                            privacyPolicyUrl = config.privacyPolicyUrl,
                            termsUrl = config.termsUrl,
                            topUpUrl = config.topUpUrl,
                            balanceIntro = config.balanceIntro,
                        )
                    }
                }
                .onFailure {
                    // On failure the stored config keeps its previous values.
                    logger.e("[MainComponent] App config sync failed: ${it.message}")
                }
        }
    }

    internal fun syncBalanceOnStart() {
        componentScope.launch {
            getBalanceUseCase(devicePrefs.platform.name)
                .onSuccess { info ->
                    prefsManager.userPrefs.update {
                        it.copy(
                            balanceKopecks = info.balanceKopecks,
                            paid = info.isPaid,
                            // A blank top-up URL from the server keeps the stored one
                            topUpUrl = info.topUpUrl.ifBlank { it.topUpUrl },
                        )
                    }
                    updateState {
                        it.copy(
                            balanceKopecks = info.balanceKopecks,
                            paid = info.isPaid,
                        )
                    }
                    // Runs only after the state holds the new balance and paid flag.
                    enforceInputMode()
                }
                .onFailure {
                    // On failure the stored and displayed balance stay unchanged.
                    logger.e("[MainComponent] Balance sync failed: ${it.message}")
                }
        }
    }

    internal suspend fun loadMessagesAndShowIntroMessages() {
        // The old list is cleared first so it never shows during the reload.
        _messages.value = emptyList()
        updateState {
            it.copy(
                isInitialLoading = true,
                displayState = Main.DisplayState.Empty,
                canLoadMore = false,
                isOffline = false,
                listError = null
            )
        }
        loadInitialMessages()
        // Runs whether or not the server fetch succeeded.
        showConsentRequestIfNeeded()
    }

    // Shows the cached messages first, then refreshes them from the server
    private suspend fun loadInitialMessages() {
        val localMessages = messageRepository.getLatestMessages(30)
        // Cached messages appear before the network round trip, so the list is not empty while
        // offline.
        _messages.value = localMessages
        updateState { it.copy(isInitialLoading = false) }
        // On a failed fetch the cached list stays shown and canLoadMore stays false from the
        // reset.
        messageRepository.fetchAndCacheFromServer(null, 30)
            .onSuccess { fetched ->
                _messages.value = messageRepository.getLatestMessages(30)
                // A full page of 30 suggests older messages remain; 29 or fewer means the server
                // has no more.
                updateState { it.copy(canLoadMore = fetched.size >= 30) }
            }
    }

}
