/*
 * Walks a Rhino JavaScript syntax tree and records facts for JavaScriptAssert. It counts nodes by
 * token name and collects declared variable and function names, callee texts with their argument
 * texts, for-loop sources and property-access texts. It also records infix expressions with their
 * parent's token, string messages from thrown new expressions, whether any try has a finally
 * block, and how many if statements have an else. Rhino calls visit on a node before its children,
 * and currentType carries the previous node's token name into name classification. The getters
 * return the live collections, so they are complete only after the walk ends.
 */
package com.ixranor.encode.javascript;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Token;
import org.mozilla.javascript.ast.AstNode;
import org.mozilla.javascript.ast.ForLoop;
import org.mozilla.javascript.ast.FunctionCall;
import org.mozilla.javascript.ast.FunctionNode;
import org.mozilla.javascript.ast.IfStatement;
import org.mozilla.javascript.ast.InfixExpression;
import org.mozilla.javascript.ast.Name;
import org.mozilla.javascript.ast.NewExpression;
import org.mozilla.javascript.ast.NodeVisitor;
import org.mozilla.javascript.ast.PropertyGet;
import org.mozilla.javascript.ast.StringLiteral;
import org.mozilla.javascript.ast.ThrowStatement;
import org.mozilla.javascript.ast.TryStatement;
import org.mozilla.javascript.ast.VariableInitializer;

class Visitor implements NodeVisitor
{
    /**
     * The key is a token name such as "IF"; the value is how many visited nodes had that type.
     */
    private final ArrayMap<String, Integer> nodeCounts = new ArrayMap<>();
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<String> functionNames = new ArrayList<>();
    /**
     * Maps callee source text to the argument texts of the last call visited with that text.
     */
    private final ArrayMap<String, String[]> callArguments = new ArrayMap<>();
    private final ArrayList<String> loopSources = new ArrayList<>();
    private final ArrayList<String> propertySources = new ArrayList<>();
    private final ArrayList<String> throwMessages = new ArrayList<>();
    private final ArrayList<InfixExp> infixExps = new ArrayList<>();
    /**
     * Token name of the previously visited node; it is null until the first visit finishes.
     */
    private String currentType;
    private int ifElseCount = 0;
    private boolean hasFinally = false;

    //Sorts a name by the type of the node visited just before it
    private void addName(String s)
    {
        // In var x the VAR node is visited right before the Name x, so x goes to names. In
        // function f(a) the FUNCTION node precedes f, so f goes to functionNames, while a follows
        // a NAME node and is dropped.
        if(currentType.equals(Token.typeToName(Token.VAR)) ||
                currentType.equals(Token.typeToName(Token.CONST)) ||
                currentType.equals(Token.typeToName(Token.LET)))
        {
            names.add(s);
        }
        else if(currentType.equals(Token.typeToName(Token.FUNCTION)))
        {
            functionNames.add(s);
        }
    }

    /**
     * Stores the expression's source, its own token name (e.g. "ADD" for a + b), and the token
     * name of its parent node.
     */
    private void addInfixExp(AstNode node, String type)
    {
        String source, parentType;
        try
        {
            InfixExpression exp = (InfixExpression) node;
            source = exp.toSource();
            parentType = Token.typeToName(node.getParent().getType());

            infixExps.add(new InfixExp(type, source, parentType));
        }
        catch(ClassCastException e)
        {
            Log.e("VISITOR", e.getMessage());
        }
    }

    private void addLoopSource(ForLoop node)
    {
        loopSources.add(node.toSource());
    }

    private void addPropertySource(PropertyGet node)
    {
        propertySources.add(node.toSource());
    }

    /**
     * Only a throw whose expression is a new expression with a string literal as its first
     * argument yields a message. For example, throw new Error('bad') adds bad, while other shapes
     * are logged and skipped.
     */
    private void addThrowMessage(ThrowStatement node)
    {
        try
        {
            NewExpression newExpression = (NewExpression) node.getExpression();
            ArrayList arr = (ArrayList) newExpression.getArguments();
            StringLiteral literal = (StringLiteral) arr.get(0);
            throwMessages.add(literal.getValue());
        }
        catch (ClassCastException | IndexOutOfBoundsException e)
        {
            Log.e("VISITOR", e.getMessage());
        }
    }

    public int getIfElseCount()
    {
        return ifElseCount;
    }

    public String getLoopSource(int loopPosition)
    {
        // Returns null for a position past the last recorded loop.
        return loopPosition < loopSources.size() ?  loopSources.get(loopPosition) : null;
    }

    public ArrayList getNames()
    {
        return names;
    }

    public ArrayList getFunctionNames()
    {
        return functionNames;
    }

    public ArrayList<InfixExp> getInfixExps()
    {
        return infixExps;
    }

    public ArrayMap<String, Integer> getNodeCounts()
    {
        return nodeCounts;
    }

    public ArrayMap<String, String[]> getCallArguments()
    {
        return callArguments;
    }

    public ArrayList<String> getThrowMessages()
    {
        return throwMessages;
    }

    public boolean hasFinallyBlock()
    {
        return hasFinally;
    }

    public ArrayList<String> getPropertySources()
    {
        return propertySources;
    }

    @Override
    public boolean visit(AstNode node)
    {
        // Every node is counted, including the root.
        String type = Token.typeToName(node.getType());

        if(nodeCounts.containsKey(type))
        {
            int newFrequency = nodeCounts.get(type) + 1;
            nodeCounts.put(type, newFrequency);
        }
        else
        {
            nodeCounts.put(type, 1);
        }

        if(type.equals(Token.typeToName(Token.NAME)))
        {
            addName(node.getString());
        }
        else if(type.equals(Token.typeToName(Token.IF)))
        {
            // Each if statement with an else part counts once, so the chain if a, else if b, else
            // c counts 2.
            IfStatement n = (IfStatement) node;
            if(n.getElsePart() != null)
            {
                ifElseCount++;
            }
        }

        if(node instanceof InfixExpression)
        {
            addInfixExp(node, type);
        }
        if(node instanceof ForLoop)
        {
            addLoopSource((ForLoop) node);
        }
        if(node instanceof PropertyGet)
        {
            addPropertySource((PropertyGet) node);
        }
        if(node instanceof ThrowStatement)
        {
            addThrowMessage((ThrowStatement) node);
        }
        if(node instanceof TryStatement)
        {
            // A finally position of -1 marks a try with no finally block.
            if(((TryStatement) node).getFinallyPosition() != -1)
            {
                hasFinally = true;
            }
        }

        //Adds names of variables initialized with a function expression
        if(node instanceof VariableInitializer)
        {
            VariableInitializer n = (VariableInitializer) node;
            // Destructuring targets are not a Name and are skipped. For var f = function(){}, f
            // also reaches names through addName, because the Name follows a VAR node.
            boolean isVariableName = n.getTarget() instanceof Name, isFunctionInitializer  = n.getInitializer() instanceof FunctionNode;

            if(isVariableName && isFunctionInitializer)
            {
                String functionName = ((Name) n.getTarget()).getIdentifier();
                functionNames.add(functionName);
            }
        }
        if(node instanceof FunctionCall)
        {
            FunctionCall n = (FunctionCall) node;
            // The callee's source text is the key, e.g. console.log, so a later call with the same
            // text replaces the earlier argument list.
            String functionName = n.getTarget().toSource();
            List<AstNode> args = n.getArguments();
            String[] callArgs = new String[args.size()];

            for(int i = 0; i < args.size(); i++)
            {
                // Only single quotes are removed, so alert('hi') stores hi, but alert("hi") keeps
                // its double quotes.
                callArgs[i] = args.get(i).toSource().replace("'", "");
            }
            callArguments.put(functionName, callArgs);
        }

        // This is set after the checks above so that addName sees the previous node's type, not
        // this node's.
        currentType  = type;

        // Returning true makes Rhino go on to visit this node's children.
        return true;
    }
}
