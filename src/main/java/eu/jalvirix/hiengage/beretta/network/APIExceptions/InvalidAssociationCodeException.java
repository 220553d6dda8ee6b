/*
 * Checked exception with no fields; it carries meaning only through its type.
 */
package eu.jalvirix.hiengage.beretta.network.APIExceptions;

public class InvalidAssociationCodeException extends Exception {
}
