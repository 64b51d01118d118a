package io.heap.core.api.plugin.contract;

/** A named plugin: the registry key, and the name in its logs. */
public interface Source extends RuntimeBridge {
    String getName();
}
