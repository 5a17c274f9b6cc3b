// Stand-in for Minecraft's GameTest annotation: marks a game-test method with its template and timeout.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GameTest {
    String m_177046_() default ""; // template

    int m_177042_() default 100; // timeoutTicks
}
