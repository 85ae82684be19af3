package com.zensazo.android.finance.liberary.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Asks for one line of text. OK hands the text to the listener, Cancel only closes.
 */
public final class InputDialog implements DialogInterface.OnClickListener
{
	private final AlertDialog dialog;
	private final EditText input;
	private final InputListener listener;

	/**
	 * text is shown as the starting value; id becomes the input field's view id.
	 */
	public InputDialog(Context context, String title, String text, int id, InputListener listener) {
		this.listener = listener;
		input = new EditText(context);
		input.setId(id);
		input.setSingleLine();
		input.setText(text);
		dialog = new AlertDialog.Builder(context).setTitle(title).setView(input)
				.setPositiveButton("OK", this).setNegativeButton("Cancel", null).create();
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		listener.onInput(input.getText().toString());
	}
}
