// Stand-in for the Pangle ad SDK's FilterWord: one dislike reason, its name.
package com.bytedance.sdk.openadsdk;

public interface FilterWord {
    String getName();
}
