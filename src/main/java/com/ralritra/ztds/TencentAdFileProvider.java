package com.ralritra.ztds;

import androidx.core.content.FileProvider;

/**
 * 文件提供器
 */
public class TencentAdFileProvider extends FileProvider {
}
