/*
 * Two void methods, each taking a CSSParseException, differing only in name.
 */
package org.w3c.css.sac;

public interface ErrorHandler {

    void a(CSSParseException exception);

    void b(CSSParseException exception);
}
