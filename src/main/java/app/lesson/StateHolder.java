package app.lesson;

/**
 * A mutable holder whose single public field callers read and replace directly.
 */
public final class StateHolder {
    public w0.r value;
}
