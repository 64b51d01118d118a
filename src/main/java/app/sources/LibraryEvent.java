/*
 * An immutable holder of a pageview's property maps, title, path and URI. The maps are assigned as
 * passed, so later changes made through the caller's references show here.
 */
package app.sources;

import java.net.URI;
import java.util.Map;

/** The pageview properties handed to trackPageview. */
public final class LibraryEvent {
    public final Map propertiesMap;
    public final Map identityProperties;
    public final String title;
    public final String path;
    public final URI uri;

    public LibraryEvent(Map propertiesMap, Map identityProperties, String title, String path, URI uri) {
        this.propertiesMap = propertiesMap;
        this.identityProperties = identityProperties;
        this.title = title;
        this.path = path;
        this.uri = uri;
    }
}
