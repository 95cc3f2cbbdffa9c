/*
 * Criterion trigger that ModTriggers registers as drank_nitroglycerin.
 */
package io.github.pellatro.tfcdynamite.common.advancement;

public class DrankNitroglycerinTrigger extends SimpleTrigger {

    public static final DrankNitroglycerinTrigger INSTANCE = new DrankNitroglycerinTrigger();

    /**
     * Private, so INSTANCE is the only object.
     */
    private DrankNitroglycerinTrigger() {}
}
