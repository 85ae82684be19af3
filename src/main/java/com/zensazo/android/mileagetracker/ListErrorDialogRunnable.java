package com.zensazo.android.mileagetracker;

final class ListErrorDialogRunnable implements Runnable
{
    private ListView view;

    ListErrorDialogRunnable(ListView listview)
    {
        view = listview;
    }

    @Override
    public final void run()
    {
        // Dialog 1 is shown only when newVersion parses to a number above appVersion.
        if(view.newVersion != null && Double.parseDouble(view.newVersion) > ListView.appVersion)
        {
            try
            {
                // Any exception from showDialog is ignored.
                view.showDialog(1);
            }
            catch(Exception exception) { }
        }
    }
}
