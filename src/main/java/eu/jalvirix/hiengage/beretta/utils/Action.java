package eu.jalvirix.hiengage.beretta.utils;

/**
 * A callback taking one value, used for listeners that only need to be handed a result.
 */
public interface Action<T> {

    void call(T value);
}
