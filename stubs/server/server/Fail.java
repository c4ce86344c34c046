// Stand-in for the app's backend (which cannot be had): a refused command, answered as code 1 with its message.
package server;

public class Fail extends Exception {

	public Fail(String message) {
		super(message);
	}
}
