/*
 * Checked exception with no state of its own; only its type carries meaning.
 */
package eu.jalvirix.hiengage.beretta.network.APIExceptions;

public class AuthException extends Exception {
}
