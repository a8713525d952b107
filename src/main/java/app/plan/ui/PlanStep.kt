package app.plan.ui

import com.dalrenex.talk.core.PlanConfig

/** One step of the study-plan wizard: which page it shows and the plan built so far. */
data class PlanStep(val kind: Int, val config: PlanConfig)
