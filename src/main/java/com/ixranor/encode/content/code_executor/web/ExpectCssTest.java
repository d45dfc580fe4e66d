package com.ixranor.encode.content.code_executor.web;

public class ExpectCssTest {
    private String elementId;
    private String selector;
    private String property;
    private String value;

    public ExpectCssTest(String elementId, String selector, String property, String value) {
        this.elementId = elementId;
        this.selector = selector;
        this.property = property;
        this.value = value;
    }

    public String getElementId() {
        return this.elementId;
    }

    /**
     * Values go between single quotes without escaping, so none may contain a quote. elementId is
     * not included in the script, and a null field prints as null.
     */
    public String toScript() {
        return String.format("expectCSS('%s', '%s', '%s');",
                selector, property, value);
    }

}
