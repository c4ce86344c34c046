// Stand-in for the app's backend (which cannot be had): photo wishes, target wishes and plans, e-mail, the target-tool membership.
package server;

public class Wishes {

	static void register(Server s) {
	}
}
