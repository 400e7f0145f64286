/*
 * Collects the path of every file under a folder, recursively, and passes them all to
 * MediaScannerConnection in one scan.
 */
package com.zalrenix.tools;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知媒体库扫描新写的文件，使其在 MTP / 文件管理中可见
 */
public class RefreshFileUtils {

	/**
	 * 扫描文件夹下（含子文件夹）的全部文件；可在非 UI 线程调用
	 */
	public static void refreshDir(Context context, File dir) {
		List<String> paths = new ArrayList<String>();
		addFiles(dir, paths);
		// Nothing is scanned when no files were found.
		if (!paths.isEmpty()) {
			// Uses the application context; null mime types and a null callback.
			MediaScannerConnection.scanFile(context.getApplicationContext(),
					paths.toArray(new String[paths.size()]), null, null);
		}
	}

	private static void addFiles(File file, List<String> paths) {
		File[] files = file.listFiles();
		// listFiles returns null for a plain file or an unreadable folder, which ends the
		// recursion there.
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Folders themselves are never added, only their files.
			if (f.isDirectory()) {
				addFiles(f, paths);
			} else {
				paths.add(f.getAbsolutePath());
			}
		}
	}
}
