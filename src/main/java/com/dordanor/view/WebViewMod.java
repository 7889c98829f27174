/*
 * WebView subclass adding no behavior, only the constructor used by layout inflation.
 */
package com.dordanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 播放视频页面用的WebView
 */
public class WebViewMod extends WebView {

	public WebViewMod(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
