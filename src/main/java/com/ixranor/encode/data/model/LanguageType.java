/*
 * Enumerates four languages: JavaScript, HTML, CSS and Python.
 */
package com.ixranor.encode.data.model;

public enum LanguageType {
    JAVASCRIPT,
    HTML,
    CSS,
    PYTHON
}
