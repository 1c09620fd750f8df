// Stand-in for the maker's platform helper com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil (package spelling as the callers import it):
// stops the call when a service answered a fail.
package com.valdanix.cloud.vfs.cmmon.web.util;

import com.valdanix.cloud.vfs.data.dto.RestResultDto;

public class RestResultUtil {

    /** Throws a runtime error with the given message unless the result is a success (result 0). */
    public static void handleRestResult(RestResultDto<?> result, String errMsg) {
        if (result == null || !RestResultDto.SUCCESS.equals(result.getResult())) {
            throw new IllegalStateException(errMsg);
        }
    }
}
