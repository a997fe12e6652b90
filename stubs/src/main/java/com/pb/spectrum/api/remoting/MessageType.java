/* Stand-in for the host platform's API: only the members this project calls. */
package com.pb.spectrum.api.remoting;

public enum MessageType {
	PointToPoint
}
