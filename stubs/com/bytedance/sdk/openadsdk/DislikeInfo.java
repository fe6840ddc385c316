// Stand-in for the Pangle ad SDK's DislikeInfo: the filter words an ad offers for disliking it.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {
    List<FilterWord> getFilterWords();
}
