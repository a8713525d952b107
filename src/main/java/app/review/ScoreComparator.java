package app.review;

import java.util.Comparator;
import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class ScoreComparator implements Comparator {
	/**
	 * Compare two scoring-report entries by score.
	 * Expects each element to be a D2.g_2 pair whose first member is a nullable Double score;
	 * returns a negative, zero, or positive int per the Comparator contract.
	 */
	@Override
	public final int compare(Object a, Object b) {
		// Throws ClassCastException unless both elements are D2.g_2 pairs holding a Double.
		return ComparisonsKt.compareValues((Double) ((Pair) a).getFirst(), (Double) ((Pair) b).getFirst());
	}
}
