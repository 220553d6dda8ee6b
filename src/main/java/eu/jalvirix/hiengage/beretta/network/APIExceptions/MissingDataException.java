/*
 * Checked exception with no fields or constructors of its own; its type is the signal.
 */
package eu.jalvirix.hiengage.beretta.network.APIExceptions;

public class MissingDataException extends Exception {
}
