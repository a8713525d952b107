package app.review

class SessionVersionCheck(private val owner : PracticeSession, private val token: Long,
    private val version: Long, private val expected: kotlin.jvm.internal.v_2) : () ->Any? {

    override fun invoke(): Any? {

        // True only while the token, stop count, open session and host start object all still
        // match.
        return owner.isCurrent(token) && version == owner.stopCount && !owner.sessionClosed &&
                expected.a === owner.host.startedAt()
    }
}
