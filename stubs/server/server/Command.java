// Stand-in for the app's backend (which cannot be had): one command of service.do; returns the envelope's data.
package server;

public interface Command {

	Object run(Req r) throws Fail;
}
