package com.ixranor.encode.content.code_executor.web;

public class ExpectCssTest {
    private String description;
    private String selector;
    private String property;
    private String value;

    public ExpectCssTest(String description, String selector, String property, String value) {
        this.description = description;
        this.selector = selector;
        this.property = property;
        this.value = value;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Values go between single quotes without escaping, so none may contain a quote. description is
     * not included in the script, and a null field prints as null.
     */
    public String toScript() {
        return String.format("expectCSS('%s', '%s', '%s');",
                selector, property, value);
    }

}
