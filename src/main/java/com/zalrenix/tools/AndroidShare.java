/*
 * Sends a file, with optional text, to another app through the system chooser. The constructor
 * only stores its arguments; show turns the path into a content Uri through FileProvider and
 * starts an ACTION_SEND wrapped in a chooser.
 */
package com.zalrenix.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 通过系统分享菜单把文件（连同一段文字）发给其他应用
 */
public class AndroidShare {

	/** 与 AndroidManifest.xml 中 FileProvider 的 authorities 一致 */
	private static final String AUTHORITY = "com.example.zalrenix.fileprovider";

	private Context context;
	private String msgText;
	private String filePath;

	/**
	 * @param msgText 分享的文字，空串时不带文字
	 * @param filePath 分享的文件路径（须在外部存储下，见 res/xml/file_paths.xml）
	 */
	public AndroidShare(Context context, String msgText, String filePath) {
		this.context = context;
		this.msgText = msgText;
		this.filePath = filePath;
	}

	public void show() {
		// FileProvider throws IllegalArgumentException when the file is outside its configured
		// paths.
		Uri uri = FileProvider.getUriForFile(context, AUTHORITY, new File(filePath));
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The type is zip whatever the file is.
		intent.setType("application/zip");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// Null or empty text adds no EXTRA_TEXT.
		if (msgText != null && msgText.length() > 0) {
			intent.putExtra(Intent.EXTRA_TEXT, msgText);
		}
		// The read grant lets the receiving app open the content Uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(Intent.createChooser(intent, null));
	}
}
