/*
 * Holds permission-name string constants in a nested permission class, for code referring to them
 * by field.
 */
package com.lorlano.app;

public final class Manifest {
    public final static class permission {
        public final static String app = "getui.permission.GetuiService.com.lorlano.app";
        public final static String chat_library_project = "getui.permission.GetuiService.com.example.chat_library_project";
    }
}
