/*
 * Registers the HTML patterns; later rules recolour earlier ones, so the comment rule comes last.
 */
package com.ixranor.encode.syntax_highlighter.languages;

/**
 * HTML: the angle brackets, tag names, attribute names, quoted attribute values and comments.
 */
public class HtmlSyntaxHighlighterLanguage extends SyntaxHighlighterLanguage {

    public HtmlSyntaxHighlighterLanguage() {
        addRule("</?|/?>", HUE_OPERATOR);
        // Group 1 is the tag name, such as "div" in "</div".
        addRule("</?\\s*([a-zA-Z][\\w-]*)", HUE_TAG, 1);
        addRule("<!(DOCTYPE|doctype)\\b[^>]*", HUE_KEYWORD);
        addRule("\\s([a-zA-Z_:][\\w:.-]*)(?=\\s*=\\s*[\"'])", HUE_ATTRIBUTE, 1);
        // Only the quoted value is coloured, not the = before it.
        addRule("=\\s*(\"[^\"]*\"|'[^']*')", HUE_STRING, 1);
        addRule("<!--[\\s\\S]*?-->", HUE_COMMENT);
    }
}
