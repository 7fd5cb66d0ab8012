/*
 * Checked exception that carries only a message, thrown by the signing code.
 */
package com.garterix.sign.excepciones;

public class GarterixSignException extends Exception {

	private static final long serialVersionUID = 1L;

	public GarterixSignException(String mensaje) {
		super(mensaje);
	}
	
}
