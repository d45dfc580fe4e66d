/*
 * Runs yes-or-no checks against one HTML document and one stylesheet parsed from CSS text. Element
 * checks run a jsoup selector query on the document and test the matches' count, text, attributes
 * or parent tag, mostly deciding on the first match that settles the question. Stylesheet checks
 * walk the style rules collected by a fresh StyleRules on every call, cut each rule's selector
 * text with splitSelectors, compare the pieces with selectorMatches, then read a property from
 * that rule's style. The methods here only read the two fields set in the constructor, so checks
 * can run in any order and be repeated.
 */
package com.ixranor.encode.web;

import com.steadystate.css.dom.CSSStyleRuleImpl;
import com.steadystate.css.dom.CSSStyleSheetImpl;
import com.steadystate.css.parser.CSSOMParser;
import com.steadystate.css.parser.SACParserCSS3;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;
import org.w3c.css.sac.InputSource;

public class WebAssert {

    Document document;
    CSSStyleSheetImpl styleSheet;

    /**
     * The html is held by reference, not copied; the IOException comes from parseStyleSheet
     * reading the CSS text.
     */
    public WebAssert(Document html, String css) throws IOException {
        document = html;

        // Parse the CSS and create a styleSheet from it
        InputSource source = new InputSource(new StringReader(css));
        CSSOMParser parser = new CSSOMParser(new SACParserCSS3());
        styleSheet = (CSSStyleSheetImpl) parser.parseStyleSheet(source, null, null);
    }

    /**
     * Looks at the direct children of every element from getAllElements, which together reach
     * every node below the root, and stops at the first Comment.
     */
    public boolean hasComments() {
        Elements elements = document.getAllElements();

        for (Element el : elements) {
            for (Node node : el.childNodes())
                if (node instanceof Comment)
                    return true;
        }

        return false;
    }

    public boolean exists(String selector) {
        Elements elements = document.select(selector);
        return !elements.isEmpty();
    }

    /**
     * Compares the match count with expectedCount after unboxing, so a null count throws
     * NullPointerException; e.g. three li matches pass only with 3.
     */
    public boolean hasCount(String selector, Integer expectedCount) {
        Elements elements = document.select(selector);
        return elements.size() == expectedCount;
    }

    /**
     * positionNumber is a zero-based index into the matches in document order, so with three
     * matches 1 reads the second; a negative or too-large index never equals i and returns false,
     * and a missing attribute reads as an empty string in jsoup and fails too.
     */
    public boolean hasAttributeAt(String selector, Integer positionNumber,
                                  String attributeName, String expectedValue) {
        Elements elements = document.select(selector);

        if (elements.isEmpty()) return false;

        for (int i = 0; i < elements.size(); i++) {
            if (i == positionNumber) {
                String attribute = elements.get(i).attr(attributeName);

                // An empty attribute value fails even when expectedValue is "".
                if (attribute.isEmpty()) return false;

                else if (attribute.equals(expectedValue)) return true;

                else return false;
            }
        }
        return false;
    }

    /**
     * Decides on the first match that settles it: a match without a parent returns false at once,
     * and tag names compare with equals, so the expected name must have the parsed tag's case.
     */
    public boolean hasParentTag(String selector, final String expectedParentTagName) {
        Elements elements = document.select(selector);

        if (elements.isEmpty()) return false;

        for (Element element : elements) {
            Element parent = element.parent();

            if (parent == null)
                return false;

            //Check that any of the selected elements have a parent with the expected parent tag name.
            if (parent.tagName().equals(expectedParentTagName))
                return true;
        }

        return false;
    }

    /**
     * Order matters: the first match whose attribute is missing or empty returns false at once, so
     * with two matches where only the second carries the expected value the result is false.
     */
    public boolean hasAttributeValue(String selector, String attributeName, String expectedValue) {
        Elements elements = document.select(selector);

        if (elements.isEmpty()) return false;

        for (Element element : elements) {
            String attr = element.attr(attributeName);

            if (attr.isEmpty())
                return false;

            //Check that there is at least one selected element with the expected value.
            if (attr.equals(expectedValue))
                return true;
        }

        return false;
    }

    /**
     * All whitespace goes first, so 'h1, div p' becomes 'h1,divp'; with equal true that splits
     * into h1 and divp, otherwise the whole stripped string is the only entry, which callers
     * choose when the expected selector has a comma.
     */
    public String[] splitSelectors(String cssSelectors, Boolean equal) {
        String strippedSelectors = cssSelectors.replaceAll("\\s", "");

        return equal ? strippedSelectors.split(",") : new String[]{strippedSelectors};
    }

    public boolean notExists(String selector) {
        return !exists(selector);
    }

    /**
     * jsoup's text() normalizes whitespace and the comparison ignores case, so 'Hello  World'
     * matches 'hello world'; an empty first match returns false.
     */
    public boolean hasText(String selector, String expectedText) {
        Elements elements = document.select(selector);

        if (elements.isEmpty()) return false;

        for (Element element : elements) {
            String elText = element.text();

            if (elText.isEmpty()) return false;
            else if (elText.equalsIgnoreCase(expectedText)) return true;
        }

        return false;
    }

    /**
     * True on the first rule whose selector and value both match, so a later rule for the same
     * selector still counts. Both sides lose case and whitespace, and only the rule's value has
     * double quotes turned to single, so quoted expected values need single quotes; a value of
     * 'Arial, sans-serif' becomes 'arial,sans-serif' and matches 'arial, Sans-Serif'.
     */
    public boolean hasCssValue(String selector, String property, String expectedValue) {

        for (CSSStyleRuleImpl rule : new StyleRules(styleSheet)) {
            String unsanitizedSelector = rule.getSelectorText();
            String[] ruleSelectors =
                    splitSelectors(unsanitizedSelector, !selector.contains(","));
            for (String ruleSelector : ruleSelectors)
                if (selectorMatches(ruleSelector, selector))
                    if (rule.getStyle().getPropertyValue(property)
                            .toLowerCase()
                            .replaceAll("\\s", "")
                            .replaceAll("\"", "\'")
                            .equals(expectedValue
                                    .toLowerCase()
                                    .replaceAll("\\s", ""))
                    )
                        return true;
        }

        return false;
    }

    /**
     * Because text() trims and collapses whitespace, a whitespace-only first match yields an empty
     * string and returns false; the scan stops at the first match with visible text.
     */
    public boolean hasNonBlankText(String selector) {
        Elements elements = document.select(selector);

        if (elements.isEmpty()) return false;

        for (Element element : elements) {
            String elText = element.text();
            if (elText.isEmpty())
                return false;
            //If one element has non-whitespace text, elements are not blank.
            if (!elText.replaceAll("\\s", "").isEmpty()) return true;
        }

        return false;
    }

    /**
     * Case-insensitive substring test, e.g. 'Welcome Home' contains 'COME h'; an empty
     * expectedText matches any non-empty text, and an empty first match returns false.
     */
    public boolean hasTextContaining(String selector, String expectedText) {
        Elements elements = document.select(selector);

        if (elements.isEmpty())
            return false;

        for (Element element : elements) {
            String text = element.text();

            if (text.isEmpty())
                return false;

            if (text.toLowerCase().contains(expectedText.toLowerCase()))
                return true;
        }

        return false;
    }

    /**
     * Like hasCssValue but with a substring test and no quote change: '1px solid red' becomes
     * '1pxsolidred', which contains 'solidred' from 'solid red'.
     */
    public boolean hasCssValueContaining(String selector, String property, String expectedText) {
        for (CSSStyleRuleImpl rule : new StyleRules(styleSheet)) {
            /*
            Split selectors collapsing them together. If there is a properly formed
            selector in `selector` then `ruleSelectors` should have no more than one value and
            if the input `selector` requires a the rule will have only have one selector anyway
            so splitting the rule's selectors will give us the individual selectors.
             */
            String unsanitizedSelector = rule.getSelectorText();
            String[] ruleSelectors =
                    splitSelectors(unsanitizedSelector, !selector.contains(","));
            for (String ruleSelector : ruleSelectors)
                if (selectorMatches(ruleSelector, selector))
                    if (rule.getStyle().getPropertyValue(property)
                            .toLowerCase()
                            .replaceAll("\\s", "")
                            .contains(
                                    expectedText
                                            .toLowerCase()
                                            .replaceAll("\\s", "")
                            )
                    )
                        return true;
        }

        return false;
    }

    /**
     * True as soon as one rule's selector, or its whole list when the expected selector has a
     * comma, passes selectorMatches; declarations are not read.
     */
    public boolean hasCssSelector(String selector) {
        for (CSSStyleRuleImpl rule : new StyleRules(styleSheet)) {
            String unsanitizedSelector = rule.getSelectorText();
            String[] ruleSelectors =
                    splitSelectors(unsanitizedSelector, !selector.contains(","));
            for (String ruleSelector : ruleSelectors)
                if (selectorMatches(ruleSelector, selector))
                    return true;
        }

        return false;
    }

    /**
     * Unlike hasAttributeValue, a present but empty attribute counts, such as a bare disabled;
     * keys compare with equals, so case must match the parsed key.
     */
    public boolean hasAttribute(String selector, String attribute) {
        Elements elements = document.select(selector);

        if (elements.isEmpty()) return false;

        for (Element element : elements) {
            //Check that there is at least one selected element with the expected attribute.
            for (Attribute attr : element.attributes())
                if (attr.getKey().equals(attribute))
                    return true;
        }

        return false;
    }

    /**
     * ruleSelector must already be free of whitespace, as splitSelectors leaves it, since only the
     * expected side is stripped here; rule double quotes become single quotes, so an expected
     * selector like a[href='x'] must use single quotes.
     */
    public boolean selectorMatches(String ruleSelector, String expectedSelector) {
        // Strip whitespaces for a naive comparison
        if (expectedSelector.contains(",") && ruleSelector.contains(",")) {
            String[] expectedParts = expectedSelector.replaceAll("\\s", "")
                    .split(",");
            String[] foundParts = ruleSelector.replaceAll("\"", "\'").split(",");

            if (expectedParts.length != foundParts.length)
                return false;

            // Sort, so that selectors are naively compared independent of their
            // ordering
            Arrays.sort(expectedParts);
            Arrays.sort(foundParts);
            // E.g. expected 'h2, h1' against rule 'h1,h2' sorts both to h1, h2 and matches, while
            // a rule listing three selectors fails the length check.
            return Arrays.equals(expectedParts, foundParts);
        } else
            return ruleSelector.replaceAll("\"", "\'")
                    .equals(expectedSelector.replaceAll("\\s", ""));
    }

    /**
     * Decides on the first rule whose selector matches: if it lacks the property, getPropertyValue
     * gives an empty string and the result is false even when a later rule for that selector sets
     * it.
     */
    public boolean hasCssProperty(String selector, String property) {
        for (CSSStyleRuleImpl rule : new StyleRules(styleSheet)) {
            String unsanitizedSelector = rule.getSelectorText();
            String[] ruleSelectors =
                    splitSelectors(unsanitizedSelector, !selector.contains(","));

            for (String ruleSelector : ruleSelectors) {
                if (selectorMatches(ruleSelector, selector))
                    return !rule.getStyle().getPropertyValue(property).isEmpty();
            }
        }

        return false;
    }
}
