/*
 * A callable guard reporting whether a session is still current, unstopped, open and on the
 * expected host generation.
 */
package app.review

class SessionVersionCheck(private val owner : PracticeSession, private val token: Long,
    private val version: Long, private val expected: Long) : () ->Any? {

    override fun invoke(): Any? {

        return owner.isCurrent(token) && version == owner.stopCount && !owner.sessionClosed &&
                expected == owner.host.generation
    }
}
