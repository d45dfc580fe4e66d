/*
 * An immutable record of three strings, set once by the constructor and only read back through the
 * getters; nothing is checked, so any of them may be null.
 */
package com.ixranor.encode.javascript;

/**
 * An infix expression found in the user's code: its operator type name, its source text and the
 * type name of the node that holds it.
 */
public class InfixExp
{
    private final String type;
    private final String source;
    private final String parentType;

    public InfixExp(String type, String source, String parentType)
    {
        this.type = type;
        this.source = source;
        this.parentType = parentType;
    }

    public String getType()
    {
        return type;
    }

    public String getSource()
    {
        return source;
    }

    public String getParentType()
    {
        return parentType;
    }
}
