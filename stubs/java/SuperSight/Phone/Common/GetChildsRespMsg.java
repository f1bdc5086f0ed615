/*
 * Stand-in for the video platform SDK (a platform that commands cameras, not rebuilt): a shell
 * until the video issue is done.
 */
package SuperSight.Phone.Common;

import java.util.List;

public class GetChildsRespMsg {

    public List getNodes() {
        return null;
    }
}
