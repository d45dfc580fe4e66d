/*
 * Checks a learner's JavaScript program in two ways. Static checks use facts a Visitor collects
 * while walking the Rhino ES6 parse tree of the source given to the constructor. Dynamic checks
 * inspect the global properties and console output of a JavaScriptRunner, or run snippets on it.
 * Static checks reflect only the constructor's source. Dynamic ones read the runner as it is when
 * called, including the effects of snippets that earlier checks ran, so the order of checks can
 * change their results.
 */
package com.ixranor.encode.javascript;

import android.support.v4.util.ArrayMap;

import com.ixranor.encode.javascript.rhino.JavaScriptRunner;


import org.json.JSONArray;
import org.json.JSONException;
import org.mozilla.javascript.CompilerEnvirons;
import org.mozilla.javascript.ConsString;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Parser;
import org.mozilla.javascript.Token;
import org.mozilla.javascript.ast.AstNode;

public class JavaScriptAssert
{
    private final Visitor visitor;
    private final JavaScriptRunner runner;
    /**
     * Maps a token name such as "IF" to how many nodes of that type were visited. It is taken from
     * the visitor once, and nodeTypeCount adjusts the declaration counts.
     */
    private final ArrayMap<String, Integer> nodeCounts;

    public JavaScriptAssert(String src, JavaScriptRunner runner)
    {
        visitor = parseAndVisit(src);
        this.runner = runner;
        nodeCounts = visitor.getNodeCounts();
    }

    /**
     * Runs the snippet, then checks that the runner's whole output equals the output from before
     * the run plus the expected text. Case is ignored because the comparison goes through
     * assertLog, and a snippet that throws any exception fails the check.
     */
    private boolean evalAndMatchOutput(String src, String expectedOutput)
    {
        String currentOutput = runner.getOutput();

        try
        {
            runner.run(src, false);
        }
        catch (Exception e)
        {
            return false;
        }

        // With no earlier output the target is just the expected text; otherwise a newline joins
        // the two, e.g. earlier "a" and expected "b" give "a\nb".
        if(currentOutput.isEmpty())
        {
            return assertLog(expectedOutput);
        }
        else
        {
            return assertLog(currentOutput + "\n" + expectedOutput);
        }
    }

    private static Visitor parseAndVisit(String src)
    {
        CompilerEnvirons compilerEnv = new CompilerEnvirons();
        compilerEnv.setLanguageVersion(Context.VERSION_ES6);

        AstNode root = new Parser(compilerEnv).parse(src,
                "LearnToCode", 0);

        Visitor v = new Visitor();
        root.visit(v);
        return v;
    }

    private boolean hasNodeType(String type)
    {
        return nodeCounts.containsKey(type);
    }

    /**
     * Looks up the count by token name. An absent type yields 0, and for VAR, CONST and LET a
     * stored 4 becomes 2.
     */
    private int nodeTypeCount(String type)
    {
        int count = 0;
        if(hasNodeType(type))
        {
            count = nodeCounts.get(type);
            //These token types are counted twice per occurrence
            if(type.equals(Token.typeToName(Token.VAR)) ||
                    type.equals(Token.typeToName(Token.CONST)) ||
                    type.equals(Token.typeToName(Token.LET)))
            {
                count /= 2;
            }
        }
        return count;
    }

    public boolean hasFinallyBlock()
    {
        return visitor.hasFinallyBlock();
    }

    public boolean hasIfElseCount(int count)
    {
        // Needs an exact match, so 0 passes only when no if statement has an else part.
        return visitor.getIfElseCount() == count;
    }

    /**
     * The index is the loop's position in visit order, with an outer loop before the loops nested
     * in it. An index past the last loop gives false without running anything.
     */
    public boolean assertForLoopConsole(int index, String output)
    {
        String loopSrc = visitor.getLoopSource(index);
        return loopSrc != null && evalAndMatchOutput(loopSrc, output);
    }

    /**
     * Only names visited right after a var, const or let node are in this list, so a function
     * declaration's name does not count.
     */
    public boolean hasVariable(String var)
    {
        return visitor.getNames().contains(var);
    }

    /**
     * Only a Java String qualifies, so a ConsString produced by concatenation fails.
     */
    public boolean assertStringLength(String var, double length)
    {
        Object js = runner.getProperty(var);
        return js instanceof String && ((String) js).length() == length;
    }

    /**
     * Uses the argument list stored for that callee text, which comes from the last call visited
     * with it.
     */
    public boolean assertCalledFunctionParamLength(String funcName, int expectedLength)
    {
        return assertCalledFunction(funcName) && visitor.getCallArguments().get(funcName).length == expectedLength;
    }

    public boolean assertDouble(String var, Double val)
    {
        Object js = runner.getProperty(var);
        return js instanceof Double && js.equals(val);
    }

    public boolean assertInteger(String var, Integer val)
    {
        Object js = runner.getProperty(var);
        // Numbers come back from the runner as Double, so the Integer is widened first, e.g. 3 is
        // compared as 3.0.
        return js instanceof Double && js.equals((double) val);
    }

    /**
     * Runs the snippet and compares its result with the expected value. A thrown exception, a null
     * on either side or an unequal value gives false.
     */
    public boolean assertCodeOutput(String src, Object expected)
    {
        boolean hasError = false;

        try
        {
            Object js  = runner.run(src, false);

            // An Integer expectation is compared numerically with a Double result, so 5 and 5.0
            // match.
            if(expected instanceof Integer &&  js instanceof Double)
            {
                return ((Integer) expected).doubleValue() == ((Double) js).doubleValue();
            }
            else if(!(js != null && expected != null && js.equals(expected)))
            {
                hasError = true;
            }
        }
        catch (Exception e)
        {
            hasError = true;
        }

        return !hasError;
    }

    /**
     * Stored arguments have their single quotes stripped, so "hi" matches the call f('hi'). The
     * match is exact, not a substring.
     */
    public boolean assertCalledFunctionWithParam(String funcName, String expectedParam)
    {
        if(assertCalledFunction(funcName))
        {
            for(String s : visitor.getCallArguments().get(funcName))
            {
                if(s.equals(expectedParam))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Source and type must match exactly, with "ANY" accepting every type, but parentType only has
     * to appear within the parent's token name, e.g. "EXPR" inside "EXPR_RESULT".
     */
    public boolean assertInfixExp(String source, String type, String parentType)
    {
        for(InfixExp exp : visitor.getInfixExps())
        {
            if(exp.getSource().equals(source) && (exp.getType().equals(type) || "ANY".equals(type)) && exp.getParentType().contains(parentType))
            {
                return true;
            }
        }
        return false;
    }

    public boolean assertVariableArrayContents(String var, JSONArray expectedArr)
    {
        // The name must also have been seen after a declaration in the parsed source, not merely
        // exist in the runner.
        if(!hasVariable(var) || !(runner.getProperty(var) instanceof NativeArray))
        {
            return false;
        }

        Object[] actualArr = ((NativeArray) runner.getProperty(var)).toArray();
        if (actualArr.length != expectedArr.length())
        {
            return false;
        }

        for (int i = 0; i < expectedArr.length(); i++)
        {
            Object expected, actual;
            try
            {
                expected = expectedArr.get(i);
                actual = actualArr[i];

                // Numbers are compared by double value, so a JSON Integer 1 equals a JS 1.0.
                if (expected instanceof Number && actual instanceof Number)
                {
                    if (((Number) actual).doubleValue() != ((Number) expected).doubleValue())
                    {
                        return false;
                    }
                }
                else if(expected instanceof String && actual instanceof ConsString)
                {
                    if(!expected.toString().equals(actual.toString()))
                    {
                        return false;
                    }
                }
                else
                {
                    if (!actual.equals(expected))
                    {
                        return false;
                    }
                }
            }
            catch (JSONException e)
            {
                return false;
            }
        }
        return true;
    }

    public boolean assertBoolean(String var, boolean bool)
    {
        Object js = runner.getProperty(var);
        return js instanceof Boolean && (boolean) js == bool;
    }

    /**
     * True when any recorded callee text contains "function()".
     */
    public boolean assertAnonymousFunctionCalled()
    {
        for(String key : visitor.getCallArguments().keySet())
        {
            if (key.contains("function()"))
            {
                return true;
            }
        }
        return false;
    }

    public boolean assertCalledFunction(String funcName)
    {
        return visitor.getCallArguments().containsKey(funcName);
    }

    public boolean assertVariableArrayLength(String var, int length)
    {
        return runner.getProperty(var) instanceof NativeArray && ((NativeArray) runner.getProperty(var)).toArray().length == length;
    }

    /**
     * Passes when any argument of the last recorded call to funcName has source text that contains
     * both "function" and the expected code.
     */
    public boolean assertCalledFunctionWithAnonymousFunctionParam(String funcName, String expectedParamCode)
    {
        if(assertCalledFunction(funcName))
        {
            for(String s : visitor.getCallArguments().get(funcName))
            {
                if(s.contains("function") && s.contains(expectedParamCode))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The property is converted with Rhino's JavaScript-to-String rules before the comparison, so
     * a numeric property 3 reads as "3".
     */
    public boolean assertObjectValue(String var, String property, String expectedVal)
    {
        if(runner.getProperty(var) instanceof NativeObject)
        {
            String actualVal = (String) Context.jsToJava(((NativeObject) runner.getProperty(var)).get(property), String.class);
            return expectedVal.equals(actualVal);
        }

        return false;
    }

    /**
     * Matches only messages collected from throw new X('...') statements whose first argument is a
     * string literal.
     */
    public boolean assertThrowErrorMessage(String message)
    {
        return visitor.getThrowMessages().contains(message);
    }

    public boolean assertTokenCount(String token, int count)
    {
        return nodeTypeCount(token) == count;
    }

    /**
     * Accepts both a plain String and a ConsString built by concatenation, and compares them by
     * text.
     */
    public boolean assertString(String var, String val)
    {
        Object js = runner.getProperty(var);
        if(js instanceof String)
        {
            return js.equals(val);
        }
        else if(js instanceof ConsString)
        {
            return js.toString().equals(val);
        }
        else
        {
            return false;
        }
    }

    public boolean assertVariableIsString(String var)
    {
        return runner.getProperty(var) instanceof String;
    }

    public boolean assertTokenCountGreaterThan(String token, int targetCount)
    {
        return nodeTypeCount(token) > targetCount;
    }

    public boolean assertCodeConsoleSideEffect(String src, String expectedOutput)
    {
        return (evalAndMatchOutput(src, expectedOutput));
    }

    /**
     * True only when the runner returns a Java null for the name.
     */
    public boolean assertVariableIsNull(String var)
    {
        return runner.getProperty(var) == null;
    }

    public boolean assertObjectValueIsString(String var, String property)
    {
        if(runner.getProperty(var) instanceof NativeObject)
        {
            Object actualVal = ((NativeObject) runner.getProperty(var)).get(property);
            return actualVal instanceof String;
        }
        else
        {
            return false;
        }
    }

    public boolean assertVariableIsObject(String var)
    {
        return runner.getProperty(var) instanceof NativeObject;
    }

    public boolean assertObjectValueIsFunction(String var, String property)
    {
        if(runner.getProperty(var) instanceof NativeObject)
        {
            Object actualVal = ((NativeObject) runner.getProperty(var)).get(property);
            return actualVal instanceof Function;
        }
        else
        {
            return false;
        }
    }

    public boolean hasFunction(String name)
    {
        return visitor.getFunctionNames().contains(name);
    }

    /**
     * Only a Double value counts; a String or any other type gives false.
     */
    public boolean assertObjectValueIsDouble(String var, String property)
    {
        if(runner.getProperty(var) instanceof NativeObject)
        {
            Object actualVal = ((NativeObject) runner.getProperty(var)).get(property);
            return actualVal instanceof Double;
        }
        else
        {
            return false;
        }
    }

    /**
     * True when at least one node with that token name was visited, e.g. "TRY".
     */
    public boolean hasToken(String token)
    {
        return hasNodeType(token);
    }

    /**
     * Compares the entire output ignoring case; a partial match fails.
     */
    public boolean assertLog(String target)
    {
        return runner.getOutput().toLowerCase().equals(target.toLowerCase());
    }

    public boolean assertLogContainsSubstring(String substr)
    {
        return runner.getOutput().toLowerCase().contains(substr.toLowerCase());
    }

    /**
     * Only a JavaScriptException, which Rhino raises for a value thrown by script code, counts.
     * Normal completion or any other exception gives false.
     */
    public boolean assertExceptionThrown(String src)
    {
        try
        {
            runner.run(src, false);
        }
        catch (JavaScriptException e)
        {
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
        return false;
    }

    /**
     * Any exception while running makes this false.
     */
    public boolean assertExceptionNotThrown(String src)
    {
        boolean exceptionNotThrown = false;
        try
        {
            runner.run(src, false);
            exceptionNotThrown = true;
        }
        catch (Exception e)
        {}
        return exceptionNotThrown;
    }

    /**
     * Matches the exact source text of a property access, e.g. "console.log".
     */
    public boolean hasPropertyGet(String source)
    {
        return visitor.getPropertySources().contains(source);
    }
}
