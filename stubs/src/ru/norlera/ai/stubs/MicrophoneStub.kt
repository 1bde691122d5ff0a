package ru.norlera.ai.stubs

import java.io.File
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Control
import javax.sound.sampled.DataLine
import javax.sound.sampled.Line
import javax.sound.sampled.LineListener
import javax.sound.sampled.Mixer
import javax.sound.sampled.TargetDataLine
import javax.sound.sampled.spi.MixerProvider

/**
 * Stands in for the microphone (a sound card's capture line), which a box without sound hardware lacks.
 * Registered through `META-INF/services/javax.sound.sampled.spi.MixerProvider`, it offers one mixer whose
 * [TargetDataLine] records 16 kHz, 16-bit, mono, little-endian PCM, the format `SpeechRecognizer` asks for.
 * [read] blocks at real-time pace (32 bytes per ms) and delivers the raw PCM or WAV file named by the system
 * property `stub.mic.file` (read anew on each open), then silence; without the property, silence. Once the
 * line is stopped or closed, [read] returns 0.
 */
class MicrophoneStub : MixerProvider() {
    override fun getMixerInfo(): Array<Mixer.Info> = arrayOf(MicMixer.info)
    override fun getMixer(info: Mixer.Info?): Mixer =
        if (info == null || info == MicMixer.info) MicMixer else throw IllegalArgumentException("$info")
}

/** The mixer is also its only line. */
private object MicMixer : Mixer, TargetDataLine {
    val info = object : Mixer.Info("Microphone stub", "stubs", "Microphone stand-in", "1") {}
    private val pcm = AudioFormat(16000f, 16, 1, true, false)
    private val lineInfo = DataLine.Info(TargetDataLine::class.java, pcm)
    @Volatile private var open = false
    @Volatile private var running = false
    private var audio = ByteArray(0)
    private var position = 0L
    private var startNanos = 0L

    override fun getMixerInfo() = info
    override fun getSourceLineInfo() = arrayOf<Line.Info>()
    override fun getTargetLineInfo() = arrayOf<Line.Info>(lineInfo)
    override fun getSourceLineInfo(info: Line.Info) = arrayOf<Line.Info>()
    override fun getTargetLineInfo(info: Line.Info) = if (isLineSupported(info)) getTargetLineInfo() else arrayOf()
    override fun isLineSupported(info: Line.Info) = lineInfo.matches(info)
    /**
     * Returns this line for any Line.Info, even an unsupported one, whereas a javax.sound Mixer
     * throws IllegalArgumentException.
     */
    override fun getLine(info: Line.Info): Line = this
    override fun getMaxLines(info: Line.Info) = 1
    override fun getSourceLines() = arrayOf<Line>()
    override fun getTargetLines() = if (open) arrayOf<Line>(this) else arrayOf()
    override fun synchronize(lines: Array<out Line>?, maintainSync: Boolean) = throw IllegalArgumentException()
    override fun unsynchronize(lines: Array<out Line>?) = throw IllegalArgumentException()
    override fun isSynchronizationSupported(lines: Array<out Line>?, maintainSync: Boolean) = false

    /**
     * Format and buffer size are ignored in favour of the fixed PCM format, whereas a real line
     * opens in the requested format or throws.
     */
    override fun open(format: AudioFormat, bufferSize: Int) = open(format)
    override fun open(format: AudioFormat) = open()

    @Synchronized
    override fun open() {
        val bytes = System.getProperty("stub.mic.file")?.let { File(it).readBytes() } ?: ByteArray(0)
        val data = String(bytes, 0, minOf(bytes.size, 4096), Charsets.ISO_8859_1).indexOf("data")
        // A WAV file is read from its data chunk on; anything else is taken as raw PCM.
        audio = if (bytes.size > 4 && String(bytes, 0, 4) == "RIFF" && data >= 0) bytes.copyOfRange(data + 8, bytes.size) else bytes
        position = 0
        open = true
    }

    override fun start() {
        startNanos = System.nanoTime() - position * 1_000_000 / 32
        running = open
    }

    override fun stop() { running = false }
    override fun close() { running = false; open = false }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        // A length that is not a whole number of frames is rounded down to even, whereas
        // TargetDataLine.read throws IllegalArgumentException.
        val want = len - len % 2
        var got = 0
        while (got < want && running) {
            val due = (System.nanoTime() - startNanos) / 1_000_000 * 32 - position
            if (due < 2) { Thread.sleep(1); continue }
            val n = minOf(want - got, due.toInt() and 1.inv())
            for (i in 0 until n) b[off + got + i] = audio.getOrElse((position + i).toInt()) { 0 }
            got += n; position += n
        }
        return got
    }

    override fun drain() {}
    override fun flush() {}
    override fun isRunning() = running
    override fun isActive() = running
    override fun getFormat() = pcm
    override fun getBufferSize() = 3200
    override fun available() = 0
    override fun getFramePosition() = (position / 2).toInt()
    override fun getLongFramePosition() = position / 2
    override fun getMicrosecondPosition() = position * 1000 / 32
    override fun getLevel() = AudioSystem.NOT_SPECIFIED.toFloat()
    override fun getLineInfo() = lineInfo
    override fun isOpen() = open
    override fun getControls() = arrayOf<Control>()
    override fun isControlSupported(control: Control.Type?) = false
    override fun getControl(control: Control.Type?) = throw IllegalArgumentException()
    /**
     * Listeners are dropped, so no OPEN, START, STOP or CLOSE events arrive, unlike with a real
     * line.
     */
    override fun addLineListener(listener: LineListener?) {}
    override fun removeLineListener(listener: LineListener?) {}
}
