/*
 * Declares factory methods returning conditional, descendant, element and sibling selector types,
 * built from a namespace and tag name, a simple selector plus a condition, or an existing Selector
 * combined with a SimpleSelector.
 */
package org.w3c.css.sac;

public interface SelectorFactory {

    ConditionalSelector a(SimpleSelector selector, 
                                   Condition condition);
    
    DescendantSelector a(Selector ancestor, SimpleSelector simple);

    DescendantSelector b(Selector ancestor, SimpleSelector simple);

    ElementSelector a(String namespaceURI, String tagName);

    ElementSelector b(String namespaceURI, String tagName);

    SiblingSelector a(short nodeType, Selector child, SimpleSelector directAdjacent);

}
