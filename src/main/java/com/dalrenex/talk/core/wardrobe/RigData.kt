package com.dalrenex.talk.core.wardrobe

data class RigData(
    val shapes: List<RigPath>,
    val clipL: List<DoubleArray>,
    val clipR: List<DoubleArray>,
    val handFront: Int,
    val accessories: Map<String, RigAccessory>,
) {
    /**
     * handFront must index into shapes, or reading paths throws; the list is rebuilt on every
     * read.
     */
    val paths: List<RigPath>
        // clip paths first, then the shapes, then the front hand's outline in black
        get() = listOf(RigPath("", 1, clipL), RigPath("", 2, clipR)) +
                shapes +
                RigPath("#000", 0, shapes[handFront].subpaths)

    /**
     * A null or unknown key, or another slot, gives null.
     */
    fun accessory(key: String?, slot: String): RigAccessory? =
        accessories[key]?.takeIf { it.slot == slot }
}
