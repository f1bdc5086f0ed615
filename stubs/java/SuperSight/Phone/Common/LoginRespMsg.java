/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): a shell
 * until the video issue is done.
 */
package SuperSight.Phone.Common;

public class LoginRespMsg {

    public boolean isSuccess() {
        return false;
    }
}
