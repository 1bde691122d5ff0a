package ru.norlera.ai.platform

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Общий движок диктовки. Записывает звук через [recorder], стримит PCM через [streamClient]
 * и сообщает вызывающей стороне через [Listener]: isRecording, isRecognizing, частичный и
 * уточнённый текст, стоимость с балансом, ошибку.
 *
 * PCM нарезается на фреймы не больше [MAX_STREAM_FRAME_BYTES]. [start] возвращает Job;
 * [stop] останавливает запись и просит сервер дожать финал (`done`), [cancel] делает то же
 * без проверки, активна ли диктовка.
 */
class SpeechDictation(
    private val streamClient: SpeechStreamClient,
    private val recorder: SpeechRecognizer,
) {
    interface Listener {
        fun onRecording(isRecording: Boolean)
        fun onRecognizing(isRecognizing: Boolean)
        fun onPartial(text: String)
        /** Финальный (уточнённый) текст. */
        fun onFinal(text: String)
        /** Диктовка завершена; стоимость и баланс в копейках. */
        fun onDone(costKopecks: Long, balanceKopecks: Long)
        fun onError(code: String?)
    }

    /**
     * Сигнал на серверную дожатку. Завершается в [stop] и [cancel]. Per-запуск: [start]
     * заменяет его свежим, так что сигнал прошлого запуска не гасит новый.
     */
    private var stopSignal = CompletableDeferred<Unit>()

    fun start(scope: CoroutineScope, listener: Listener): Job {
        isActive = true
        stopSignal = CompletableDeferred()
        // Буфер между записью и отправкой; копится лишь пока отправитель не догнал запись.
        val audio = Channel<ByteArray>(Channel.UNLIMITED)
        return scope.launch {
            var session: SpeechStreamSession? = null
            var sendJob: Job? = null
            var stopWatch: Job? = null
            try {
                // trySend fails once the channel is closed, so chunks arriving after a stop are
                // dropped.
                val started = recorder.startStreaming { chunk ->
                    audio.trySend(chunk)
                }
                if (started.isFailure) {
                    println("[SpeechDictation] mic start failed: ${started.exceptionOrNull()}")
                    listener.onError(null)
                    return@launch
                }
                listener.onRecording(true)
                // The microphone is already running, so audio captured while connecting waits in
                // the channel and is sent once the session is up.
                val s = runCatching { streamClient.connect("ru", scope) }.getOrElse { error ->
                    println("[SpeechDictation] ws connect failed: ${error::class.simpleName}: ${error.message}")
                    recorder.stopStreaming()
                    listener.onError(null)
                    return@launch
                }
                session = s

                // Каждый чанк режется на фреймы не больше MAX_STREAM_FRAME_BYTES.
                sendJob = launch {
                    for (chunk in audio) {
                        var off = 0
                        while (off < chunk.size) {
                            // Example: a 40000-byte chunk goes out as frames of 16384, 16384 and
                            // 7232 bytes.
                            val end = minOf(off + MAX_STREAM_FRAME_BYTES, chunk.size)
                            s.sendAudio(chunk.copyOfRange(off, end))
                            off = end
                        }
                    }
                }
                // Стоп по требованию гасит стрим, чтобы сервер дожал хвост и отдал последним done.
                stopWatch = launch {
                    stopSignal.await()
                    // Order matters: closing the channel lets the sender drain what is buffered
                    // and leave its loop, and the join makes sure all audio has gone out before
                    // asking the server for the final result.
                    audio.close()
                    sendJob!!.join()
                    s.stopAndAwaitDone()
                }

                // The loop ends on done or error. Other event types and blank texts are skipped.
                for (ev in s.events) {
                    when (ev.type) {
                        "partial" -> ev.text?.takeIf { it.isNotBlank() }?.let { listener.onPartial(it) }
                        "refined" -> ev.text?.takeIf { it.isNotBlank() }?.let { listener.onFinal(it) }
                        "done" -> {
                            listener.onDone(ev.costKopecks, ev.balanceKopecks)
                            break
                        }
                        "error" -> {
                            listener.onError(ev.error)
                            break
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                // Ошибку показываем, только если диктовку не остановили.
                if (isActive) listener.onError(null)
            } finally {
                // The watcher is cancelled before the session closes so it cannot send after
                // close. Closing the channel ends the sender's loop, and errors from closing the
                // session are ignored.
                stopWatch?.cancel()
                recorder.stopStreaming()
                audio.close()
                sendJob?.cancel()
                session?.let { runCatching { it.close() } }
                listener.onRecording(false)
                listener.onRecognizing(false)
                isActive = false
            }
        }
    }

    private var isActive = false

    fun stop() {
        if (!isActive) return
        isActive = false
        recorder.stopStreaming()
        stopSignal.complete(Unit)
    }

    /** Остановка без проверки активности. См. [stopSignal]. */
    fun cancel() {
        isActive = false
        recorder.stopStreaming()
        stopSignal.complete(Unit)
    }

    private companion object {
        // Максимальный размер одного аудиофрейма в байтах.
        const val MAX_STREAM_FRAME_BYTES = 16 * 1024
    }
}
