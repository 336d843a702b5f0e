/*
 * Copies one file to another through NIO channels, reporting success as a boolean and logging any
 * IOException instead of throwing it.
 */
package com.norvavio.resume_assistant.utils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
    public static boolean copyFile(File from, File to) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel in = null, out = null;
        try {
            inputStream = new FileInputStream(from);
            // Opening the target creates it, or truncates any existing content, before a byte is
            // copied.
            outputStream = new FileOutputStream(to);
            in = inputStream.getChannel();
            out = outputStream.getChannel();
            // Transfers from position 0 for the source's size as measured at this moment.
            out.transferFrom(in, 0, in.size());
            return true;
        } catch (IOException e) {
            Logger.e("copyFile", e);
            return false;
        } finally {
            // Runs after both the true and the false return, so closing is attempted on each path
            // past opening.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                Logger.e("copyFile", e);
            }
        }
    }
}
