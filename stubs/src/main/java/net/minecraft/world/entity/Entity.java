// Stand-in for Minecraft 1.20.1's Entity (stubs/): identity, position, motion, name and Forge's
// persistent data; motion is applied each tick over the flat ground at y 64 and damped.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.registries.ForgeRegistries;

public class Entity {
    private final EntityType<?> type;
    protected Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    public float f_19789_;
    private Component customName;
    private boolean customNameVisible;
    private boolean removed;
    private CompoundTag persistentData = new CompoundTag();
    private final RandomSource random = new RandomSource();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public UUID m_20148_() { return uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }
    /**
     * The box and eye height are the same for every type here, 0.6 wide and 1.8 tall with eyes at
     * 1.62. In the game they come from the type's dimensions and pose.
     */
    public AABB m_20191_() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }
    public float m_20192_() { return 1.62F; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public boolean m_6084_() { return !removed; }
    public boolean m_5833_() { return false; }
    public void m_6593_(Component name) { customName = name; }
    public void m_20340_(boolean visible) { customNameVisible = visible; }
    public boolean m_8077_() { return customName != null; }
    public Component m_7770_() { return customName; }
    public RandomSource m_217043_() { return random; }
    public void m_213846_(Component message) { }
    public CompoundTag getPersistentData() { return persistentData; }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public void m_146870_() {
        removed = true;
        if (level instanceof ServerLevel serverLevel) serverLevel.removeEntity(this);
    }

    /** Forge: moves this entity into another level through the teleporter, then adds it there. */
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        if (!(level instanceof ServerLevel from) || removed) return null;
        Function<Boolean, Entity> reposition = portal -> {
            from.removeEntity(this);
            level = destination;
            return this;
        };
        Entity placed = teleporter.placeEntity(this, from, destination, yRot, reposition);
        if (placed != null) destination.m_7967_(placed);
        return placed;
    }

    public void tick() {
        x += deltaMovement.f_82479_;
        y = Math.max(64, y + deltaMovement.f_82480_);
        z += deltaMovement.f_82481_;
        deltaMovement = new Vec3(deltaMovement.f_82479_ * 0.6, y > 64 ? deltaMovement.f_82480_ - 0.08 : 0, deltaMovement.f_82481_ * 0.6);
    }

    /**
     * The position is written as X, Y and Z doubles here. The game writes a Pos list, with Motion,
     * Rotation and more beside it, and pitch is not saved here.
     */
    public CompoundTag save(CompoundTag tag) {
        tag.m_128359_("id", ForgeRegistries.ENTITY_TYPES.getKey(type).toString());
        tag.m_128362_("UUID", uuid);
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("YRot", yRot);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        tag.m_128365_("ForgeData", persistentData.copy());
        return tag;
    }

    /**
     * Name visibility here simply follows from having a name, and pitch always loads as 0. The
     * game reads its own CustomNameVisible key.
     */
    public void load(CompoundTag tag) {
        uuid = tag.m_128342_("UUID");
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("YRot"), 0);
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        customNameVisible = customName != null;
        persistentData = tag.getCompound("ForgeData");
    }

    public static Entity create(CompoundTag tag, Level level) {
        Entity entity = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id"))).m_20615_(level);
        entity.load(tag);
        return entity;
    }
}
