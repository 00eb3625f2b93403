/*
 * Lists the plain files directly inside one directory, either as absolute paths or as bare names.
 */
package com.galverex.mytools.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作
 */
public class FileUtils {

	/**
	 * 目录下的文件(不含子目录), fullPath为false时只返回文件名; 目录不可读时返回null
	 */
	public static List<String> getFiles(String dirPath, boolean fullPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		for (File file : files) {
			// Subdirectories are skipped and not descended into; an existing empty directory gives
			// an empty list rather than null.
			if (file.isFile()) {
				list.add(fullPath ? file.getAbsolutePath() : file.getName());
			}
		}
		return list;
	}
}
