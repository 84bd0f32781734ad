package com.lansavel.lansavel.widget;

import android.support.v4.content.FileProvider;

/**
 * FileProvider under its own name, so the manifest can declare it beside other providers. Its
 * authority is the package name + ".MyFileProvider2" (see AppUpdater.openApkFile).
 */
public class MyFileProvider2 extends FileProvider {
}
