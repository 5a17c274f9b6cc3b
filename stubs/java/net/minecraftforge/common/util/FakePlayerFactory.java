// Stand-in for Forge's FakePlayerFactory: one shared fake player per level.
package net.minecraftforge.common.util;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

public final class FakePlayerFactory {
    private static final UUID MINECRAFT_ID = UUID.fromString("41C82C87-7AfB-4024-BA57-13D2C99CAE77");
    private static final Map<ServerLevel, FakePlayer> PLAYERS = new WeakHashMap<>();

    private FakePlayerFactory() {
    }

    public static synchronized FakePlayer getMinecraft(ServerLevel level) {
        return PLAYERS.computeIfAbsent(level, l -> new FakePlayer(l, MINECRAFT_ID, "[Minecraft]"));
    }
}
