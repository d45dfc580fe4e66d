/*
 * Interface of void methods, handed to Parser through a(DocumentHandler), that take input sources,
 * property values as LexicalUnit chains with an important flag, selector lists, media lists and
 * at-rule text.
 */
package org.w3c.css.sac;

public interface DocumentHandler {
    
    void a(InputSource source);

    void b(InputSource source);
    
    void a(String propertyName, LexicalUnit value, boolean important);

    void a(String name, String pseudo_page);
        
    void b(String name, String pseudo_page);
        
    void a(SelectorList selectors);

    void b(SelectorList selectors);

    void a(String atRule);

    void a(String uri, SACMediaList medium, String defaultNamespaceURI);

    void c();

    void a(SACMediaList media);

    void b(SACMediaList media);
        
    void b();
}
