/*
 * A Robolectric runner that keeps the default per-method class-loader configuration and changes
 * one thing in it.
 */
package com.ixranor.encode;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The host's configuration, used by the start and by every test. cssparser must come from the
 * same class loader as the SAC classes it creates its parsers through: Robolectric never acquires
 * org.w3c.*, so cssparser is left to the outer loader too. Without it no web challenge is marked.
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starting from the parent's configuration keeps all its defaults. The prefix covers every
        // class under com.steadystate., so that whole package tree is loaded by the outer loader.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.steadystate.")
                .build();
    }
}
