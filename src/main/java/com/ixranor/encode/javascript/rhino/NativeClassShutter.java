/*
 * Refuses every Java class name, so scripts cannot reach any Java class.
 */
package com.ixranor.encode.javascript.rhino;

import org.mozilla.javascript.ClassShutter;

class NativeClassShutter implements ClassShutter {
        @Override
        public boolean visibleToScripts(String className) {
            return false;
        }
    }
