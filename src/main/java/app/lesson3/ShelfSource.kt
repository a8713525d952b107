package app.lesson3

import com.dalrenex.talk.core.Group
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.data.ApiClient

/**
 * The bookshelf of group [groupId], as the lesson repository caches it. A lesson without a group
 * belongs to no shelf, so it gets an empty one.
 */
suspend fun ApiClient.shelf(groupId: Int?): List<ShelfBook> =
    if (groupId == null) emptyList() else books(Group(groupId, ""))
