/*
 * An empty subclass of the support FileProvider that adds no behaviour of its own.
 */
package com.norvavio.resume_assistant.provider;

import android.support.v4.content.FileProvider;

public class ResumeFileProvider extends FileProvider {
}
