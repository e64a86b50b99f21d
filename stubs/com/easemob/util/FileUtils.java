// Stand-in for the Easemob chat SDK's FileUtils (not served by any registry here): openFile shows
// a file in whatever app views its type (MIME type from the extension, "*/*" when unknown).
package com.easemob.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

public class FileUtils {

	public static void openFile(File f, Activity act) {
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(f), type != null ? type : "*/*");
		try {
			act.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(act, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
