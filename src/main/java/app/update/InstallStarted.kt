package app.update

/** The package installer took the APK; the system asks the user to confirm. */
object InstallStarted : ActionResult()
