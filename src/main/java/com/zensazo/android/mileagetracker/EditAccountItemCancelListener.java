/*
 * Click handler for a dialog button. It keeps the account editor reference but changes no state
 * when pressed.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class EditAccountItemCancelListener implements DialogInterface.OnClickListener
{
    private MileageTrackerEditAccountItem item;

    EditAccountItemCancelListener(MileageTrackerEditAccountItem item)
    {
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
