/*
 * Declares only a() returning a short; SelectorFactory takes it as ancestor or child.
 */
package org.w3c.css.sac;

public interface Selector {

    short a();

}
