/*
 * Checked exception without state; callers must catch or declare it by type.
 */
package eu.jalvirix.hiengage.beretta.network.APIExceptions;

public class InvalidSecurityCodeException extends Exception {
}
