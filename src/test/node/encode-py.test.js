// Checks encodePy.AndroidRunner (src/main/assets/python/js/encode-py.js) on the Skulpt files that
// build/android.sh leaves in target/npm, sending the same scripts PythonExecutor evaluates.
// Run from the project root after build/android.sh: node --test src/test/node/encode-py.test.js
'use strict';
const test = require('node:test');
const assert = require('node:assert');
const fs = require('fs');
const path = require('path');
const vm = require('vm');

const root = path.join(__dirname, '..', '..', '..');
const skulpt = path.join(root, 'target', 'npm', 'skulpt@1.2.0', 'package', 'dist');
const runner = path.join(root, 'src', 'main', 'assets', 'python', 'js', 'encode-py.js');
const course = JSON.parse(fs.readFileSync(path.join(root, 'src', 'main', 'res', 'raw', 'categories_py.json'), 'utf8'));

// A page with the three scripts index.html loads, and an androidCallback that records the calls.
function page() {
    const calls = [];
    const context = vm.createContext({
        androidCallback: {
            onCodeEvaluated: (json) => calls.push(['evaluated', JSON.parse(json)]),
            onCodeMarked: (json) => calls.push(['marked', JSON.parse(json)]),
        },
    });
    for (const file of [path.join(skulpt, 'skulpt.min.js'), path.join(skulpt, 'skulpt-stdlib.js'), runner]) {
        vm.runInContext(fs.readFileSync(file, 'utf8'), context, {filename: file});
    }
    // The scripts PythonExecutor builds: its data is the code as a JSON string, and escapeJs puts
    // the mark code between double quotes.
    const escapeJs = (s) => s.replace(/\\/g, '\\\\').replace(/"/g, '\\"')
        .replace(/\n/g, '\\n').replace(/\r/g, '\\r');
    const run = (code) => vm.runInContext(
        `var runner = new encodePy.AndroidRunner(); runner.run(${JSON.stringify(code)})`, context)
        .then(() => calls.pop());
    return {
        run,
        // As for a challenge: the run first, and the mark once the run has called back.
        mark: (code, markCode) => run(code).then(() => vm.runInContext(
            `runner.mark(${JSON.stringify(code)}, "${escapeJs(markCode)}")`, context))
            .then(() => calls.pop()),
    };
}

const quizzes = course.flatMap((category) => category.quizzes);
const quiz = (uuid) => quizzes.find((q) => q.uuid === uuid);

test('run reports the printed output of a lesson as log', async () => {
    const p = page();
    assert.deepStrictEqual(await p.run(quiz('py-basics-hello').codes[0]),
        ['evaluated', {log: 'Hello, world!\n'}]);
    // Imports come from the standard library bundled in skulpt-stdlib.js.
    assert.deepStrictEqual(await p.run('import math\nprint(math.sqrt(16))\n'),
        ['evaluated', {log: '4.0\n'}]);
});

test('run puts the error text in the log, after what was printed', async () => {
    const p = page();
    const [, syntax] = await p.run('print("a"\n');
    assert.match(syntax.log, /^SyntaxError: .* on line \d+$/);
    const [, runtime] = await p.run('print(1)\nprint(y)\n');
    assert.strictEqual(runtime.log, "1\nNameError: name 'y' is not defined on line 2");
    // An endless loop stops at the time limit.
    const [, endless] = await p.run('print(1)\nwhile True:\n    pass\n');
    assert.match(endless.log, /^1\nTimeLimitError: /);
});

test('mark passes a correct solution and fails a wrong one with the assertion message', async () => {
    const p = page();
    const say = quiz('py-basics-say-hello');
    assert.deepStrictEqual(await p.mark(say.passing_codes[0], say.answer),
        ['marked', {passed: true, message: ''}]);
    assert.deepStrictEqual(await p.mark('print("hello python")', say.answer),
        ['marked', {passed: false, message: 'Print exactly Hello, Python!'}]);
});

test('mark fails with the error text when the code does not run', async () => {
    const p = page();
    const [, syntax] = await p.mark('print(Hello, Python!)', quiz('py-basics-say-hello').answer);
    assert.strictEqual(syntax.passed, false);
    assert.match(syntax.message, /^SyntaxError: /);
    const [, missing] = await p.mark('print(12)', quiz('py-basics-total').answer);
    assert.deepStrictEqual(missing, {passed: false, message: "NameError: name 'total' is not defined on line 3"});
    const [, bare] = await p.mark('x = 1', 'assert x == 2');
    assert.strictEqual(bare.passed, false);
    assert.ok(bare.message.length > 0);
});
