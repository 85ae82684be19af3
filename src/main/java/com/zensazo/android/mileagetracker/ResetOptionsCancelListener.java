/*
 * Handler for the No button of the reset confirmation. It holds its ResetOptionsPreferenceListener
 * owner, and its onClick has an empty body.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class ResetOptionsCancelListener
    implements DialogInterface.OnClickListener
{
    private ResetOptionsPreferenceListener owner;

    ResetOptionsCancelListener(ResetOptionsPreferenceListener owner)
    {
        this.owner = owner;
    }

    /**
     * No leaves every option as it is.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
