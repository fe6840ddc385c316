// Stand-in for the Pangle ad SDK's PersonalizationPrompt: carries nothing.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
