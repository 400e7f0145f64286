/*
 * Packs a file or folder into a zip. zipFiles owns the output stream and closes it even when
 * packing fails; zipFile recurses and gives each entry a path made of its parent folders' names.
 * The top-level entry is named after resFile.
 */
package com.zalrenix.tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具
 */
public class ZipUtils {

	/**
	 * 把文件或文件夹压缩成 zip 文件；文件夹本身作为包内的第一级目录
	 * @param resFile 要压缩的文件或文件夹
	 * @param zipFile 生成的 zip 文件
	 */
	public static void zipFiles(File resFile, File zipFile) throws IOException {
		// An existing zipFile is overwritten.
		ZipOutputStream zipout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
		try {
			zipFile(resFile, zipout, "");
		} finally {
			zipout.close();
		}
	}

	private static void zipFile(File resFile, ZipOutputStream zipout, String rootpath) throws IOException {
		// For folder "L" holding "a.bin", the root call gets "" and the child becomes entry
		// "L/a.bin".
		String name = rootpath + resFile.getName();
		if (resFile.isDirectory()) {
			File[] files = resFile.listFiles();
			// An empty or unlistable folder is kept as a data-less "name/" entry.
			if (files == null || files.length == 0) {
				zipout.putNextEntry(new ZipEntry(name + "/"));
				zipout.closeEntry();
				return;
			}
			for (File file : files) {
				zipFile(file, zipout, name + "/");
			}
			return;
		}
		// Each file gets its own 8 KB copy buffer.
		byte[] buffer = new byte[8192];
		InputStream in = new BufferedInputStream(new FileInputStream(resFile));
		try {
			zipout.putNextEntry(new ZipEntry(name));
			int len;
			while ((len = in.read(buffer)) != -1) {
				zipout.write(buffer, 0, len);
			}
			// Closing the entry ends it before the next putNextEntry; the input is closed in
			// finally even if a write fails.
			zipout.closeEntry();
		} finally {
			in.close();
		}
	}
}
