package com.zensazo.android.mileagetracker;

final class ListErrorDialogRunnable implements Runnable
{
    private ListView view;

    ListErrorDialogRunnable(ListView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        // Dialog 1 is shown only when newVersion parses to a number above appVersion. Any
        // exception, from a version that is not a number or from showDialog, is ignored.
        try
        {
            if(view.newVersion != null && Double.parseDouble(view.newVersion) > ListView.appVersion)
            {
                view.showDialog(1);
            }
        }
        catch(Exception exception) { }
    }
}
