// Stand-in for Minecraft's CompoundTag: an ordered map of named tags with typed getters.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

public final class CompoundTag implements Tag {
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    /**
     * A LinkedHashMap keeps keys in insertion order for toString and write, unlike Minecraft's
     * CompoundTag, which uses a HashMap and gives no such order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Nullable
    public Tag m_128365_(String key, Tag tag) { // put
        // A null tag is stored as it is in this stub, unlike Minecraft's put, which throws
        // IllegalArgumentException for a null value.
        return tags.put(key, tag);
    }

    public void putByte(String key, byte value) {
        tags.put(key, ByteTag.valueOf(value));
    }

    public void m_128405_(String key, int value) { // putInt
        tags.put(key, IntTag.valueOf(value));
    }

    public void m_128356_(String key, long value) { // putLong
        tags.put(key, LongTag.valueOf(value));
    }

    public void putFloat(String key, float value) {
        tags.put(key, FloatTag.valueOf(value));
    }

    public void m_128359_(String key, String value) { // putString
        tags.put(key, StringTag.m_129297_(value));
    }

    public void m_128379_(String key, boolean value) { // putBoolean
        putByte(key, (byte) (value ? 1 : 0));
    }

    /**
     * Stores the UUID as a list tag of four int tags in this stub, unlike Minecraft, which writes
     * an int array tag, so the saved tag type differs.
     */
    public void m_128362_(String key, UUID id) { // putUUID
        ListTag parts = new ListTag();
        for (long half : new long[] {id.getMostSignificantBits(), id.getLeastSignificantBits()}) {
            parts.add(IntTag.valueOf((int) (half >> 32)));
            parts.add(IntTag.valueOf((int) half));
        }
        tags.put(key, parts);
    }

    public boolean m_128403_(String key) { // hasUUID
        return tags.get(key) instanceof ListTag list && list.size() == 4 && list.getElementType() == TAG_INT;
    }

    public UUID m_128342_(String key) { // getUUID
        ListTag list = (ListTag) tags.get(key);
        long[] halves = new long[2];
        for (int i = 0; i < 2; i++) {
            long high = ((IntTag) list.get(i * 2)).getAsInt();
            long low = ((IntTag) list.get(i * 2 + 1)).getAsInt() & 0xFFFFFFFFL;
            halves[i] = (high << 32) | low;
        }
        return new UUID(halves[0], halves[1]);
    }

    @Nullable
    public Tag get(String key) {
        return tags.get(key);
    }

    public byte getTagType(String key) {
        Tag tag = tags.get(key);
        return tag == null ? TAG_END : tag.getId();
    }

    public boolean m_128441_(String key) { // contains
        return tags.containsKey(key);
    }

    public boolean m_128425_(String key, int type) { // contains
        byte actual = getTagType(key);
        return actual == type || type == TAG_ANY_NUMERIC && actual >= TAG_BYTE && actual <= TAG_DOUBLE;
    }

    @Nullable
    private NumericTag number(String key) {
        return tags.get(key) instanceof NumericTag n ? n : null;
    }

    public byte getByte(String key) {
        NumericTag n = number(key);
        return n == null ? 0 : n.getAsByte();
    }

    public int m_128451_(String key) { // getInt
        NumericTag n = number(key);
        return n == null ? 0 : n.getAsInt();
    }

    public long m_128454_(String key) { // getLong
        NumericTag n = number(key);
        return n == null ? 0L : n.getAsLong();
    }

    public float m_128457_(String key) { // getFloat
        NumericTag n = number(key);
        return n == null ? 0F : n.getAsFloat();
    }

    public boolean m_128471_(String key) { // getBoolean
        return getByte(key) != 0;
    }

    public String m_128461_(String key) { // getString
        return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    public CompoundTag m_128469_(String key) { // getCompound
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) { // getList
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    public void m_128473_(String key) { // remove
        tags.remove(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public int size() {
        return tags.size();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            String key = entry.getKey();
            sb.append(SIMPLE_KEY.matcher(key).matches() ? key : StringTag.quote(key)).append(':').append(entry.getValue());
        }
        return sb.append('}').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && other.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
