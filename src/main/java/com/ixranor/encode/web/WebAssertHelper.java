package com.ixranor.encode.web;

import com.ixranor.encode.content.code_executor.web.ExpectCssTest;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;

public class WebAssertHelper {

    /**
     * Return a CSS test if the `assertionJson` describes an `expectCSS` call,
     * otherwise an exception is thrown.
     *
     * @param assertionJson the json array with an `expectCSS` call.
     * @return An {@link ExpectCssTest} built from the array.
     * @throws IllegalArgumentException Throws when the array is not a CSSTest
     * @throws JSONException When the array does not match the expectedSize of a CSSTest
     */
    public static ExpectCssTest toExpectCssTest(JSONArray assertionJson)
            throws JSONException {
        // Index 0 must be a String, and indexes 1 to 4 must be Strings too, or a
        // ClassCastException follows. A shorter array throws JSONException.
        if (((String) assertionJson.get(0)).equals("expectCSS"))
            return new ExpectCssTest(
                    (String) assertionJson.get(1),
                    (String) assertionJson.get(2),
                    (String) assertionJson.get(3),
                    (String) assertionJson.get(4)
            );
        else
            throw new IllegalArgumentException("Wrong type, CSS test was expected");
    }

    /**
     * Runs the assertion described by the array against the given {@link WebAssert}.
     * Unknown assertion types result in a false return value.
     *
     * @param assertionJson the json array with an assertion.
     * @param webAssert     an {@link WebAssert} instance with a document object.
     * @return result of an assertion, throws IllegalArgumentException for `expectCSS` calls.
     * @throws JSONException when the <code>assertionJsonArray</code> does not comply to a webtest
     */
    @SneakyThrows
    public static boolean runAssertion(JSONArray assertionJson, WebAssert webAssert) {
        // Expected layout is [type, message, selector, args...]. Because index 1 is always read,
        // even "assertHasComments" needs at least two entries or JSONException is thrown.
        // @SneakyThrows lets that checked exception pass without being declared.
        String assertion_type = (String) assertionJson.get(0);
        // Read but not used by any of the assertions below
        String message = (String) assertionJson.get(1);

        switch (assertion_type) {
            case "assertElementNotPresent":
                return webAssert.notExists((String) assertionJson.get(2));
            case "assertElementPresent":
                return webAssert.exists((String) assertionJson.get(2));
            case "assertElementParent":
                return webAssert.hasParentTag((String) assertionJson.get(2),
                        (String) assertionJson.get(3));
            case "assertElementText":
                return webAssert.hasText((String) assertionJson.get(2),
                        (String) assertionJson.get(3));
            case "assertElementHasText":
                return webAssert.hasNonBlankText((String) assertionJson.get(2));
            case "assertElementTextSubstring":
                return webAssert.hasTextContaining((String) assertionJson.get(2),
                        (String) assertionJson.get(3));
            case "assertElementCount":
                // The count must be stored as an Integer in the array. Any other number type fails
                // the cast with ClassCastException.
                return webAssert.hasCount((String) assertionJson.get(2),
                        (Integer) assertionJson.get(3));
            case "assertElementAttributeAtPosition":
                return webAssert.hasAttributeAt((String) assertionJson.get(2),
                        (Integer) assertionJson.get(3),
                        (String) assertionJson.get(4),
                        (String) assertionJson.get(5)
                );
            case "assertElementAttribute":
                return webAssert.hasAttributeValue((String) assertionJson.get(2),
                        (String) assertionJson.get(3),
                        (String) assertionJson.get(4)
                );
            case "assertElementHasAttribute":
                return webAssert.hasAttribute((String) assertionJson.get(2),
                        (String) assertionJson.get(3));
            case "assertHasSelector":
                return webAssert.hasCssSelector((String) assertionJson.get(2));
            case "assertHasProperty":
                return webAssert.hasCssProperty((String) assertionJson.get(2),
                        (String) assertionJson.get(3));
            case "assertHasPropertyValue":
                return webAssert.hasCssValue((String) assertionJson.get(2),
                        (String) assertionJson.get(3),
                        (String) assertionJson.get(4)
                );
            case "assertHasPropertyValueSubstring":
                return webAssert.hasCssValueContaining((String) assertionJson.get(2),
                        (String) assertionJson.get(3),
                        (String) assertionJson.get(4)
                );
            // expectCSS entries must be filtered out first, for example with isNotExpectCss, and
            // handled through toExpectCssTest.
            case "expectCSS":
                throw new IllegalArgumentException("Type not matchable an async call is required. " +
                        "Check if call matchable before using this matcher.");
            case "assertHasComments":
                return webAssert.hasComments();
            // Unknown assertion types count as a failed assertion, not an error.
            default:
                return false;
        }
    }

    /**
     * Index 0 must be a String, or a ClassCastException is thrown.
     */
    public static boolean isNotExpectCss(JSONArray assertionJsonArray) throws JSONException {
        return !((String) assertionJsonArray.get(0)).equals("expectCSS");
    }
}
