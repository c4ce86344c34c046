// Stand-in for the app's backend (which cannot be had): diagnosis orders and appointments, both sides, and their payment.
package server;

public class Orders {

	static void register(Server s) {
	}
}
