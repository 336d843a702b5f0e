/*
 * Extends the support-library FileProvider without adding or changing any behavior.
 */
package com.aditya.filebrowser;

import android.support.v4.content.FileProvider;

public class FileBrowseProvider extends FileProvider {
}
