/*
 * Wraps a two-argument key function so it can be called with only a list index.
 */
package com.zalviria.app.ui.screens

internal class IndexedItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
