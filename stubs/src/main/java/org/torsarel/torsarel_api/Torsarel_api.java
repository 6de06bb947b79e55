// Stand-in for the torsarel API's main class: its debug mode, on when the JVM runs with -Dtorsarel_api.debug=true.
package org.torsarel.torsarel_api;

public class Torsarel_api {
    public static boolean debug_mode = Boolean.getBoolean("torsarel_api.debug");
}
