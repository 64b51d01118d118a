/*
 * Has no fields or methods; LogEvent stores it as attributes.
 */
package details;

public final class EventAttributes {
}
