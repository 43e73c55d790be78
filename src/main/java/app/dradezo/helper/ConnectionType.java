/*
 * Declares four enum constants with no fields or methods of their own.
 */
package app.dradezo.helper;

public enum ConnectionType {
    WIFI, CELULAR, ROAMING, UNABLED;
}
