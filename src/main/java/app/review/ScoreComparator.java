package app.review;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {
	/**
	 * Compare two scoring-report entries by score.
	 * Expects each element to be a D2.g_2 pair whose first member is a nullable Double score;
	 * returns a negative, zero, or positive int per the Comparator contract.
	 */
	@Override
	public final int compare(Object a, Object b) {
		// Throws ClassCastException unless both elements are D2.g_2 pairs holding a Double.
		return S2.a_2.L((Double) ((D2.g_2) a).a, (Double) ((D2.g_2) b).a);
	}
}
