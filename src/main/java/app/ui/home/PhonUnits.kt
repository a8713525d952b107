package app.ui.home

import com.dalrenex.talk.core.MapNodeView
import com.dalrenex.talk.core.obteno.PhonUnit

/** The phonics unit that the obteno map's node [view] stands for, in [units] by node key. */
fun findPhonUnit(units: Map<String, Any>, view: MapNodeView): PhonUnit = units.getValue(view.node.key) as PhonUnit
