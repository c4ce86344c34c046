// Stand-in for the app's backend (which cannot be had): teacher lists and pages, accept status, wallet.
package server;

public class Teacher {

	static void register(Server s) {
	}
}
