package com.obvono.android.lib_share.screenshot;

import androidx.core.content.FileProvider;

/**
 * <p>截屏分享相关的FileProvider</p>
 *
 */

public class ScreenshotFileProvider extends FileProvider {
}
