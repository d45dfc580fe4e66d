/*
 * Maps an assertion written as a JSON array onto the matching JavaScriptAssert check and returns
 * that check's result. Index 0 holds the assertion name, and the check's arguments start at index
 * 2, each cast to the type that check takes.
 */
package com.ixranor.encode.javascript;

import org.json.JSONArray;
import org.json.JSONException;

public class JavaScriptAssertHelper
{
    /**
     * Index 1 must hold a string because it is cast before the switch. A missing index makes get
     * throw a JSONException, which propagates to the caller, and a value of the wrong JSON type
     * fails its cast with a ClassCastException.
     */
    public static boolean runAssertion(JSONArray assertObj, JavaScriptAssert jsa) throws JSONException
    {
        String assertType = (String) assertObj.get(0), stringParam0 = (String) assertObj.get(1);

        switch (assertType)
        {
            case "hasFunction":
                return jsa.hasFunction((String) assertObj.get(2));
            case "hasFinallyBlock":
                return jsa.hasFinallyBlock();
            case "hasVariable":
                return jsa.hasVariable((String) assertObj.get(2));
            case "assertLog":
                return jsa.assertLog((String) assertObj.get(2));
            case "assertLogContainsSubstring":
                return jsa.assertLogContainsSubstring((String) assertObj.get(2));
            case "hasToken":
                return  jsa.hasToken((String) assertObj.get(2));
            case "assertAnonymousFunctionCalled":
                return jsa.assertAnonymousFunctionCalled();
            // For example, ["tokenCount", "x", "VAR", 2] calls assertTokenCount("VAR", 2).
            // org.json returns whole numbers that fit an int as Integer, which the int cast
            // unboxes.
            case "tokenCount":
                return jsa.assertTokenCount((String) assertObj.get(2), (int) assertObj.get(3));
            case "variableArrayContents":
                return jsa.assertVariableArrayContents((String) assertObj.get(2), (JSONArray) assertObj.get(3));
            case "variableArrayLength":
                return jsa.assertVariableArrayLength((String) assertObj.get(2), (int) assertObj.get(3));
            case "assertVariableIsString":
                return jsa.assertVariableIsString((String) assertObj.get(2));
            case "assertVariableIsObject":
                return jsa.assertVariableIsObject((String) assertObj.get(2));
            case "assertVariableIsNull":
                return jsa.assertVariableIsNull((String) assertObj.get(2));
            case "tokenCountGreaterThan":
                return jsa.assertTokenCountGreaterThan((String) assertObj.get(2), (int) assertObj.get(3));
            // The value must be a JSON true or false, not a string.
            case "assertBoolean":
                return jsa.assertBoolean((String) assertObj.get(2), (boolean) assertObj.get(3));
            case "assertString":
                return jsa.assertString((String) assertObj.get(2), (String) assertObj.get(3));
            // The length is cast to double, so the JSON value must parse as a Double, such as 5.0.
            case "assertStringLength":
                return jsa.assertStringLength((String) assertObj.get(2), (double) assertObj.get(3));
            case "assertDouble":
                return jsa.assertDouble((String) assertObj.get(2), (Double) assertObj.get(3));
            // Expects an Integer, so a JSON number with a fraction fails the cast.
            case "assertInteger":
                return jsa.assertInteger((String) assertObj.get(2), (Integer) assertObj.get(3));
            case "assertInfixExp":
                return jsa.assertInfixExp((String) assertObj.get(2), (String) assertObj.get(3), (String) assertObj.get(4));
            case "ifElseCount":
                return jsa.hasIfElseCount((int) assertObj.get(2));
            // The expected value is passed uncast so that assertCodeOutput can compare an Integer
            // with a Double result.
            case "assertCodeOutput":
                return jsa.assertCodeOutput((String) assertObj.get(2), assertObj.get(3));
            case "assertExceptionThrown":
                return jsa.assertExceptionThrown((String) assertObj.get(2));
            case "assertExceptionNotThrown":
                return jsa.assertExceptionNotThrown((String) assertObj.get(2));
            case "assertCodeConsoleSideEffect":
                return jsa.assertCodeConsoleSideEffect((String) assertObj.get(2), (String) assertObj.get(3));
            // The first argument is a zero-based index into the for loops in visit order.
            case "assertForLoopConsole":
                return jsa.assertForLoopConsole((int) assertObj.get(2), (String) assertObj.get(3));
            case "assertObjectValue":
                return jsa.assertObjectValue((String) assertObj.get(2), (String) assertObj.get(3), (String) assertObj.get(4));
            case "assertObjectValueIsString":
                return jsa.assertObjectValueIsString((String) assertObj.get(2), (String) assertObj.get(3));
            case "assertObjectValueIsDouble":
                return jsa.assertObjectValueIsDouble((String) assertObj.get(2), (String) assertObj.get(3));
            case "assertObjectValueIsFunction":
                return jsa.assertObjectValueIsFunction((String) assertObj.get(2), (String) assertObj.get(3));
            // The JSON name "getsProperty" maps to hasPropertyGet.
            case "getsProperty":
                return jsa.hasPropertyGet((String) assertObj.get(2));
            case "assertCalledFunction":
                return jsa.assertCalledFunction((String) assertObj.get(2));
            case "assertThrowErrorMessage":
                return jsa.assertThrowErrorMessage((String) assertObj.get(2));
            case "assertCalledFunctionParamLength":
                return jsa.assertCalledFunctionParamLength((String) assertObj.get(2), (int) assertObj.get(3));
            case "assertCalledFunctionWithParam":
                return jsa.assertCalledFunctionWithParam((String) assertObj.get(2), (String) assertObj.get(3));
            case "assertCalledFunctionWithAnonymousFunctionParam":
                return jsa.assertCalledFunctionWithAnonymousFunctionParam((String) assertObj.get(2), (String) assertObj.get(3));
            // An unknown assertion name fails the check instead of throwing.
            default:
                return false;
        }
    }
}
