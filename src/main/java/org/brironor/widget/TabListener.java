/*
 * Marker type for the tab indicator's tab listener; it declares no methods.
 */
package org.brironor.widget;

public interface TabListener
{
}
