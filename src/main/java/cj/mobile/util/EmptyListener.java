/*
 * A marker interface with no methods for implementers to provide.
 */
package cj.mobile.util;

public interface EmptyListener {
}
