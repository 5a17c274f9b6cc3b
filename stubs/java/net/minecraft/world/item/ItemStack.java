// Stand-in for Minecraft's ItemStack: item, count, NBT tag (damage and display name live in it).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagData;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0); // EMPTY

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public static ItemStack m_41712_(CompoundTag nbt) { // of
        Item item = MissingMappingsEvent.lookup(ForgeRegistries.ITEMS, ResourceLocation.m_135820_(nbt.m_128461_("id")));
        if (item == null || item == Items.AIR) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, nbt.m_128451_("Count"));
        if (nbt.m_128425_("tag", 10)) {
            stack.tag = nbt.m_128469_("tag").copy();
        }
        return stack;
    }

    public CompoundTag m_41739_(CompoundTag nbt) { // save
        nbt.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        nbt.putByte("Count", (byte) count);
        if (tag != null) {
            nbt.m_128365_("tag", tag.copy());
        }
        return nbt;
    }

    public boolean m_41619_() { // isEmpty
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item m_41720_() { // getItem
        return m_41619_() ? Items.AIR : item;
    }

    public boolean m_150930_(Item other) { // is
        return m_41720_() == other;
    }

    public boolean m_204117_(TagKey<Item> key) { // is
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        return !m_41619_() && id != null && TagData.contains(key, id);
    }

    public boolean m_246617_(FeatureFlagSet flags) { // isItemEnabled
        // This is always true here; Minecraft checks the item's required feature flags against the
        // given set.
        return true;
    }

    public int m_41613_() { // getCount
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) { // setCount
        this.count = count;
    }

    public void m_41769_(int amount) { // grow
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) { // shrink
        m_41764_(count - amount);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack part = m_41777_();
        part.m_41764_(taken);
        m_41774_(taken);
        return part;
    }

    public ItemStack m_41777_() { // copy
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public int m_41741_() { // getMaxStackSize
        return m_41720_().getMaxStackSize();
    }

    public boolean isStackable() {
        // Here any damageable stack counts as unstackable; Minecraft only excludes stacks that are
        // already damaged.
        return m_41741_() > 1 && !m_41763_();
    }

    public boolean m_41782_() { // hasTag
        return tag != null;
    }

    @Nullable
    public CompoundTag m_41783_() { // getTag
        return tag;
    }

    public CompoundTag m_41784_() { // getOrCreateTag
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    @Nullable
    public CompoundTag m_41737_(String key) { // getTagElement
        return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
    }

    public void m_41749_(String key) { // removeTagKey
        if (tag != null && tag.m_128441_(key)) {
            tag.m_128473_(key);
            if (tag.isEmpty()) {
                tag = null;
            }
        }
    }

    public int m_41776_() { // getMaxDamage
        return m_41720_().getMaxDamage();
    }

    public boolean m_41763_() { // isDamageableItem
        return !m_41619_() && m_41776_() > 0 && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    public int m_41773_() { // getDamageValue
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) { // setDamageValue
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public boolean m_41768_() { // isDamaged
        return m_41763_() && m_41773_() > 0;
    }

    public boolean m_41793_() { // isEnchanted
        return tag != null && tag.m_128425_("Enchantments", 9) && !tag.m_128437_("Enchantments", 10).isEmpty();
    }

    public boolean m_41614_() { // isEdible
        return m_41720_().isEdible();
    }

    public int m_41779_() { // getUseDuration
        return m_41720_().getUseDuration(this);
    }

    public ItemStack m_41671_(Level level, LivingEntity entity) { // finishUsingItem
        return m_41720_().finishUsingItem(this, level, entity);
    }

    public ItemStack getCraftingRemainingItem() {
        return m_41619_() ? f_41583_ : m_41720_().getCraftingRemainingItem(this);
    }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_()) {
            m_41720_().m_6883_(this, level, entity, slot, selected);
        }
    }

    public boolean m_41788_() { // hasCustomHoverName
        CompoundTag display = m_41737_("display");
        return display != null && display.m_128425_("Name", 8);
    }

    public Component m_41786_() { // getHoverName
        if (m_41788_()) {
            Component name = nameFromJson(m_41737_("display").m_128461_("Name"));
            // A Name that fails to parse falls back to the item name but stays in the tag;
            // Minecraft removes it from the display tag.
            if (name != null) {
                return name;
            }
        }
        return m_41720_().getName(this);
    }

    public ItemStack m_41714_(@Nullable Component name) { // setHoverName
        CompoundTag display = m_41784_().m_128469_("display");
        if (name == null) {
            display.m_128473_("Name");
        } else {
            display.m_128365_("Name", StringTag.m_129297_(nameToJson(name)));
        }
        tag.m_128365_("display", display);
        return this;
    }

    public List<Component> getTooltipLines(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        // Only the name and the item's own hover text are listed; Minecraft also adds lore,
        // enchantments, attribute modifiers and, with advanced tooltips, durability and the item
        // id.
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }

    public static boolean m_41656_(ItemStack a, ItemStack b) { // isSameItem
        return a.m_150930_(b.m_41720_());
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) { // isSameItemSameTags
        return m_41656_(a, b) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }

    public static boolean m_41728_(ItemStack a, ItemStack b) { // matches
        if (a.m_41619_() && b.m_41619_()) {
            return true;
        }
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    private static String nameToJson(Component name) {
        JsonObject json = new JsonObject();
        // Only plain text or a translation key with its arguments turned into strings is written;
        // style, siblings and nested argument components are lost, unlike Minecraft's component
        // serializer.
        if (name.getKey() == null) {
            json.addProperty("text", name.getString());
        } else {
            json.addProperty("translate", name.getKey());
            JsonArray args = new JsonArray();
            for (Object arg : name.getArgs()) {
                args.add(arg instanceof Component c ? c.getString() : String.valueOf(arg));
            }
            json.add("with", args);
        }
        return json.toString();
    }

    @Nullable
    private static Component nameFromJson(String text) {
        try {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            if (json.has("translate")) {
                List<Object> args = new ArrayList<>();
                if (json.has("with")) {
                    json.getAsJsonArray("with").forEach(arg -> args.add(arg.getAsString()));
                }
                return Component.m_237110_(json.get("translate").getAsString(), args.toArray());
            }
            return Component.m_237113_(json.has("text") ? json.get("text").getAsString() : "");
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
