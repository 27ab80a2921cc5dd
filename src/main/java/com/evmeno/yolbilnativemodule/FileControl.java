package com.evmeno.yolbilnativemodule;

import android.content.Context;

import java.io.File;

/**
 * Checks the data folder for the files the library opens from it.
 */
class FileControl {
	/**
	 * Both names must exist as regular files; a directory with either name fails the check.
	 */
	static boolean mapFilesExist(Context context, String folder) {
		return new File(folder, "y.png").isFile() && new File(folder, "o11.png").isFile();
	}
}
