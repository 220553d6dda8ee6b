package eu.jalvirix.hiengage.beretta.network;

/**
 * Thrown by the blocking configuration calls when a response is missing, not 2xx, unparseable or
 * not successful.
 */
public class ConfigurationDownloadException extends Exception {
}
