package com.quavirex.haoyi;

/** JUnit category of the app's start command: kept out of the default test run (see pom.xml). */
public interface StartApp {
}
