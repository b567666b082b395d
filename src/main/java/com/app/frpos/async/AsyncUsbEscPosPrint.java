/*
 * Subclass of AsyncEscPosPrint whose single constructor passes its Context straight to the
 * superclass.
 */
package com.app.frpos.async;

import android.content.Context;

public class AsyncUsbEscPosPrint extends AsyncEscPosPrint {

    public AsyncUsbEscPosPrint(Context context) {
        super(context);
    }

}
