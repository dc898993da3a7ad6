/*
 * Stores chapter text as UTF-8 files under the app's files directory, at
 * content/<bid>/<chapterId>.txt. save writes a chapter, isDownloaded checks that its file has any
 * bytes, read loads it back whole and clearCache removes a book's directory. DownloadThread polls
 * isDownloaded to learn when a chapter has arrived.
 */
package com.drabeno.util;

import com.drabeno.basic.DrabenoApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @功能 章节正文的本地缓存，每本书一个目录，每章一个文件
 */
public class ContentCache {

	private static File bookDir(int bid) {
		return new File(new File(DrabenoApplication.getContext().getFilesDir(), "content"), String.valueOf(bid));
	}

	private static File chapterFile(int bid, int chapterId) {
		return new File(bookDir(bid), chapterId + ".txt");
	}

	public static void save(int bid, int chapterId, String content) {
		File file = chapterFile(bid, chapterId);
		// Creates content/<bid> on the first save for a book.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// A failed write deletes the partial file, so isDownloaded keeps returning false for
			// that chapter.
			file.delete();
		}
	}

	public static boolean isDownloaded(int bid, int chapterId) {
		// A missing file reports length 0, so missing and empty chapters both count as not
		// downloaded.
		return chapterFile(bid, chapterId).length() > 0;
	}

	public static String read(int bid, int chapterId) throws IOException {
		File file = chapterFile(bid, chapterId);
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int read = 0;
			// The loop is needed because one read may return fewer bytes than asked for; it stops
			// early at the end of the stream.
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} finally {
			in.close();
		}
		return new String(data, "UTF-8");
	}

	public static void clearCache(int bid) {
		File dir = bookDir(bid);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		// The directory is removed after its files because a non-empty directory cannot be
		// deleted.
		dir.delete();
	}
}
