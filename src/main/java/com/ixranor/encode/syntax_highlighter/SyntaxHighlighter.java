/*
 * Applies colour and style spans to an Editable holding code. Code blocks go whole to the current
 * language object. Inline code loses its backtick pairs, and the text between them is highlighted
 * by the language and then set monospace, bold and in a fixed colour. The colours live in static
 * fields filled by the constructor, so the static methods use whatever the latest instance loaded.
 */
package com.ixranor.encode.syntax_highlighter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import com.ixranor.encode.R;
import com.ixranor.encode.syntax_highlighter.languages.SyntaxHighlighterLanguage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyntaxHighlighter {
	private static int highlightHue1;
	private static int highlightHue2;
	private static int highlightHue3;
	private static int highlightHue4;
	private static int highlightHue5;
	private static int highlightHue6;
	private static int highlightHue7;
	private static int highlightHue8;
	private static int highlightHue9;
	
	private static int inlineCodeColor;
	
	private SyntaxHighlighterLanguage language;
	
	public SyntaxHighlighter(Context context, SyntaxHighlighterLanguage language) {
		highlightHue1 = ContextCompat.getColor(context, R.color.highlight_hue_1);
		highlightHue2 = ContextCompat.getColor(context, R.color.highlight_hue_2);
		highlightHue3 = ContextCompat.getColor(context, R.color.highlight_hue_3);
		highlightHue4 = ContextCompat.getColor(context, R.color.highlight_hue_4);
		highlightHue5 = ContextCompat.getColor(context, R.color.highlight_hue_5);
		highlightHue6 = ContextCompat.getColor(context, R.color.highlight_hue_6);
		highlightHue7 = ContextCompat.getColor(context, R.color.highlight_hue_7);
		highlightHue8 = ContextCompat.getColor(context, R.color.highlight_hue_8);
		highlightHue9 = ContextCompat.getColor(context, R.color.highlight_hue_9);
		
		inlineCodeColor = ContextCompat.getColor(context, R.color.inline_code_snippet_color);

		setLanguage(context, language);
	}
	
	/**
	 * Maps hue numbers 1 to 9 to their loaded colours; any other number falls back to hue 1.
	 */
	private static int getHueColor(int hue) {
		switch(hue) {
		case 1: return highlightHue1;
		case 2: return highlightHue2;
		case 3: return highlightHue3;
		case 4: return highlightHue4;
		case 5: return highlightHue5;
		case 6: return highlightHue6;
		case 7: return highlightHue7;
		case 8: return highlightHue8;
		case 9: return highlightHue9;
		default: return highlightHue1;
		}
	}
	
	/**
	 * Removing a span removes all of it, so colour is also lost outside the range wherever an
	 * overlapping span extended past it.
	 */
	private static void clearForegroundSpans(Editable spannable, int start, int end) {
		ForegroundColorSpan spans[] = spannable.getSpans(start, end, ForegroundColorSpan.class);
    	for (int i = spans.length; i > 0; --i) {
    		spannable.removeSpan(spans[i-1]);
    	}
	}
	
	/**
	 * Colours only the given capture group of each match; because old foreground spans there are
	 * cleared first, a later call wins where its matches overlap earlier ones.
	 */
	public static void highlightPattern(Editable text, Pattern pattern, int hue, int group) {
		Matcher m = pattern.matcher(text);
		while (m.find()) {
			int start = m.start(group);
			int end = m.end(group);
			clearForegroundSpans(text, start, end);
			text.setSpan(new ForegroundColorSpan(getHueColor(hue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Mutates and returns the same Editable after clearing all foreground colours: codeBlock 0
	 * highlights everything through the language, 1 handles inline backtick code, and any other
	 * value leaves the text uncoloured.
	 */
	public Editable highlight(Editable text, int codeBlock) {
		clearForegroundSpans(text, 0, text.length());
		switch(codeBlock) {
		case 0:
			language.highlight(text);				
			break;
			
		case 1:
			// Inline code between backticks: style it and strip the two backticks,
			// shifting later matches left by the characters already removed.
			Pattern inlineCodePattern = Pattern.compile("(`)(.*?)(`)");
			Matcher inlineCodeMatcher = inlineCodePattern.matcher(text.toString());
			int offset = 0;
			while(inlineCodeMatcher.find()) {
				String s = inlineCodeMatcher.group(2);
				int start = inlineCodeMatcher.start(2);
				language.highlightRange(s, text, start-offset);
				text.setSpan(new TypefaceSpan("monospace"),
						inlineCodeMatcher.start(2) - offset, inlineCodeMatcher.end(2) - offset,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				text.setSpan(new ForegroundColorSpan(inlineCodeColor),
						inlineCodeMatcher.start(2) - offset, inlineCodeMatcher.end(2) - offset,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				text.setSpan(new StyleSpan(Typeface.BOLD),
						inlineCodeMatcher.start(2) - offset, inlineCodeMatcher.end(2) - offset,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				text.replace(inlineCodeMatcher.start(1) - offset, inlineCodeMatcher.end(1) - offset, "");
				// After the opening backtick is removed, the closing one sits one place further
				// left, hence the extra minus one. In "a `b` c `d`" the first pass deletes
				// positions 2 and then 3. The second match's backticks, at 8 and 10 in the
				// unedited text, are then deleted at 6 and 7 after the offset of 2.
				text.replace(inlineCodeMatcher.start(3) - offset - 1, inlineCodeMatcher.end(3) - offset - 1, "");
				offset += 2;
			}
			break;
		default:
			break;
		}
		return text;
	}
	
	public void setLanguage(Context context, SyntaxHighlighterLanguage language) {
		this.language = language;
	}

}
