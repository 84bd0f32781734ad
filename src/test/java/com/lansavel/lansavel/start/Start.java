package com.lansavel.lansavel.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start as a program: {@code mvn -q test-compile exec:java@start -Dstart.steps=steps.txt}.
 * Runs {@link StartRun} and exits (Robolectric leaves a non-daemon thread behind).
 */
public class Start {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("start.steps", args[0]);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getTestHeader());
            System.out.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "start: done" : "start: failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
