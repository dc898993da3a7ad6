package com.drabeno.callback;

/**
 * Marker for anything a list or one-item callback hands on; every entity is one.
 */
public interface BookItem {
}
