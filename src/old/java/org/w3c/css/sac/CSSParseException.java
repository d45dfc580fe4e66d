/*
 * Exception keeping a string and two ints in d, e and f, returned by a(), b() and c(); the first
 * and third constructors assign 2 to the inherited c, the second passes (short) 2 to super.
 */
package org.w3c.css.sac;

public class CSSParseException extends CSSException {

    public CSSParseException (String s, String u, int l, int column) {
        super(s);
        c = 2;
        d = u;
        e = l;
        f = column;
    }

    public CSSParseException (String s, String u, int l, int column, Exception cause) {
        super ((short) 2, s, cause);
        d = u;
        e = l;
        f = column;
    }

    public CSSParseException (String s, Locator l) {
        super(s);
        c = 2;
        d = l.a();
        e = l.d();
        f = l.c();
    }

    public String a() {
        return d;
    }

    public int b() {
        return e;
    }

    public int c() {
        return f;
    }

    private String d;

    private int e;

    private int f;

}
