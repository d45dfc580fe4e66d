/*
 * Takes a DocumentHandler through a(DocumentHandler) and an InputSource through a(InputSource),
 * which may throw IOException.
 */
package org.w3c.css.sac;

import java.io.IOException;

public interface Parser {
    
    void a(DocumentHandler handler);

    void a(InputSource source) 
        throws IOException;
}
