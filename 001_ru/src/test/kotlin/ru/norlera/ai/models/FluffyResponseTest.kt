/*
 * Checks FluffyResponse decoding with the app's shared myJson. Client actions that cannot be
 * decoded are dropped while the rest keep their order. Unknown keys and a missing balance are
 * tolerated, but a non-array clientActions fails the whole reply.
 */
package ru.norlera.ai.models

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import ru.norlera.ai.config.myJson

class FluffyResponseTest {
    /**
     * The type field holds the full class name of each ClientAction subtype.
     */
    private val prefix = "ru.norlera.ai.models.ClientAction."

    @Test
    fun undecodableClientActionIsDroppedAndTheOthersKeepTheirOrder() {
        val body = """
            {"clientActions":[
              {"type":"${prefix}ChangeTheme","theme":"Dark"},
              {"type":"${prefix}NoSuchAction","x":1},
              {"type":"${prefix}ChangeFontSize"},
              {"type":"${prefix}Logout"},
              {"type":"${prefix}SetAssistantName","name":"Пушок"}
            ],"unknownKey":true}
        """.trimIndent()

        val response = myJson.decodeFromString(FluffyResponse.serializer(), body)

        // Both the unknown type and the ChangeFontSize entry are missing from the result, and the
        // three kept actions stay in their original order.
        assertEquals(
            listOf(ClientAction.ChangeTheme("Dark"), ClientAction.Logout, ClientAction.SetAssistantName("Пушок")),
            response.clientActions
        )
        // With no balanceKopecks in the body, the decoded value is -1.
        assertEquals(-1, response.balanceKopecks)
    }

    @Test
    fun clientActionsThatAreNotAnArrayFailTheReply() {
        // kotlinx.serialization's SerializationException extends IllegalArgumentException, so this
        // catches the decoding failure.
        assertFailsWith<IllegalArgumentException> {
            myJson.decodeFromString(FluffyResponse.serializer(), """{"clientActions":{}}""")
        }
    }
}
