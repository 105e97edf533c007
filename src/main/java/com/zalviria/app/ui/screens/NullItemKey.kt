package com.zalviria.app.ui.screens

/** Default key of the items: always null. */
object NullItemKey : (Any?) -> Any? {
    /**
     * Always returns null, so items get no explicit key unless another key function is supplied.
     */
    override fun invoke(item: Any?): Any? = null
}
