/*
 * Indexes a layout's components by id and resolves the root and its direct children. It then walks
 * the tree from the root to record which ids it reaches. getComponent serves only those reachable
 * ids, so a component that is defined but sits under no parent stays hidden.
 */
package app.composables

import com.google.gson.JsonObject

class LearningSurface(
    val id: String,
    val title: String,
    layout: JsonObject,
    val entries: List<LearningEntry>,
    val itemOrder: Map<String, List<String>>
) {
    /**
     * A later component with the same id replaces the earlier one.
     */
    private val componentMap: MutableMap<String, SurfaceComponent> = LinkedHashMap()
    val root: SurfaceComponent
    val rootChildren: List<SurfaceComponent>
    private val reachableIds: Set<String>

    init {
        for (value in layout.getAsJsonArray("components")) {
            val component = SurfaceComponent(value.asJsonObject)
            componentMap[component.id] = component
        }
        root = componentMap.getValue(layout["root"].asString)
        rootChildren = root.children.map { childId -> componentMap.getValue(childId) }
        // Runs after componentMap is full, and any child id not defined in the layout throws
        // NoSuchElementException.
        reachableIds = buildSet { walkComponent(this, this@LearningSurface, root) }
    }

    fun getComponent(id: String): SurfaceComponent? =
        if (reachableIds.contains(id)) componentMap[id] else null

    companion object {
        // Collects every id reachable from the given component; reaching an id twice fails.
        private fun walkComponent(
            reachable: MutableSet<String>,
            surface: LearningSurface,
            component: SurfaceComponent
        ) {
            // add returns false on a second visit, so a child shared by two parents, or a cycle,
            // fails here instead of recursing forever. For example, with root A listing B and C,
            // and C listing B, B throws.
            require(reachable.add(component.id)) { "Duplicate child in learning surface: ${component.id}" }
            for (childId in component.children) {
                walkComponent(reachable, surface, surface.componentMap.getValue(childId))
            }
        }
    }
}
