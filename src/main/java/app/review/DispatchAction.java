/*
 * Runs one of four actions chosen by caseId: launch a SpeakBlock for an entry's en text, hand a
 * ShelfBook or a Group to a stored callback, or drain a q3.q_2 source into a q3.m_2 sink. The
 * two-argument constructor sets caseId 3, which reaches the default branch.
 */
package app.review;

import com.dalrenex.talk.core.Group;
import com.dalrenex.talk.core.ShelfBook;
import java.io.IOException;

public final class DispatchAction implements Q2.a_2 {
	public final int caseId;
	public final Object target;
	public final Object value;

	public DispatchAction(Object target, int caseId, Object value) {
		this.caseId = caseId;
		this.target = target;
		this.value = value;
	}

	public DispatchAction(q3.m_2 sink, q3.q_2 source) {
		this.caseId = 3;
		this.value = sink;
		this.target = source;
	}

	@Override
	public final Object invoke() {
		switch (caseId) {
			case 0: {
				String en = ((ReviewHistory)this.value).en;
				PracticeSession owner = (PracticeSession)this.target;
				owner.getClass();
				SpeakBlock block = new SpeakBlock(owner, en, null);
				Z2.D_2.y(owner.scope, null, null, block, 3);
				return D2.n_2.a;
			}
			case 1: {
				((Q2.c_2)this.target).invoke((ShelfBook)this.value);
				return D2.n_2.a;
			}
			case 2: {
				((Q2.c_2)this.target).invoke((Group)this.value);
				return D2.n_2.a;
			}
			default: {
				// Reads frames until the source ends, then closes the sink with the matching codes.
				q3.m_2 sink = (q3.m_2)this.value;
				q3.q_2 source = (q3.q_2)this.target;
				try {
					if (!source.a(true, this)) {
						throw new IOException("Required SETTINGS preface not received");
					}
					while (source.a(false, this)) {}
				} catch (IOException io) {
					// Codes passed to sink.a are 2, 2 with the exception on any IOException, which
					// then returns normally; 3, 3 on any other Throwable, which is rethrown; and
					// 1, 9 after a clean end. k3.b_2.d(source) runs on all three paths.
					sink.a(2, 2, io);
					k3.b_2.d(source);
					return D2.n_2.a;
				} catch (Throwable t) {
					sink.a(3, 3, null);
					k3.b_2.d(source);
					throw t;
				}
				sink.a(1, 9, null);
				k3.b_2.d(source);
				return D2.n_2.a;
			}
		}
	}
}
