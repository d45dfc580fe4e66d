/*
 * Holds one CSS expectation, rendering it as a call to expectCSS and keeping a description to
 * explain a failure.
 */
package com.ixranor.encode.content.js_executor.web;

/**
 * Builds a call to the JavaScript function expectCSS, which is loaded from
 * www/js/jquery-expect.js.
 */

public class ExpectCssTest {

    private String description;
    private String selector;
    private String property;
    private String expectedValue;

    public ExpectCssTest(String description, String selector, String property, String expectedValue) {
        this.description = description;
        this.selector = selector;
        this.property = property;
        this.expectedValue = expectedValue;
    }

    public String getDescription() {
        return description;
    }

    /**
     * For example, selector h1, property color and value red give expectCSS('h1', 'color',
     * 'red');.
     */
    public String toJavaScript() {
        return String.format("expectCSS('%s', '%s', '%s');", selector, property, expectedValue);
    }
}
