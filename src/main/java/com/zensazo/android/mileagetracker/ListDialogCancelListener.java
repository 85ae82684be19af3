/*
 * Dialog button handler that holds the list screen but does nothing when clicked.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class ListDialogCancelListener implements DialogInterface.OnClickListener
{
    private ListView view;

    ListDialogCancelListener(ListView view)
    {
    	this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
