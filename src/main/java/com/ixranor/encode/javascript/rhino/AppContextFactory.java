/*
 * Installs itself as Rhino's global context factory when the class is first loaded, and makes
 * every context it creates an AppContext, which the cast in doTopCall relies on. Before each
 * top-level call it stamps the start time on that context, so the timeout counts from there.
 */
package com.ixranor.encode.javascript.rhino;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;

public class AppContextFactory extends ContextFactory {

    static {
        ContextFactory.initGlobal(new AppContextFactory());
    }

    @Override
    protected Object doTopCall(final Callable callable, final Context cx, final Scriptable scope, final Scriptable thisObj, final Object[] args) {
        ((AppContext) cx).setStartTime(System.currentTimeMillis());
        return super.doTopCall(callable, cx, scope, thisObj, args);
    }

    @Override
    protected Context makeContext() {
        return new AppContext();
    }

}
