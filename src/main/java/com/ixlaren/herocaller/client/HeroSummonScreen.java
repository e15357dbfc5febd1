/*
 * Shows a scrollable dialog that lists HeroEntry heroes four rows at a time. Each row has buttons
 * that send request packets over NetworkHandler.CHANNEL or open delete and rename screens. Opening
 * the screen asks the server for the list; setHeroes installs a list, clamps the scroll position
 * and rebuilds the widgets. m_232761_ recreates every button from heroes and scrollOffset, and
 * m_88315_ paints the panels and row text with the same row arithmetic so the two stay aligned.
 * Toggle buttons also flip the local HeroEntry at once, so icons change before a new list arrives.
 */
package com.ixlaren.herocaller.client;

import com.ixlaren.herocaller.data.HeroEntry;
import com.ixlaren.herocaller.network.NetworkHandler;
import com.ixlaren.herocaller.network.RequestHealHeroPacket;
import com.ixlaren.herocaller.network.RequestHeroListPacket;
import com.ixlaren.herocaller.network.RequestReviveHeroPacket;
import com.ixlaren.herocaller.network.RequestSummonPacket;
import com.ixlaren.herocaller.network.RequestToggleFollowPacket;
import com.ixlaren.herocaller.network.RequestTogglePowersPacket;
import com.ixlaren.herocaller.network.RequestToggleStayPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

// ────────────────────────────────────────
//  HERO SUMMON UI (WITH SCROLLING)
// ────────────────────────────────────────
public class HeroSummonScreen extends Screen {
    /**
     * Target of the close and back buttons.
     */
    private final Screen parentScreen;
    /**
     * Starts empty and is replaced, not copied, by setHeroes; the toggle buttons change its
     * entries in place.
     */
    private List<HeroEntry> heroes = new ArrayList<>();
    /**
     * Index of the first visible hero, kept between 0 and heroes.size() - ENTRIES_PER_PAGE by the
     * arrow buttons, the wheel handler and setHeroes.
     */
    private int scrollOffset = 0;
    /**
     * With 38-pixel rows, four rows starting at top + 34 end at top + 186, inside the list panel
     * that ends at top + 196.
     */
    private static final int ENTRIES_PER_PAGE = 4;

    public HeroSummonScreen(Screen parentScreen) {
        super(Component.m_237115_("gui.miracle_hero_caller.title"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_232761_();

        // Sent after the widgets are built, so the dialog first shows whatever heroes holds (empty
        // for a new screen) until setHeroes supplies the list.
        NetworkHandler.CHANNEL.sendToServer(new RequestHeroListPacket());
    }

    public void setHeroes(List<HeroEntry> heroes) {
        // A null list is treated as empty, so later size() and get() calls never see null.
        this.heroes = heroes != null ? heroes : new ArrayList<>();
        // Pulls the offset back when the new list is shorter: with 6 heroes the largest offset is
        // 2, so an offset of 5 becomes 2; with 3 heroes it becomes 0.
        if (scrollOffset > Math.max(0, this.heroes.size() - ENTRIES_PER_PAGE)) {
            scrollOffset = Math.max(0, this.heroes.size() - ENTRIES_PER_PAGE);
        }
        // Rebuilds the buttons so the rows match the new list right away.
        this.m_232761_();
    }

    /**
     * Adds the counts of every stack in f_35974_, plus the m_21206_ stack, whose item is
     * Items.f_42616_. Returns 0 while f_96541_ or its player is null.
     */
    private int getPlayerEmeralds() {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return 0;
        Player player = this.f_96541_.f_91074_;
        int count = 0;
        for (ItemStack st : player.m_150109_().f_35974_) {
            if (st.m_150930_(Items.f_42616_)) count += st.m_41613_();
        }
        if (player.m_21206_().m_150930_(Items.f_42616_)) {
            count += player.m_21206_().m_41613_();
        }
        return count;
    }

    @Override
    protected void m_232761_() {
        // Every call starts from an empty widget set; without this, each scroll or toggle rebuild
        // would add a second copy of every button.
        this.m_169413_(); // clearWidgets()

        int dialogWidth = 310;
        int dialogHeight = 224;
        // Centers the 310 by 224 dialog: on an 854 by 480 screen, left is 272 and top is 128, with
        // odd remainders rounded down.
        int left = (this.f_96543_ - dialogWidth) / 2;
        int top = (this.f_96544_ - dialogHeight) / 2;

        // Header buttons
        this.m_142416_(Button.m_253074_(Component.m_237113_("§c✕"), btn -> {
            // Returns to parentScreen, the same action as the back button below.
            this.f_96541_.m_91152_(parentScreen);
        }).m_252987_(left + dialogWidth - 26, top + 6, 20, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("§e⟳"), btn -> {
            // Only requests a fresh list; the widgets change once setHeroes is called with it.
            NetworkHandler.CHANNEL.sendToServer(new RequestHeroListPacket());
        }).m_252987_(left + dialogWidth - 50, top + 6, 20, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.miracle_hero_caller.back").m_130940_(ChatFormatting.GRAY), btn -> {
            this.f_96541_.m_91152_(parentScreen);
        }).m_252987_(left + (dialogWidth - 80) / 2, top + dialogHeight - 24, 80, 18).m_253136_());

        // Scroll controls
        if (scrollOffset > 0) {
            // Appears only when rows are hidden above; each click moves up one row and rebuilds. It
            // sits beside the down arrow, below the rows, so it covers no row button.
            this.m_142416_(Button.m_253074_(Component.m_237113_("▲"), btn -> {
                scrollOffset--;
                this.m_232761_();
            }).m_252987_(left + dialogWidth - 40, top + dialogHeight - 46, 16, 16).m_253136_());
        }
        // Example: 7 heroes at offset 3 show rows 3 to 6, so 3 + 4 < 7 fails and no down arrow
        // appears.
        if (scrollOffset + ENTRIES_PER_PAGE < heroes.size()) {
            this.m_142416_(Button.m_253074_(Component.m_237113_("▼"), btn -> {
                scrollOffset++;
                this.m_232761_();
            }).m_252987_(left + dialogWidth - 22, top + dialogHeight - 46, 16, 16).m_253136_());
        }

        // Hero entry buttons (with scrolling applied)
        int startIndex = scrollOffset;
        // Short lists give short pages: 3 heroes at offset 0 give endIndex 3 and three rows.
        int endIndex = Math.min(heroes.size(), startIndex + ENTRIES_PER_PAGE);
        int rowY = top + 34;

        for (int i = startIndex; i < endIndex; i++) {
            HeroEntry hero = heroes.get(i);
            // Buttons start 8 pixels into each 38-pixel row and are 20 tall, so they end at rowY +
            // 28, above the divider drawn at rowY + 35.
            int btnY = rowY + 8;

            // Delete
            Button deleteBtn = Button.m_253074_(Component.m_237113_("§c✕"), btn -> {
                // Opens ConfirmDeleteScreen with this screen as its parent; the lambda keeps this
                // row's HeroEntry, not the loop index.
                this.f_96541_.m_91152_(new ConfirmDeleteScreen(this, hero));
            }).m_252987_(left + dialogWidth - 172, btnY, 16, 20).m_257505_(Tooltip.m_257550_(Component.m_237115_("gui.miracle_hero_caller.delete_tooltip"))).m_253136_();
            this.m_142416_(deleteBtn);

            // Heal
            Button healBtn = Button.m_253074_(Component.m_237113_("§c❤"), btn -> {
                NetworkHandler.CHANNEL.sendToServer(new RequestHealHeroPacket(hero.getUuid()));
            }).m_252987_(left + dialogWidth - 154, btnY, 18, 20).m_257505_(Tooltip.m_257550_(Component.m_237115_("gui.miracle_hero_caller.heal_tooltip"))).m_253136_();
            // True only for a living hero below 100 percent; at exactly 100, or when dead, it is
            // false.
            healBtn.f_93623_ = !hero.isDead() && hero.getHealthPercent() < 100;
            this.m_142416_(healBtn);

            // Powers
            Component powersIcon = hero.isDead() ? Component.m_237113_("§8⚡") : (hero.isPowersDisabled() ? Component.m_237113_("§c⚡") : Component.m_237113_("§e⚡"));
            // Dead heroes get gray icons, and the cannot_follow_dead message is the tooltip for
            // powers, stay and follow alike.
            Component powersTooltip = hero.isDead() ? Component.m_237110_("msg.miracle_hero_caller.cannot_follow_dead", hero.getDisplayLabelComponent()) : (hero.isPowersDisabled() ? Component.m_237115_("gui.miracle_hero_caller.powers_enable_tooltip") : Component.m_237115_("gui.miracle_hero_caller.powers_disable_tooltip"));
            Button powersBtn = Button.m_253074_(powersIcon, btn -> {
                NetworkHandler.CHANNEL.sendToServer(new RequestTogglePowersPacket(hero.getUuid()));
                // Flips the local entry right after sending, so the icon and tooltip change on
                // this rebuild; a later setHeroes replaces it with whatever the new list carries.
                hero.setPowersDisabled(!hero.isPowersDisabled()); 
                this.m_232761_(); // Refresh UI immediately
            }).m_252987_(left + dialogWidth - 134, btnY, 18, 20).m_257505_(Tooltip.m_257550_(powersTooltip)).m_253136_();
            powersBtn.f_93623_ = !hero.isDead();
            this.m_142416_(powersBtn);

            // ⚓ Stay In Place Button
            Component stayIcon = hero.isDead() ? Component.m_237113_("§8⚓") : (hero.isStayInPlace() ? Component.m_237113_("§a⚓") : Component.m_237113_("§7⚓"));
            Component stayTooltip = hero.isDead() ? Component.m_237110_("msg.miracle_hero_caller.cannot_follow_dead", hero.getDisplayLabelComponent()) : (hero.isStayInPlace() ? Component.m_237115_("gui.miracle_hero_caller.stay_stop_tooltip") : Component.m_237115_("gui.miracle_hero_caller.stay_start_tooltip"));
            Button stayBtn = Button.m_253074_(stayIcon, btn -> {
                NetworkHandler.CHANNEL.sendToServer(new RequestToggleStayPacket(hero.getUuid()));
                hero.setStayInPlace(!hero.isStayInPlace()); // Instant Local Feedback
                // Turning stay on also clears following locally, mirroring the follow button;
                // turning stay off leaves following as it was.
                if (hero.isStayInPlace()) hero.setFollowing(false); // Visual: hard-off follow
                this.m_232761_(); 
            }).m_252987_(left + dialogWidth - 114, btnY, 18, 20).m_257505_(Tooltip.m_257550_(stayTooltip)).m_253136_();
            stayBtn.f_93623_ = !hero.isDead();
            this.m_142416_(stayBtn);

            // 🐾 Follow Button
            Component followIcon = hero.isDead() ? Component.m_237113_("§8🐾") : (hero.isFollowing() ? Component.m_237113_("§a🐾") : Component.m_237113_("§7🐾"));
            Component followTooltip = hero.isDead() ? Component.m_237110_("msg.miracle_hero_caller.cannot_follow_dead", hero.getDisplayLabelComponent()) : (hero.isFollowing() ? Component.m_237115_("gui.miracle_hero_caller.follow_stop_tooltip") : Component.m_237115_("gui.miracle_hero_caller.follow_start_tooltip"));
            Button followBtn = Button.m_253074_(followIcon, btn -> {
                NetworkHandler.CHANNEL.sendToServer(new RequestToggleFollowPacket(hero.getUuid()));
                hero.setFollowing(!hero.isFollowing()); // Instant Local Feedback
                // Mirrors the stay button: switching following on clears stay, so a click never
                // leaves both icons green for one row.
                if (hero.isFollowing()) hero.setStayInPlace(false); // Visual: hard-off stay
                this.m_232761_(); 
            }).m_252987_(left + dialogWidth - 94, btnY, 18, 20).m_257505_(Tooltip.m_257550_(followTooltip)).m_253136_();
            followBtn.f_93623_ = !hero.isDead();
            this.m_142416_(followBtn);

            // Rename
            Button renameBtn = Button.m_253074_(Component.m_237113_("§e🏷"), btn -> {
                // Like delete, this passes the row's HeroEntry and this screen as parent.
                this.f_96541_.m_91152_(new RenameHeroScreen(this, hero));
            }).m_252987_(left + dialogWidth - 74, btnY, 18, 20).m_257505_(Tooltip.m_257550_(Component.m_237115_("gui.miracle_hero_caller.rename_tooltip"))).m_253136_();
            this.m_142416_(renameBtn);

            // Summon / Revive
            if (hero.isDead()) {
                // A dead hero gets a revive button in the slot where a living hero's summon button
                // sits; each sends its packet with this hero's UUID.
                Button reviveBtn = Button.m_253074_(Component.m_237115_("gui.miracle_hero_caller.revive").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), btn -> {
                    NetworkHandler.CHANNEL.sendToServer(new RequestReviveHeroPacket(hero.getUuid()));
                    // Passes null to m_91152_ instead of parentScreen, so the dialog is left
                    // without returning to the parent; summon does the same.
                    this.f_96541_.m_91152_(null);
                }).m_252987_(left + dialogWidth - 54, btnY, 46, 20).m_257505_(Tooltip.m_257550_(Component.m_237115_("gui.miracle_hero_caller.revive_tooltip"))).m_253136_();
                this.m_142416_(reviveBtn);
            } else {
                Button summonBtn = Button.m_253074_(Component.m_237115_("gui.miracle_hero_caller.summon").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), btn -> {
                    NetworkHandler.CHANNEL.sendToServer(new RequestSummonPacket(hero.getUuid()));
                    this.f_96541_.m_91152_(null);
                }).m_252987_(left + dialogWidth - 54, btnY, 46, 20).m_257505_(Tooltip.m_257550_(Component.m_237115_("gui.miracle_hero_caller.cost_tooltip"))).m_253136_();
                this.m_142416_(summonBtn);
            }

            // Must match the step in m_88315_, or the text and buttons drift apart row by row.
            rowY += 38;
        }
    }

    // Mouse wheel scrolling
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Positive delta moves up a row and negative delta moves down, within the same bounds the
        // arrow buttons use. At either end, or for zero delta, the event goes to the superclass.
        if (delta > 0 && scrollOffset > 0) {
            scrollOffset--;
            this.m_232761_();
            return true;
        } else if (delta < 0 && scrollOffset + ENTRIES_PER_PAGE < heroes.size()) {
            scrollOffset++;
            this.m_232761_();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(graphics); // renderBackground()
        // Same geometry as m_232761_; changing one set of numbers without the other misaligns the
        // panels and buttons.
        int dialogWidth = 310;
        int dialogHeight = 224;
        int left = (this.f_96543_ - dialogWidth) / 2;
        int top = (this.f_96544_ - dialogHeight) / 2;

        // Painted back to front: a 2-pixel border, then the dark body, then the header strip over
        // the top 30 pixels.
        graphics.m_280509_(left - 2, top - 2, left + dialogWidth + 2, top + dialogHeight + 2, 0xFF7F0000); // fill()
        graphics.m_280509_(left, top, left + dialogWidth, top + dialogHeight, 0xF0151515); // fill()
        graphics.m_280509_(left, top, left + dialogWidth, top + 30, 0xFF2A0808); // fill()

        graphics.m_280430_(this.f_96547_, Component.m_237115_("gui.miracle_hero_caller.title").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), left + 12, top + 10, 0xFFFFFF); // drawString()

        int ems = getPlayerEmeralds();
        // Green plain count at the summon cost of 5 or more, otherwise red with "/5". For example, 3
        // shows "3/5" and 7 shows "7".
        String emText = ems >= RequestSummonPacket.EMERALD_COST ? "§a" + ems + " ❖" : "§c" + ems + "/" + RequestSummonPacket.EMERALD_COST + " ❖";
        graphics.m_280488_(this.f_96547_, emText, left + dialogWidth - 84, top + 10, 0xFFFFFF); // drawString()

        // List panel from top + 32 to top + 196, behind the rows.
        graphics.m_280509_(left + 6, top + 32, left + dialogWidth - 6, top + dialogHeight - 28, 0xFF0D0D0D); // fill()

        // With no heroes, only the three hint lines are drawn, and m_232761_ adds no row buttons
        // either.
        if (heroes.isEmpty()) {
            graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.miracle_hero_caller.no_heroes_1").m_130940_(ChatFormatting.GRAY), left + dialogWidth / 2, top + 80, 0xAAAAAA); // drawCenteredString()
            graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.miracle_hero_caller.no_heroes_2").m_130940_(ChatFormatting.DARK_GRAY), left + dialogWidth / 2, top + 100, 0x888888); // drawCenteredString()
            graphics.m_280653_(this.f_96547_, Component.m_237115_("gui.miracle_hero_caller.no_heroes_3").m_130940_(ChatFormatting.DARK_GRAY), left + dialogWidth / 2, top + 115, 0x888888); // drawCenteredString()
        } else {
            // Render heroes (with scrolling applied)
            int startIndex = scrollOffset;
            int endIndex = Math.min(heroes.size(), startIndex + ENTRIES_PER_PAGE);
            int rowY = top + 34;

            for (int i = startIndex; i < endIndex; i++) {
                HeroEntry hero = heroes.get(i);
                // One-pixel divider just above the next row, which starts at rowY + 38.
                graphics.m_280509_(left + 8, rowY + 35, left + dialogWidth - 8, rowY + 36, 0xFF222222); // fill()

                String rawLabel = hero.getDisplayLabel();
                // The label has 122 pixels, ending at left + 132 before the delete button at left
                // + 138. When that cut shortens the text, it is cut again at 114 pixels and ".."
                // is appended, so the ellipsis fits in the same space.
                String trimmedLabel = this.f_96547_.m_92834_(rawLabel, 122); // plainSubstrByWidth()
                if (trimmedLabel.length() < rawLabel.length()) {
                    trimmedLabel = this.f_96547_.m_92834_(rawLabel, 114) + ".."; // plainSubstrByWidth()
                }
                graphics.m_280488_(this.f_96547_, trimmedLabel, left + 10, rowY + 4, 0xFFFFFF); // drawString()

                if (hero.isDead()) {
                    graphics.m_280430_(this.f_96547_, Component.m_237115_("gui.miracle_hero_caller.dead").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), left + 10, rowY + 16, 0xFF5555); // drawString()
                } else {
                    int healthPct = hero.getHealthPercent();
                    // Green above 50 percent, yellow from 21 to 50, red at 20 or below.
                    int barColor = healthPct > 50 ? 0xFF00E676 : (healthPct > 20 ? 0xFFFFD600 : 0xFFFF1744);
                    int barWidth = 32;
                    // Integer scale onto 32 pixels: 45 percent gives 1440 / 100 = 14 and 100 gives
                    // 32. The floor of 1 keeps a sliver visible even at 0 percent.
                    int fillWidth = Math.max(1, (barWidth * healthPct) / 100);

                    graphics.m_280509_(left + 10, rowY + 16, left + 10 + barWidth, rowY + 21, 0xFF333333); // fill()
                    graphics.m_280509_(left + 10, rowY + 16, left + 10 + fillWidth, rowY + 21, barColor); // fill()
                    graphics.m_280488_(this.f_96547_, "§7%" + healthPct, left + 10 + barWidth + 3, rowY + 14, barColor); // drawString()
                }

                // Location text is skipped for dead heroes and whenever the client or its player
                // is null.
                if (this.f_96541_ != null && this.f_96541_.f_91074_ != null && !hero.isDead()) {
                    String currentDim = this.f_96541_.f_91074_.m_9236_().m_46472_().m_135782_().toString(); // dimension().location()
                    // Compares the player's dimension id string with the stored one, ignoring
                    // case.
                    if (currentDim.equalsIgnoreCase(hero.getDimension())) {
                        double dx = this.f_96541_.f_91074_.m_20185_() - hero.getX();
                        double dy = this.f_96541_.f_91074_.m_20186_() - hero.getY();
                        double dz = this.f_96541_.f_91074_.m_20189_() - hero.getZ();
                        // Straight-line distance truncated to whole blocks: offsets 3, 0, 4 give
                        // 5, and 5.9 shows as 5.
                        int dist = (int) Math.sqrt(dx * dx + dy * dy + dz * dz);
                        graphics.m_280488_(this.f_96547_, "§e" + dist + "m", left + 72, rowY + 14, 0xCCCCCC); // drawString()
                    } else {
                        // Any stored dimension containing "nether" gets a fixed Nether label;
                        // every other mismatch uses the translated different-dimension text.
                        Component dimComp = hero.getDimension().contains("nether") ? Component.m_237113_("§dNether") : Component.m_237115_("gui.miracle_hero_caller.diff_dim").m_130940_(ChatFormatting.LIGHT_PURPLE);
                        graphics.m_280430_(this.f_96547_, dimComp, left + 72, rowY + 14, 0xCCCCCC); // drawString()
                    }
                }
                rowY += 38;
            }
        }

        // Called last so the buttons from m_232761_ are drawn over the panels painted above.
        super.m_88315_(graphics, mouseX, mouseY, partialTicks); // render()
    }

    @Override
    public boolean m_7043_() {
        return false; // shouldPause()
    }
}
