/*
 * Checked exception with no state of its own; catching it by type is the only signal.
 */
package eu.jalvirix.hiengage.beretta.network.APIExceptions;

public class GeneralException extends Exception {
}
