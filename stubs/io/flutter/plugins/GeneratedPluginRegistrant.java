// Stand-in for the UI-toolkit's generated plugin registrant (not available here): records the engine.
package io.flutter.plugins;

import java.util.Objects;

public final class GeneratedPluginRegistrant {
    public static q2.c_2 registered;

    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(q2.c_2 engine) {
        registered = Objects.requireNonNull(engine);
    }
}
