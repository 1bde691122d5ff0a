/*
 * Serializable response payload holding diagnostic results, client actions, an optional product,
 * messages and cost figures; each field has a default, so absent keys decode to it.
 */
package ru.norlera.ai.models

import kotlinx.serialization.Serializable
import ru.norlera.ai.data.AppProduct
import ru.norlera.ai.data.DiagnosticResultDTO
import ru.norlera.ai.data.MessageDTO

/**
 * clientActions is decoded with SafeClientActionListSerializer rather than the default list
 * serializer.
 */
@Serializable
data class FluffyResponse(
    val diagnosticResults: List<DiagnosticResultDTO> = emptyList(),
    @Serializable(with = SafeClientActionListSerializer::class)
    val clientActions: List<ClientAction> = emptyList(),
    val appProduct: AppProduct? = null,
    val messages: List<MessageDTO> = emptyList(),
    val balanceKopecks: Long = -1,
    val costKopecks: Long = 0,
    val isPaid: Boolean = false
)
