package app.judge

/** The settings a [JudgeClient] is built with; WordSupplier's default kind builds both with nothing set. */
class JudgeConfig

/** The answer judge's client as WordSupplier's default kind builds it: it holds its [config]. */
class JudgeClient(val config: JudgeConfig)
