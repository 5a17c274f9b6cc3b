// Stand-in for Forge's IForgeMenuType: menu types whose client menu is built from extra data sent on open.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import org.jetbrains.annotations.Nullable;

public interface IForgeMenuType<T extends AbstractContainerMenu> {
    static <T extends AbstractContainerMenu> MenuType<T> create(ContainerFactory<T> factory) {
        return new MenuType<>(factory, FeatureFlags.f_244332_);
    }

    T create(int containerId, Inventory inventory, @Nullable FriendlyByteBuf extraData);

    @FunctionalInterface
    interface ContainerFactory<T extends AbstractContainerMenu> extends MenuType.MenuSupplier<T> {
        T create(int containerId, Inventory inventory, @Nullable FriendlyByteBuf extraData);

        @Override
        default T create(int containerId, Inventory inventory) {
            return create(containerId, inventory, null);
        }
    }
}
