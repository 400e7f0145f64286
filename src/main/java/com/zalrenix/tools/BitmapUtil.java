package com.zalrenix.tools;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtil {

	/**
	 * 保存图片
	 * @param path 文件路径
	 * @param bitmap 图片
	 * @param format "png" 存为 PNG，其他（如 "jpg"）存为 JPEG
	 * @param quality 压缩质量 0-100
	 */
	public static void saveBitmap(String path, Bitmap bitmap, String format, int quality) {
		Bitmap.CompressFormat compressFormat = "png".equalsIgnoreCase(format)
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bitmap.compress(compressFormat, quality, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
