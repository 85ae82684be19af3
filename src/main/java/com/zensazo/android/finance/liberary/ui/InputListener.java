package com.zensazo.android.finance.liberary.ui;

/**
 * Receives the text entered in an InputDialog when OK is pressed.
 */
public interface InputListener
{
	void onInput(String input);
}
