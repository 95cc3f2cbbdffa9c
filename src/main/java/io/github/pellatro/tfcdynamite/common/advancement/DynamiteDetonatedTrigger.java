/*
 * Singleton criterion trigger; ModTriggers registers its one INSTANCE as dynamite_detonated.
 */
package io.github.pellatro.tfcdynamite.common.advancement;

public class DynamiteDetonatedTrigger extends SimpleTrigger {

    public static final DynamiteDetonatedTrigger INSTANCE = new DynamiteDetonatedTrigger();

    private DynamiteDetonatedTrigger() {}
}
