/*
 * The concrete behavior the factory always returns; it adds nothing to ClickBehavior.
 */
package com.bytedance.sdk.openadsdk.core.click.component.behavior;

public class DefaultClickBehavior extends ClickBehavior {
}
