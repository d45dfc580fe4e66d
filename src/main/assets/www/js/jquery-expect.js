/*
 * expectCSS(selector, property, expected): whether every element that matches the selector has
 * the expected value of the CSS property, as the browser computes it.
 *
 * WebHeadlessWebView loads this file after jQuery 3.2.1 and jQuery Color (plus-names), and the web
 * challenges call it once the page has loaded, with the script ExpectCssTest.toScript builds, e.g.
 * expectCSS('p', 'color', 'red'); the Java side reads the result as a boolean.
 *
 * Colours are compared with jQuery Color, so "red", "#f00" and "rgb(255, 0, 0)" match. Other values
 * match when they are the same text, or when the browser computes the expected value to the same
 * thing on a like element, so "bold" matches "700" and "2em" matches the size in px. A selector that
 * matches nothing, or that jQuery cannot read, gives false.
 */
(function ($) {
    'use strict';

    function normalize(value) {
        return String(value).replace(/\s+/g, ' ').trim().toLowerCase();
    }

    function isColorProperty(property) {
        return /color$/i.test(property) || property === 'fill' || property === 'stroke';
    }

    function sameColor(actual, expected) {
        return $.Color(actual).is($.Color(expected));
    }

    /**
     * The value the browser computes for property: expected on an element with the same tag and
     * classes, put next to the given one for the moment of reading. Null if the browser does not
     * accept the value for the property.
     */
    function computedLike(element, property, expected) {
        var probe = document.createElement(element.tagName);
        probe.className = element.className;
        probe.style.setProperty(property, expected);
        if (probe.style.getPropertyValue(property) === '') {
            return null;
        }
        element.parentNode.insertBefore(probe, element.nextSibling);
        var computed = $(probe).css(property);
        element.parentNode.removeChild(probe);
        return computed;
    }

    function hasValue(element, property, expected) {
        var actual = $(element).css(property);
        if (actual === undefined) {
            return false;
        }
        if (isColorProperty(property)) {
            return sameColor(actual, expected);
        }
        if (normalize(actual) === normalize(expected)) {
            return true;
        }
        var computed = computedLike(element, property, expected);
        return computed !== null && normalize(actual) === normalize(computed);
    }

    window.expectCSS = function (selector, property, expected) {
        try {
            var elements = $(selector);
            if (elements.length === 0) {
                return false;
            }
            for (var i = 0; i < elements.length; i++) {
                if (!hasValue(elements[i], property, expected)) {
                    return false;
                }
            }
            return true;
        } catch (e) {
            return false;
        }
    };
})(jQuery);
