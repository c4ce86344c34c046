// Stand-in for the app's backend (which cannot be had): square posts, questions and news.
package server;

public class Square {

	static void register(Server s) {
	}
}
