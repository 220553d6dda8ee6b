/*
 * Checked exception carrying no state; only its type distinguishes it from the others.
 */
package eu.jalvirix.hiengage.beretta.network.APIExceptions;

public class NetworkException extends Exception {
}
