/*
 * Subclass of AsyncEscPosPrint that only forwards its Context to the superclass constructor.
 */
package com.app.frpos.async;

import android.content.Context;

public class AsyncTcpEscPosPrint extends AsyncEscPosPrint {

    public AsyncTcpEscPosPrint(Context context) {
        super(context);
    }
}
