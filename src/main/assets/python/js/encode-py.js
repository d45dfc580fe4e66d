/**
 * Runs the learner's Python on Skulpt and reports to the app through the androidCallback
 * interface that PythonExecutor adds to the WebView. The app calls, from evaluateJavascript:
 *
 *   var runner = new encodePy.AndroidRunner(); runner.run(code)
 *       Runs code. Calls androidCallback.onCodeEvaluated(JSON.stringify({log: log})), where log is
 *       the printed output followed, on its own line, by the error text if the code failed
 *       (syntax error, runtime error or time limit), e.g. "NameError: name 'y' is not defined on
 *       line 2".
 *
 *   runner.mark(code, markCode)
 *       Runs the session's marking code against code. Calls
 *       androidCallback.onCodeMarked(JSON.stringify({passed: passed, message: message})).
 *
 * Marking convention: markCode is Python that runs right after the learner's code, in the same
 * module namespace, so it can read the learner's variables and call the learner's functions. The
 * text the learner's code printed is in the variable __output__ (a str). The mark fails when the
 * marking code raises AssertionError: its message (assert check, "message") becomes message.
 * Any other error, in the learner's code or the marking code, also fails, with the error text as
 * message. Otherwise it passes, with an empty message. PythonExecutor puts markCode inside a
 * double-quoted JavaScript string, with its quotes, backslashes and line breaks escaped.
 */
var encodePy = (function () {
    'use strict';

    // A learner's endless loop stops with a TimeLimitError after this many milliseconds.
    var TIME_LIMIT_MS = 5000;

    var DEFAULT_FAIL_MESSAGE = 'Not quite right yet. Check the task and try again.';

    // Imports are served from the standard library bundled in skulpt-stdlib.js.
    function readFile(name) {
        var files = Sk.builtinFiles && Sk.builtinFiles.files;
        if (!files || files[name] === undefined) {
            throw new Error("File not found: '" + name + "'");
        }
        return files[name];
    }

    // Runs program as the main module, appending printed text to sink.text. The promise rejects
    // with the Python (or JavaScript) error.
    function execute(program, sink) {
        Sk.configure({
            output: function (text) {
                sink.text += text;
            },
            read: readFile,
            __future__: Sk.python3,
            execLimit: TIME_LIMIT_MS
        });
        return Sk.misceval.asyncToPromise(function () {
            return Sk.importMainWithBody('<stdin>', false, program, true);
        });
    }

    function errorText(err) {
        return err.toString();
    }

    // The message of an AssertionError raised by the marking code, or null for any other error.
    function assertionMessage(err) {
        if (!(err instanceof Sk.builtin.AssertionError)) {
            return null;
        }
        var args = err.args && err.args.v;
        var message = args && args.length > 0 ? new Sk.builtin.str(args[0]).v : '';
        return message || DEFAULT_FAIL_MESSAGE;
    }

    function AndroidRunner() {
    }

    AndroidRunner.prototype.run = function (code) {
        var sink = {text: ''};
        return execute(code, sink).then(null, function (err) {
            if (sink.text !== '' && sink.text.slice(-1) !== '\n') {
                sink.text += '\n';
            }
            sink.text += errorText(err);
        }).then(function () {
            androidCallback.onCodeEvaluated(JSON.stringify({log: sink.text}));
        });
    };

    AndroidRunner.prototype.mark = function (code, markCode) {
        var sink = {text: ''};
        // __output__ is read between the two parts, so it holds only what the learner's code printed.
        Sk.builtins.__encode_output__ = new Sk.builtin.func(function () {
            return new Sk.builtin.str(sink.text);
        });
        var program = code + '\n__output__ = __encode_output__()\n' + markCode + '\n';
        return execute(program, sink).then(function () {
            return {passed: true, message: ''};
        }, function (err) {
            var message = assertionMessage(err);
            return {passed: false, message: message !== null ? message : errorText(err)};
        }).then(function (result) {
            androidCallback.onCodeMarked(JSON.stringify(result));
        });
    };

    return {
        AndroidRunner: AndroidRunner
    };
})();
