/*
 * Declares an int-returning a() and a String-returning a(int index) lookup.
 */
package org.w3c.css.sac;

public interface SACMediaList {

    int a();

    String a(int index);

}
