/*
 * Checked exception carrying only a message; InKeConnFacade reports closed channels with it.
 */
package com.wellara.conn.core;

public class InkeConnException extends Exception {
    public InkeConnException(String message) {
        super(message);
    }
}
