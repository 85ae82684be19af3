/*
 * Relays the three license checker callbacks to the Login activity's handler as messages, so each
 * result is handled on that handler's thread.
 */
package com.zensazo.android.mileagetracker;

import android.os.Message;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.v;

final class LicenseCheckCallback
    implements LicenseCheckerCallback
{
    private Login login;

    LicenseCheckCallback(Login login)
    {
        this(login, (byte)0);
    }

    private LicenseCheckCallback(Login login, byte byte0)
    {
        this.login = login;
    }

    @Override
    public final void a()
    {
        // None of the callbacks sends a message once the activity is finishing.
        if(!login.isFinishing())
            login.handler.sendEmptyMessage(742);
    }

    @Override
    public final void a(v code)
    {
        if(!login.isFinishing())
        {
            // The code argument travels as the message's obj, with what set to 987.
            Message message = login.handler.obtainMessage(987, code);
            login.handler.sendMessage(message);
        }
    }

    @Override
    public final void b()
    {
        if(!login.isFinishing())
            login.handler.sendEmptyMessage(543);
    }
}
