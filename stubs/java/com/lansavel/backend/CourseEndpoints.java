package com.lansavel.backend;

/**
 * Part of the backend stand-in for the app's server: area A6, courses, course videos and usage guides.
 */
final class CourseEndpoints {

    private CourseEndpoints() {
    }

    static void register(BackendServer server, BackendData data) {
    }
}
