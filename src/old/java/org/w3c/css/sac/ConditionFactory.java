/*
 * Declares factory methods that build AttributeCondition, CombinatorCondition and LangCondition
 * objects from strings, namespace flags or two existing conditions, leaving construction to
 * implementations.
 */
package org.w3c.css.sac;

public interface ConditionFactory {

    CombinatorCondition a(Condition left, Condition right);
 
    AttributeCondition a(String value);
 
    /**
     * Overloads of a are told apart by argument count and types, so one-, two- and four-argument
     * forms coexist.
     */
    AttributeCondition a(String localName, String namespaceURI, 
                                 boolean specified, String value);
 
    AttributeCondition b(String localName, String namespaceURI, 
                                 boolean specified, String value);
 
    AttributeCondition a(String name, String value);
 
    AttributeCondition b(String name, String value);
 
    AttributeCondition c(String localName, String namespaceURI, 
                                 boolean specified, String value);
 
    LangCondition b(String lang);
 
}
