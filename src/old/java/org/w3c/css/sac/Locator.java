/*
 * Exposes one String and two ints; CSSParseException copies all three.
 */
package org.w3c.css.sac;

public interface Locator {

    String a();

    int c();

    int d();

}
