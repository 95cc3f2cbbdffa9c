package io.github.pellatro.tfcdynamite.item;

import io.github.pellatro.tfcdynamite.common.block.DynamiteTier;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;

import java.util.List;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The three intermediate crafting items: Crude, Stable, and Reinforced Dynamite Compound.
 *
 * <p>{@code tier} drives the expiry tooltip line:
 * <ul>
 *   <li>{@link DynamiteTier#CRUDE} — the fixed "extremely unstable" line, independent of the
 *       creation timestamp.
 *   <li>All other tiers — the remaining-stability line via {@link ExpiryTooltip}, using the
 *       configured stick expiry (in years) as the lifetime.
 * </ul>
 */
public class DynamiteCompoundItem extends Item {

    /**
     * Only CRUDE is special-cased; every other tier shares one lifetime taken from the stick
     * expiry config.
     */
    private final DynamiteTier tier;

    /**
     * @param properties standard item properties
     * @param tier       which compound this instance represents (Crude / Stable / Reinforced)
     */
    public DynamiteCompoundItem(Properties properties, DynamiteTier tier) {
        super(properties);
        this.tier = tier;
    }

    /**
     * Crude: the fixed "extremely unstable" line — independent of timestamp.
     * All other tiers: the remaining-stability line using the configured stick expiry as the lifetime.
     * Non-crude items with no {@link ModDataComponents#CRAFTED_AT} component produce no line.
     */
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltipLines, TooltipFlag flag) {
        // The base item's lines are added first, so the expiry line comes after them.
        super.appendHoverText(stack, context, tooltipLines, flag);

        if (tier == DynamiteTier.CRUDE) {
            tooltipLines.add(ExpiryTooltip.EXTREMELY_UNSTABLE);
        } else {
            long ticksPerMonth = Calendars.CLIENT.getCalendarTicksInMonth();
            int expiryYears    = TFCDynamiteConfig.SERVER.expiry.stickExpiryYears.get();
            // The 12L makes the product long before any multiplying, and a year is taken as 12
            // calendar months. Example: 2 years at 192,000 ticks per month gives 2 × 12 × 192,000
            // = 4,608,000 ticks.
            long expiryTicks   = expiryYears * 12L * ticksPerMonth;
            ExpiryTooltip.appendExpiry(stack, tooltipLines, expiryTicks);
        }
    }
}
