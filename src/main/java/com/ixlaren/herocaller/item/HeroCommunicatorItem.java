/*
 * Defines an item whose use handler opens a HeroSummonScreen through DistExecutor when
 * level.m_5776_() is true, and whose tooltip adds three styled lines before the base tooltip.
 * ModItems registers it under the id hero_communicator.
 */
package com.ixlaren.herocaller.item;

import com.ixlaren.herocaller.client.HeroSummonScreen;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * ============================================================
 * [物品] — 英雄通讯器
 * ============================================================
 * 右键使用时在客户端打开英雄召唤界面。
 */
public class HeroCommunicatorItem extends Item {

    /**
     * The properties come from the registration in ModItems, which sets a stack size of 1 through
     * m_41487_ and a rarity.
     */
    public HeroCommunicatorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // 仅在客户端通过 DistExecutor 打开界面
        if (level.m_5776_()) {
            // The double lambda delays any use of Minecraft and HeroSummonScreen until the code
            // actually runs on Dist.CLIENT, so a dedicated server never has to resolve these
            // client classes. The screen is built with a null argument.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> 
                Minecraft.m_91087_().m_91152_(new HeroSummonScreen(null))
            );
        }
        // The held stack is returned unchanged, and the same level.m_5776_() flag chooses the
        // result, so the two sides report different outcomes.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Three lines are added in order with GRAY, YELLOW and DARK_GRAY styling. The super call
        // runs last, so anything the base item adds follows them.
        tooltip.add(Component.m_237115_("item.miracle_hero_caller.hero_communicator.desc1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.miracle_hero_caller.hero_communicator.desc2").m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237115_("item.miracle_hero_caller.hero_communicator.desc3").m_130940_(ChatFormatting.DARK_GRAY));

        super.m_7373_(stack, level, tooltip, flag);
    }
}
