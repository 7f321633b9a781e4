package com.calletro.standin;

import org.junit.rules.ExternalResource;

import java.io.File;

/**
 * Runs the stand-in server in the test's process, on the port of the app's settings
 * (assets/modularapp.properties), for a test class (@ClassRule) or a test (@Rule).
 */
public class StandInServerRule extends ExternalResource {

    private final StandInServer server = new StandInServer(new File("stubs/server-data"));

    @Override
    protected void before() throws Throwable {
        server.start(StandInServer.DEFAULT_PORT);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
