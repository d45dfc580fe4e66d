package com.ixranor.encode.web;

import com.steadystate.css.dom.CSSRuleListImpl;
import com.steadystate.css.dom.CSSStyleRuleImpl;
import com.steadystate.css.dom.CSSStyleSheetImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleSheet;

/**
 * Only top-level style rules are kept. Other rule types, and any rule nested inside them, are
 * skipped, so assertions built on this list never see those nested rules.
 */
public class StyleRules implements Iterable<CSSStyleRuleImpl> {

    private List<CSSStyleRuleImpl> rules = new ArrayList<>();

    /**
     * Create a list of style rules from a {@link CSSStyleSheet}
     * with only {@link CSSStyleRuleImpl} in the list.
     *
     * @param sheet A {@link CSSStyleSheet} with {@link CSSStyleRuleImpl} in it.
     */
    public StyleRules(CSSStyleSheet sheet) {
        // The sheet must be a CSSStyleSheetImpl, and its rule list a CSSRuleListImpl, or the casts
        // throw ClassCastException.
        CSSRuleList ruleList = ((CSSStyleSheetImpl) sheet).getCssRules();

        // Rules keep their source order, and the iterator walks them in that order.
        for (CSSRule rule : ((CSSRuleListImpl) ruleList).getRules())
            if (rule instanceof CSSStyleRuleImpl)
                rules.add(((CSSStyleRuleImpl) rule));
    }

    @Override
    public Iterator<CSSStyleRuleImpl> iterator() {
        return rules.iterator();
    }
}
