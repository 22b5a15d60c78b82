/*
 * Starts the stub server on ports 80 and 443 before a class's tests and stops it after them.
 */
package com.renvozo.stubserver;

import org.junit.rules.ExternalResource;

/** Runs the server stand-in around a test class: {@code @ClassRule public static final StubServerRule SERVER}. */
public class StubServerRule extends ExternalResource {

    @Override
    protected void before() throws Exception {
        StubServer.start(80, 443);
    }

    @Override
    protected void after() {
        StubServer.stop();
    }
}
