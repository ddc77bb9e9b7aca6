/*
 * Builds the click components for an ad and looks them up by class. A build call creates the
 * trackers, the checker, the behavior and the pre, main and post actions. It registers each one in
 * a class-keyed map for getComponent and appends them to one ordered ClickComponents set, which it
 * returns. getComponent serves the registered instance when one exists and otherwise builds an
 * uncached one by reflection. So a component fetched before a build, or for a class the chosen
 * build did not register, is a separate instance whose state no other caller sees.
 */
package com.bytedance.sdk.openadsdk.core.click.component;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.click.component.behavior.ClickBehavior;
import com.bytedance.sdk.openadsdk.core.click.component.behavior.ClickBehaviorFactory;
import com.bytedance.sdk.openadsdk.core.click.component.behavior.DefaultClickBehavior;
import com.bytedance.sdk.openadsdk.core.click.component.tracking.ClickTracker;
import com.bytedance.sdk.openadsdk.core.click.component.tracking.ExtraClickTracker;
import com.bytedance.sdk.openadsdk.core.click.component.tracking.ListenerClickTracker;
import com.bytedance.sdk.openadsdk.core.click.component.action.MainClickAction;
import com.bytedance.sdk.openadsdk.core.click.component.action.PreClickAction;
import com.bytedance.sdk.openadsdk.core.click.component.action.PostClickAction;
import com.bytedance.sdk.openadsdk.core.click.TouchClickListener;
import com.bytedance.sdk.openadsdk.core.model.AdSlot;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 点击组件工厂类，可以通过Class获取Component的实例
 */
public class ClickComponentFactory {

    private final Map<Class, ClickComponent> components = new HashMap<>();
    private final ClickComponents componentSet = new ClickComponents();

    private <T extends ClickComponent> T createComponent(Class<T> clazz) {
        T component = null;
        try  {
            // The no-argument constructor is tried first; any failure falls through to an (AdSlot,
            // Context) constructor called with two nulls, and null is returned if that also fails.
            component = clazz.newInstance();
        } catch (Throwable ignored) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor(AdSlot.class , Context.class);
                constructor.setAccessible(true);
                component = constructor.newInstance(null ,null);
            } catch (Throwable e) {
                // 无法创建时返回null
            }
        }
        return component;
    }

    /**
     * 优先返回已缓存的组件，否则新建一个未缓存的实例
     */
    public <T extends ClickComponent> T getComponent(Class<T> componentClass) {
        // Nothing is cached on this path, so two calls for an unregistered class give two
        // different objects.
        ClickComponent component = this.components.get(componentClass);
        if (component == null) {
            component = createComponent(componentClass);
        }
        return (T) component;
    }

    /**
     * 创建并缓存点击组件，按顺序加入组件集合
     */
    public ClickComponents buildComponents(AdSlot adSlot , Context context , TouchClickListener listener) {

        // Eight components are created here, and the behavior comes from ClickBehaviorFactory, so
        // its concrete class depends on the ad slot.
        ClickComponent clickTracker = new ClickTracker(adSlot , context);
        ClickComponent extraClickTracker = new ExtraClickTracker(adSlot , context);
        ClickComponent clickChecker = new ClickChecker(adSlot, context);
        ClickBehavior defaultClickBehavior = ClickBehaviorFactory.create(adSlot , context);
        ClickComponent listenerClickTracker = new ListenerClickTracker(adSlot, context, listener);
        ClickComponent mainClickAction = new MainClickAction(adSlot, context);
        ClickComponent postClickAction = new PostClickAction(adSlot, context);
        ClickComponent preClickAction = new PreClickAction(adSlot , context);

        // Map,Set
        this.components.put(ClickTracker.class, clickTracker);
        this.components.put(ExtraClickTracker.class, extraClickTracker);
        this.components.put(ClickChecker.class , clickChecker);
        this.components.put(ListenerClickTracker.class, listenerClickTracker);
        this.components.put(ClickBehavior.class, defaultClickBehavior);
        // The behavior is stored under ClickBehavior.class and under its slot-specific class, so a
        // lookup by either key returns this one instance; a later put for the same key replaces
        // the earlier one.
        this.components.put(ClickBehaviorFactory.getBehaviorClass(adSlot), defaultClickBehavior);
        this.components.put(MainClickAction.class, mainClickAction);
        this.components.put(PostClickAction.class, postClickAction);
        this.components.put(PreClickAction.class, preClickAction);

        // componentSet is the same field on every call and nothing clears it, so a second build on
        // this factory adds another group to the set it already returned. The add order puts the
        // pre action before main and post, unlike the construction order.
        componentSet.add(clickTracker);
        componentSet.add(extraClickTracker);
        componentSet.add(clickChecker);
        componentSet.add(listenerClickTracker);
        componentSet.add(defaultClickBehavior);
        componentSet.add(preClickAction);
        componentSet.add(mainClickAction);
        componentSet.add(postClickAction);

        return componentSet;
    }

    /**
     * Works like buildComponents but without an ExtraClickTracker, and with a DefaultClickBehavior
     * set up through its setters instead of one from ClickBehaviorFactory.
     */
    public ClickComponents buildDefaultComponents(AdSlot adSlot, Context context, TouchClickListener listener) {

        ClickComponent clickTracker = new ClickTracker(adSlot , context);
        ClickComponent clickChecker = new ClickChecker(adSlot, context);
        ClickBehavior defaultClickBehavior = new DefaultClickBehavior();
        defaultClickBehavior.setContext(context);
        defaultClickBehavior.setAdSlot(adSlot);

        ClickComponent mainClickAction = new MainClickAction(adSlot, context);
        ClickComponent postClickAction = new PostClickAction(adSlot, context);
        ClickComponent preClickAction = new PreClickAction(adSlot, context);
        ClickComponent listenerClickTracker = new ListenerClickTracker(adSlot, context, listener);

        // Map,Set
        this.components.put(ClickTracker.class, clickTracker);
        this.components.put(ClickChecker.class , clickChecker);
        this.components.put(ListenerClickTracker.class, listenerClickTracker);
        this.components.put(ClickBehavior.class, defaultClickBehavior);
        // The default behavior is still registered under the slot's behavior class, so after this
        // build that key returns this DefaultClickBehavior.
        this.components.put(ClickBehaviorFactory.getBehaviorClass(adSlot), defaultClickBehavior);
        this.components.put(MainClickAction.class, mainClickAction);
        this.components.put(PostClickAction.class, postClickAction);
        this.components.put(PreClickAction.class, preClickAction);

        componentSet.add(clickTracker);
        componentSet.add(clickChecker);
        componentSet.add(listenerClickTracker);
        componentSet.add(defaultClickBehavior);
        componentSet.add(preClickAction);
        componentSet.add(mainClickAction);
        componentSet.add(postClickAction);

        return componentSet;
    }

}
