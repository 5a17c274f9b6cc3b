// Stand-in for Forge's CapabilityToken: an anonymous subclass whose type argument names the capability.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    String getType() {
        Type arg = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (arg instanceof ParameterizedType p ? p.getRawType() : arg).getTypeName();
    }
}
