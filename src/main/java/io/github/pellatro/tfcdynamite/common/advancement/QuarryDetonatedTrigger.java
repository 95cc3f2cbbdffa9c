/*
 * Singleton criterion trigger that ModTriggers registers as quarry_detonated.
 */
package io.github.pellatro.tfcdynamite.common.advancement;

public class QuarryDetonatedTrigger extends SimpleTrigger {

    public static final QuarryDetonatedTrigger INSTANCE = new QuarryDetonatedTrigger();

    private QuarryDetonatedTrigger() {}
}
