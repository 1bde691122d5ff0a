/*
 * Standalone helpers with no shared state. They cover Compose modifiers, 0/1 storage flags and
 * search text, number and word formatting, Ktor request setup and status codes, and sorting a
 * Throwable into network or other failures. The JSON POST builder and the error-to-status mapping
 * feed the Ktor client and server code.
 */
package ru.norlera.ai.utils

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.math.abs
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ru.norlera.ai.config.UI

/**
 * A null callback still makes the element clickable, but a click then does nothing.
 */
fun Modifier.onClicked(onClicked: (() -> Unit)?) = this.clickable {
    onClicked?.invoke()
}

fun Modifier.consumeVerticalDragGestures(): Modifier {
    // The Unit key never changes, so the detector is not restarted on recomposition. Each vertical
    // drag change is marked consumed, so enclosing scroll handlers that respect consumption ignore
    // it.
    return this.pointerInput(Unit) {
        detectVerticalDragGestures { change, dragAmount -> change.consume() }
    }
}

@Composable
fun StringResource?.getText() = this?.let { stringResource(it) } ?: ""

/**
 * Only exactly 1 counts as true, so 2 or -1 read as false.
 */
fun Long.isTrue(): Boolean = this == 1L
fun Boolean.toLong(): Long = if (this) 1L else 0L

/**
 * Each single quote becomes '_', which in a LIKE pattern matches any one character, so that
 * position still matches.
 */
fun String.toDbSearch() = replace('\'', '_')

/**
 * Removes every '@', not only a leading one.
 */
fun String.toBotName() = filter { it != '@' }

fun String.capitalize(): String {
    return if (isNotEmpty()) {
        val char = this[0]
        val capitalizedChar = if (char.isLowerCase()) {
            // Uses titlecase rather than uppercase, and only changes a lowercase first character.
            char.titlecase()
        } else {
            char.toString()
        }
        capitalizedChar + substring(1)
    } else {
        this
    }
}

/**
 * A zero denominator is replaced by 0.01, so 5f divideBy 0f gives 500f.
 */
infix fun Float.divideBy(denominator: Float) = if (denominator == 0f) this / 0.01f else this / denominator

fun Modifier.animateSize() = this.animateContentSize(animationSpec = tween(durationMillis = UI.sizeAnimationDuration, easing = FastOutLinearInEasing))

/**
 * Negative results are clamped to 0: -2.6f rounds to -3 and returns 0, while 2.5f returns 3.
 */
fun Float.absRoundToInt() = roundToInt().let { if (it < 0) 0 else it }

fun Int.getCountName(one: String, two: String, ten: String, isWriteCount: Boolean = true): String {
    val lastNumber = this % 10
    val lastTwoNumbers = this % 100
    // Russian-style plural choice. 21 gives one, 22 to 24 give two, 25 gives ten, and 11 through
    // 20 and 111 give ten through the last-two-digits check.
    val name = if (lastTwoNumbers in 10..20) ten else when (lastNumber) {
        1 -> one
        2,3,4 -> two
        else -> ten
    }
    // With isWriteCount false only the word is returned, for example "ten" rather than "25 ten".
    return if (isWriteCount) "$this $name" else name
}

fun Float.toStringDropZero() = toString().let { if (it == "0.0") "0" else if (it.endsWith(".0")) it.dropLast(2) else it }

/**
 * Truncates toward zero first, so 1234.9f formats as "1 234".
 */
fun Float.toFormat() = toInt().toFormat()

fun Int.toFormat(): String {
    val number = abs(this)
    val numberStr = number.toString()

    val result = StringBuilder()
    var counter = 0

    // Walks the digits right to left, appending a space after every third one, then reverses the
    // result. 1234567 becomes "1 234 567", and 123456 has no leading space.
    for (i in numberStr.length - 1 downTo 0) {
        result.append(numberStr[i])
        counter++

        // separate groups of three digits, but not before the leading digit
        if (counter % 3 == 0 && i > 0) {
            result.append(' ')
        }
    }

    val formatted = result.reverse().toString()
    return if (this < 0) "-$formatted" else formatted
}

/**
 * Empty text becomes "0", and only one leading zero is dropped: "05" becomes "5", "007" becomes
 * "07", and "0" is kept.
 */
fun String.fixZero() = if (isEmpty()) "0" else if (length > 1 && first() == '0') drop(1) else this

fun <T> elseNull(condition: Boolean, value: T): T? = if (condition) value else null

/**
 * A plain local@domain.tld check without spaces; surrounding spaces are ignored.
 */
fun isValidEmail(email: String) = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email.trim())


/**
 * The receiver is the bearer token, and an empty token sends no Authorization header. The returned
 * block is applied to a Ktor request builder.
 */
fun String.getPostRequest(request: Any) : HttpRequestBuilder.() -> Unit {
    return {
        contentType(ContentType.Application.Json)
        if (isNotEmpty()) headers {
            append(HttpHeaders.Authorization, "Bearer ${this@getPostRequest}")
        }
        setBody(request)
    }
}

fun HttpStatusCode.addDescription(description: String): HttpStatusCode {
    // Keeps the numeric code and prefixes the text, giving for example "Timeout - Internal Server
    // Error".
    return HttpStatusCode(value, "$description - ${this.description}")
}

/**
 * Success maps to 200 OK. Failure maps to 500 with the exception message prefixed, or "Unknown
 * error" if there is no message.
 */
fun <T> Result<T>.toErrorRespond(): HttpStatusCode {
    val exception = exceptionOrNull()
    return if (exception != null) {
        HttpStatusCode.InternalServerError.addDescription(exception.message ?: "Unknown error")
    } else {
        HttpStatusCode.OK
    }
}

/**
 * Проверяет, является ли исключение ошибкой сетевого соединения
 * (проблемы с подключением к интернету или серверу)
 */
fun Throwable.isNetworkError(): Boolean {
    val className = this::class.simpleName ?: ""
    val message = this.message?.lowercase() ?: ""
    
    // Проверяем тип исключения на основе имени класса
    val networkExceptionNames = listOf(
        "UnknownHostException",
        "ConnectException",
        "SocketTimeoutException",
        "ConnectTimeoutException",
        "HttpRequestTimeoutException",
        "NoRouteToHostException",
        "SocketException",
        "UnresolvedAddressException"
    )
    
    // Matches by substring, so any class name containing one of these entries counts. An anonymous
    // class has a null simpleName and falls through to the message check.
    if (networkExceptionNames.any { className.contains(it) }) {
        return true
    }
    
    // Проверяем сообщение об ошибке
    val networkErrorMessages = listOf(
        "unable to resolve host",
        "failed to connect",
        "network is unreachable",
        "connection refused",
        "no route to host",
        "timeout",
        "timed out"
    )
    
    // The message was lowercased, so matching ignores case, and any message containing "timeout"
    // matches.
    if (networkErrorMessages.any { message.contains(it) }) {
        return true
    }
    
    // Рекурсивно проверяем причину исключения
    return cause?.isNetworkError() == true
}

/**
 * Text of an ask-choice question without its header (line 1 up to the first ':'), trimmed. Text
 * without such a header comes back unchanged.
 */
fun String.stripAskChoicePrefix(): String {
    // Only the first line is searched for ':'. "Q1: pick\nA: x" gives "pick\nA: x", while "pick
    // one\nA: x" comes back unchanged.
    val colonIndex = substringBefore('\n').indexOf(':')
    return if (colonIndex == -1) this else substring(colonIndex + 1).trim()
}
