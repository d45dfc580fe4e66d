/*
 * Holds a Reader, stored by the Reader constructor and returned by d(), beside getters for five
 * other private fields.
 */
package org.w3c.css.sac;

import java.io.InputStream;
import java.io.Reader;

public class InputSource {

    public InputSource() {
    }

    /**
     * Delegates to a(Reader) so both routes store the stream in the same field.
     */
    public InputSource(Reader characterStream) {
        a(characterStream);
    }

    public String a() {
        return a;
    }

    public void a(Reader characterStream) {
        this.d = characterStream;
    }

    public InputStream b() {
        return b;
    }

    public String c() {
        return c;
    }

    public Reader d() {
        return d;
    }

    public String e() {
        return e;
    }

    /**
     * @return the stored value, or "all" when none is set.
     */
    public String f() {
        if (f == null) {
            return "all";
        } else {
            return f;
        }
    }

    private String a;
    private InputStream b;
    private String c;
    private Reader d;
    private String e;
    private String f;

}
