/*
 * Singleton criterion trigger that ModTriggers registers as fuse_cord_linked.
 */
package io.github.pellatro.tfcdynamite.common.advancement;

public class FuseCordLinkedTrigger extends SimpleTrigger {

    public static final FuseCordLinkedTrigger INSTANCE = new FuseCordLinkedTrigger();

    private FuseCordLinkedTrigger() {}
}
