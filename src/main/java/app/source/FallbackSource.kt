package app.source

/** The registry's default source. */
typealias FallbackSource = io.heap.core.api.plugin.contract.Source
