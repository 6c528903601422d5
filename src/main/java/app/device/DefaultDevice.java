/*
 * Empty class that implements the Marker interface and adds no fields or methods of its own.
 */
package app.device;

import app.core.Marker;

public class DefaultDevice implements Marker {
}
