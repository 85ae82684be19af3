/*
 * Handles "No" on the remove-entries alert. It changes nothing, and the alert closes itself after
 * the button click.
 */
package com.zensazo.android.mileagetracker;

import android.content.DialogInterface;

final class RemoveEntriesCancelListener
    implements DialogInterface.OnClickListener
{
    private RemoveEntriesPreferenceListener owner;

    RemoveEntriesCancelListener(RemoveEntriesPreferenceListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
