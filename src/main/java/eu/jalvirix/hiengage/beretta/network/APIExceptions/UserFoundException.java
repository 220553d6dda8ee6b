/*
 * Checked exception with no state of its own; callers react to its type alone.
 */
package eu.jalvirix.hiengage.beretta.network.APIExceptions;

public class UserFoundException extends Exception {
}
