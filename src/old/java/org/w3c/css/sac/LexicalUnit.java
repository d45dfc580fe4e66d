/*
 * Declares accessors returning a short, a float, a String and further LexicalUnit values, so one
 * unit can lead to others.
 */
package org.w3c.css.sac;

public interface LexicalUnit {

    short a();

    LexicalUnit b();

    float d();

    String h();

    LexicalUnit g();

}
