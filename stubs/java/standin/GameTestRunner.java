// Stand-in host game-test server: runs every @GameTest of the loaded @GameTestHolder classes on a fresh empty area.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.gametest.GameTestHolder;

public final class GameTestRunner {
    private static final String HOLDER_DESC = "Lnet/minecraftforge/gametest/GameTestHolder;";
    private static final int SIZE = 16;

    private GameTestRunner() {
    }

    /** Runs all game tests on the host's level, prints the failures and the summary; returns the number failed. */
    public static int runAll() {
        return run().size();
    }

    /** Runs all game tests; returns one "name: message" line per failed test. */
    public static List<String> run() {
        Host host = Host.get();
        ServerLevel level = host.level;
        List<Run> runs = new ArrayList<>();
        for (Method test : tests()) {
            // Unlike the game's test framework, no structure template is placed, and the
            // annotation's template, batch and required settings are never read. Each test gets a
            // cleared 16-block cube at x = 1000 + 16 × its index, so the third test sits at 1032.
            BlockPos origin = new BlockPos(1000 + SIZE * runs.size(), 64, 1000);
            clear(level, origin);
            Run run = new Run(test.getName(), new GameTestHelper(level, origin), test.getAnnotation(GameTest.class).m_177042_());
            runs.add(run);
            run.helper.runChecked(() -> invoke(test, run.helper));
        }
        while (runs.stream().anyMatch(Run::running)) {
            host.tick();
            runs.stream().filter(Run::running).forEach(run -> run.helper.tick());
        }
        List<String> failed = new ArrayList<>();
        for (Run run : runs) {
            Throwable failure = run.helper.failure();
            if (!run.helper.succeeded()) {
                failed.add(run.name + ": " + (failure == null ? "not done within " + run.timeout + " ticks"
                        : failure.getMessage() != null ? failure.getMessage() : failure.toString()));
            }
        }
        failed.forEach(System.out::println);
        System.out.println((runs.size() - failed.size()) + " passed, " + failed.size() + " failed");
        return failed;
    }

    private record Run(String name, GameTestHelper helper, int timeout) {
        boolean running() {
            return !helper.isDone() && helper.ticks() < timeout;
        }
    }

    private static List<Method> tests() {
        List<Method> tests = new ArrayList<>();
        for (String resource : Classpath.list("")) {
            if (!resource.endsWith(".class")) {
                continue;
            }
            byte[] bytes = Classpath.read(resource);
            if (bytes == null || !new String(bytes, StandardCharsets.ISO_8859_1).contains(HOLDER_DESC)) {
                continue;
            }
            Class<?> type;
            try {
                type = Class.forName(resource.substring(0, resource.length() - 6).replace('/', '.'), true, Classpath.loader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            GameTestHolder holder = type.getAnnotation(GameTestHolder.class);
            if (holder == null || !ModList.get().isLoaded(holder.value())) {
                continue;
            }
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(GameTest.class) && Modifier.isStatic(method.getModifiers())) {
                    tests.add(method);
                }
            }
        }
        tests.sort(Comparator.comparing((Method m) -> m.getDeclaringClass().getName()).thenComparing(Method::getName));
        return tests;
    }

    private static void clear(ServerLevel level, BlockPos origin) {
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                for (int z = 0; z < SIZE; z++) {
                    level.removeBlock(new BlockPos(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z));
                }
            }
        }
        AABB box = new AABB(origin.m_123341_(), origin.m_123342_(), origin.m_123343_(),
                origin.m_123341_() + SIZE, origin.m_123342_() + SIZE, origin.m_123343_() + SIZE);
        level.m_6443_(Entity.class, box, e -> !(e instanceof Player)).forEach(Entity::discard);
    }

    private static void invoke(Method test, GameTestHelper helper) {
        try {
            test.invoke(null, helper);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
