// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with the game's encodings (varints, UTF, enums, positions, items).
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class FriendlyByteBuf {
    private byte[] data;
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf() {
        this.data = new byte[64];
    }

    public FriendlyByteBuf(byte[] bytes) {
        this.data = bytes.clone();
        this.writerIndex = bytes.length;
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    /** The unread bytes. */
    public byte[] toByteArray() {
        return Arrays.copyOfRange(data, readerIndex, writerIndex);
    }

    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") exceeds writerIndex(" + writerIndex + ")");
        }
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeBytes(byte[] bytes) {
        for (byte b : bytes) {
            writeByte(b);
        }
        return this;
    }

    public byte[] readBytes(int length) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = readByte();
        }
        return out;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        return writeByte(value >>> 24).writeByte(value >>> 16).writeByte(value >>> 8).writeByte(value);
    }

    public int readInt() {
        return (readByte() & 0xFF) << 24 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 8 | readByte() & 0xFF;
    }

    public FriendlyByteBuf writeLong(long value) {
        return writeInt((int) (value >>> 32)).writeInt((int) value);
    }

    public long readLong() {
        return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
    }

    public FriendlyByteBuf m_130130_(int value) { // writeVarInt
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int m_130242_() { // readVarInt
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) { // writeEnum
        return m_130130_(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) { // readEnum
        return type.getEnumConstants()[m_130242_()];
    }

    /**
     * Only the encoded byte length is checked, with IllegalArgumentException; Minecraft also
     * rejects strings over 32767 characters and throws EncoderException.
     */
    public FriendlyByteBuf m_130070_(String value) { // writeUtf
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 32767 * 3) {
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded)");
        }
        m_130130_(bytes.length);
        return writeBytes(bytes);
    }

    public String m_130277_() { // readUtf
        int length = m_130242_();
        if (length < 0 || length > readableBytes()) {
            throw new IllegalStateException("String length " + length + " exceeds readable bytes " + readableBytes());
        }
        return new String(readBytes(length), StandardCharsets.UTF_8);
    }

    /**
     * Three ints, 12 bytes; Minecraft packs the position into one 8-byte long.
     */
    public FriendlyByteBuf m_130064_(BlockPos pos) { // writeBlockPos
        return writeInt(pos.m_123341_()).writeInt(pos.m_123342_()).writeInt(pos.m_123343_());
    }

    public BlockPos m_130135_() { // readBlockPos
        return new BlockPos(readInt(), readInt(), readInt());
    }

    /**
     * A boolean and a varint length come before the NBT here; Minecraft writes the NBT directly,
     * and a single zero byte for null.
     */
    public FriendlyByteBuf writeNbt(@Nullable CompoundTag tag) {
        if (tag == null) {
            return writeBoolean(false);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            NbtIo.write(tag, new DataOutputStream(bytes));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        writeBoolean(true);
        m_130130_(bytes.size());
        return writeBytes(bytes.toByteArray());
    }

    @Nullable
    public CompoundTag readNbt() {
        // No size cap here; Minecraft's readNbt rejects NBT over 2097152 bytes.
        if (!readBoolean()) {
            return null;
        }
        try {
            return NbtIo.read(new DataInputStream(new ByteArrayInputStream(readBytes(m_130242_()))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the whole saved compound; Minecraft writes a varint item id, a count byte, then only
     * the stack's tag.
     */
    public FriendlyByteBuf m_130055_(ItemStack stack) { // writeItem
        if (stack.m_41619_()) {
            return writeBoolean(false);
        }
        writeBoolean(true);
        return writeNbt(stack.m_41739_(new CompoundTag()));
    }

    public ItemStack m_130267_() { // readItem
        if (!readBoolean()) {
            return ItemStack.f_41583_;
        }
        return ItemStack.m_41712_(readNbt());
    }
}
