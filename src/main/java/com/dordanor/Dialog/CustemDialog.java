/*
 * Dialog that shows the view_wtw layout and closes itself when its linear_dialog container is
 * tapped; the three constructors only pass their arguments to Dialog.
 */
package com.dordanor.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dordanor.Activity.R;

public class CustemDialog extends Dialog {
	CustemDialog custemDialog;
	private Dialog dialog;
	public CustemDialog(Context context) {
		super(context);
		
	}
	
	public CustemDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	     
	}

	public CustemDialog(Context context, int theme) {
		super(context, theme);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_wtw);
		// Kept in a field so the anonymous click listener below can dismiss this dialog.
		dialog = this;
		// This lookup must come after setContentView, or it finds nothing; the cast requires that
		// view to be a LinearLayout.
		LinearLayout linear_dialog = (LinearLayout)findViewById(R.id.linear_dialog);
		linear_dialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	
	
}
