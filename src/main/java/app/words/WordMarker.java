package app.words;

/**
 * Declares no members. It serves only as a marker type.
 */
public interface WordMarker {
}
