/*
 * Final class that declares no fields, methods or constructors.
 */
package app.util.date;

public final class DateFormats {
}
