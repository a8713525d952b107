package app.ui

/** Whether a list item is the active one; inactive items are drawn dimmed. */
data class ItemState(val active: Boolean)
