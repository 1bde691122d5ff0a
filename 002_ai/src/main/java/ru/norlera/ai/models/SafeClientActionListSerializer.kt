/*
 * Writes a list of client actions exactly as the standard list serializer does, but reads
 * leniently: the whole JSON array is taken first, then each item is decoded separately.
 */
package ru.norlera.ai.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonArray

/**
 * Skips entries of the JSON array that fail to decode as [ClientAction] instead of failing the whole list.
 */
internal object SafeClientActionListSerializer : KSerializer<List<ClientAction>> {
    private val delegateSerializer: KSerializer<List<ClientAction>> = ListSerializer(ClientAction.serializer())
    override val descriptor: SerialDescriptor = delegateSerializer.descriptor

    override fun serialize(encoder: Encoder, value: List<ClientAction>) {
        delegateSerializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): List<ClientAction> {
        // Only JSON decoding works; any other decoder fails here with IllegalArgumentException.
        require(decoder is JsonDecoder)
        // A value that is not an array still throws, so leniency applies only to items.
        val element = decoder.decodeJsonElement().jsonArray
        // Each item is decoded with the decoder's own Json settings; an item that throws becomes
        // null and is dropped, so [good, bad, good] yields two actions.
        return element.mapNotNull { item ->
            runCatching { decoder.json.decodeFromJsonElement(ClientAction.serializer(), item) }.getOrNull()
        }
    }
}
