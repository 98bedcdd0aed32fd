/*
 * Writes a byte array to a file through an Okio buffered sink, creating missing parent directories
 * and the file first.
 */
package com.android.star.utils

import java.io.File
import java.io.IOException
import okio.BufferedSink
import okio.Okio

object StarFileUtils {
    fun writeBytes(file: File, bytes: ByteArray) {
        var bufferedSink: BufferedSink? = null
        try {
            val parentFile = file.parentFile
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
            if (!file.exists()) {
                file.createNewFile()
            }

            // Okio.sink(file) opens the file without append, so earlier contents are replaced.
            bufferedSink = Okio.buffer(Okio.sink(file))
            bufferedSink.write(bytes)

        } catch (e: IOException) {
            // IOException is logged and rethrown, so callers can tell that the write failed.
            e.printStackTrace()
            throw e
        } finally {
            // Closing flushes the buffered bytes to disk; it runs after both success and failure.
            bufferedSink?.close()
        }


    }
}
