/*
 * Anything that can supply a name, as a string, for display.
 */
package com.ixranor.encode.data.model;

public interface AdapterItem {
    String getDisplayName();
}
