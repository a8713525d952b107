package app.plan.ui

// Scrolls back by the current offset, i.e. to the top.
suspend fun ScrollStateSuspendAction(scrollState: o.F0_2) {
    // An offset of 300 gives -300f, which lands at 0.
    Y2.k_2.t0(scrollState, (0 - scrollState.a.h()).toFloat())
}
