/*
 * Common mod entry point that defines the mod id and the shared logger used by the client classes;
 * construction only logs a startup message.
 */
package net.jalvaza.zoomax;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(Zoomax.MODID)
public class Zoomax {
    public static final String MODID = "zoomax";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Zoomax(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Zoomax mod initialized! Use C to zoom and Y to lock zoom.");
    }
}
