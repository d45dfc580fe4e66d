/*
 * Keeps an ordered list of regex rules for one language and applies them to editable text through
 * SyntaxHighlighter.highlightPattern. Subclasses only call addRule in their constructors.
 * highlight runs every rule over the whole text, while highlightRange colours a piece of code on a
 * copy and moves the resulting spans into the real text at an offset.
 */
package com.ixranor.encode.syntax_highlighter.languages;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ixranor.encode.syntax_highlighter.SyntaxHighlighter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The patterns of one language and the hue each is coloured with. Rules are applied in the order
 * they are added and a later rule recolours what an earlier one matched, so strings and comments
 * are added last. The hues are SyntaxHighlighter's highlight_hue_1 to 9:
 * 1 keywords, 2 built-in names, 3 numbers and constants, 4 strings, 5 comments,
 * 6 tag names and selectors, 7 attribute and property names, 8 property values,
 * 9 operators and punctuation.
 */
public abstract class SyntaxHighlighterLanguage {

    public static final int HUE_KEYWORD = 1;
    public static final int HUE_BUILTIN = 2;
    public static final int HUE_NUMBER = 3;
    public static final int HUE_STRING = 4;
    public static final int HUE_COMMENT = 5;
    public static final int HUE_TAG = 6;
    public static final int HUE_ATTRIBUTE = 7;
    public static final int HUE_VALUE = 8;
    public static final int HUE_OPERATOR = 9;

    /**
     * Filled only by subclass constructors; its order is the colouring order.
     */
    private final List<Rule> rules = new ArrayList<>();

    /**
     * Colours group of every match of regex with hue.
     */
    protected void addRule(String regex, int hue, int group) {
        rules.add(new Rule(Pattern.compile(regex), hue, group));
    }

    protected void addRule(String regex, int hue) {
        addRule(regex, hue, 0);
    }

    /**
     * Builds a pattern matching any of the words as a whole word.
     */
    protected static String words(String... words) {
        // The words go in unescaped, so they must not contain regex metacharacters; words("if",
        // "in") gives \b(?:if|in)\b, which leaves "int" alone.
        return "\\b(?:" + String.join("|", words) + ")\\b";
    }

    /**
     * Colours the whole text.
     */
    public void highlight(Editable text) {
        for (Rule rule : rules) {
            SyntaxHighlighter.highlightPattern(text, rule.pattern, rule.hue, rule.group);
        }
    }

    /**
     * Colours the code s on its own, as if it were the whole text, and puts the colours on text
     * from start on, where s sits.
     */
    public void highlightRange(String s, Editable text, int start) {
        // Working on a copy keeps the text around s, such as a block comment opened before start,
        // from affecting its colours.
        Editable range = new SpannableStringBuilder(s);
        highlight(range);
        for (ForegroundColorSpan span : range.getSpans(0, range.length(), ForegroundColorSpan.class)) {
            // Only foreground colours are copied, shifted by start: a span from 4 to 5 in s
            // becomes 14 to 15 when start is 10. Spans already on text stay in place.
            text.setSpan(new ForegroundColorSpan(span.getForegroundColor()),
                    start + range.getSpanStart(span), start + range.getSpanEnd(span),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static class Rule {
        final Pattern pattern;
        final int hue;
        final int group;

        Rule(Pattern pattern, int hue, int group) {
            this.pattern = pattern;
            this.hue = hue;
            this.group = group;
        }
    }
}
