package com.dordanor.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * 显示一条短提示，text可带String.format的参数
	 */
	public static void show(Context context, String text, Object... args) {
		if (args != null && args.length > 0) {
			text = String.format(text, args);
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
