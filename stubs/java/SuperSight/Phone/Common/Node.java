/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): it connects
 * to the login port of stubs/server/StubServer.java and plays nothing.
 */
package SuperSight.Phone.Common;

public class Node {
}
