package com.bytedance.sdk.openadsdk.core.click.component;

import java.util.ArrayList;

/**
 * A listener's click components, in the order they run.
 */
public class ClickComponents extends ArrayList<ClickComponent> {
}
