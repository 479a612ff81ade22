// Stand-in for the Android library me.panpf.shell (Cmd, Sheller), which no registry reached here
// serves. Written from CommandWrapper's one call alone: runs a command line through `sh -c`.
package me.panpf.shell

import kotlin.concurrent.thread

class Cmd(val shell: String)

class CmdResult(val cmd: Cmd, val code: Int, val text: String?, val finalErrorText: String?) {
    val isSuccess get() = code == 0
}

class Sheller(private val cmd: Cmd) {

    /**
     * Standard error is read on its own thread, so that neither stream blocks the other.
     */
    fun syncExecute(): CmdResult {
        val process = ProcessBuilder("sh", "-c", cmd.shell).start()
        process.outputStream.close()
        var errorText = ""
        val errorReader = thread { errorText = process.errorStream.bufferedReader().readText() }
        val text = process.inputStream.bufferedReader().readText()
        errorReader.join()
        return CmdResult(cmd, process.waitFor(), text, errorText)
    }
}
