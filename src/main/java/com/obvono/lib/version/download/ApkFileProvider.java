/*
 * Empty FileProvider subclass that keeps all inherited file-sharing behaviour.
 */
package com.obvono.lib.version.download;

import androidx.core.content.FileProvider;

public class ApkFileProvider extends FileProvider {

}
