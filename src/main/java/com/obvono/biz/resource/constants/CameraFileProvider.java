package com.obvono.biz.resource.constants;

import androidx.core.content.FileProvider;

/**
 * 相机模块的文件共享<br>
 */

public class CameraFileProvider extends FileProvider {

}
